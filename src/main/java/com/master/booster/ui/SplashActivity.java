/*
 * Entry screen that chooses where the app goes next. onCreate hands itself to PushHelper, tints
 * the status bar, loads AppSettings, picks a route and requests a splash ad. If the agreement is
 * not accepted, it opens the main screen at once. Otherwise it shows the splash layout, waits
 * three seconds, and opens the ad screen if the splash slot is ready or the main screen if not.
 * Back is ignored, and each route finishes this activity.
 */
package com.master.booster.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.junk.clean.booster.qlb.R;

import ads.PushHelper;
import ads.AdManager;
import ads.AppSettings;
import ads.AnalyticsReporter;
import ads.BaseActivity;
import ads.ColorUtils;
import ads.DuadLoader;
import ads.PageEventTracker;
import ads.ThreadUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SplashActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushHelper.attach(this);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFEAFAFC)));
        }

        // Settings are loaded before startSplash, which reads the agreement flag through the
        // argument-less getInstance.
        AppSettings.getInstance(this).load();
        startSplash();

        // The ad is requested after startSplash, so on the delayed path the request is already
        // running when isReady is checked three seconds later.
        DuadLoader.getInstance().loadAd(this, AdManager.SLOT_SPLASH);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsReporter.startSession();
    }

    private void startSplash() {
        if(!AppSettings.getInstance().isAgreementAccepted()) {
            openMainScreen();
        } else {
            setContentView(R.layout.activity_splash);
            PageEventTracker.reportSplashPage();
            // After 3000 ms the slot is checked once, with no retry, so an ad still loading at
            // that moment sends the user to the main screen.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DuadLoader.getInstance().isReady(AdManager.SLOT_SPLASH)) {
                        openAdScreen();
                    } else {
                        openMainScreen();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Left empty, so pressing Back during the delay does nothing and the scheduled routing still
     * happens.
     */
    @Override
    public void onBackPressed() {

    }

    private void openAdScreen() {
        startActivity(new Intent(this, SplashAdActivity.class));
        finish();
    }

    private void openMainScreen() {
        MainActivity.launch(this, SplashActivity.class.getSimpleName());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
