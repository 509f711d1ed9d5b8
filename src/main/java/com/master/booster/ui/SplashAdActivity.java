/*
 * Shows the splash ad. It inflates a frame container and asks DuadLoader to load the SLOT_SPLASH
 * ad into it. Success and failure are only logged at debug level, and nothing here navigates away.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.junk.clean.booster.qlb.R;

import ads.AdManager;
import ads.BaseActivity;
import ads.DuadLoader;
import ads.Logger;

public class SplashAdActivity extends BaseActivity {

    private static final String TAG = "SplashAdActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        // The final argument is passed as null. A failed load only writes a log line, so the
        // activity stays open with an empty container until the user leaves it.
        DuadLoader.getInstance().loadAdWithContainer(this, AdManager.SLOT_SPLASH, adContainer,
                new DuadLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Logger.debug(TAG, "ad load success");
                    }

                    @Override
                    public void onAdFailed(String error) {
                        Logger.debug(TAG, "ad load error");
                    }
                }, null);
    }

}
