/*
 * Opens a settings page built from SettingsView as its whole content; the view's back button
 * finishes the activity. The static start method can be called from any Context, including a
 * service or receiver, because it adds the new-task flag.
 */
package com.dianxinos.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.SettingsView;

/**
 * The overlay cleaner's own screen: its settings page.
 */
public class PeacockActivity extends Activity {

    /**
     * Any Context works here, not only an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PeacockActivity.class);
        // Without FLAG_ACTIVITY_NEW_TASK, starting from a non-Activity context such as a service
        // or receiver throws, since there is no task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsView settingsView = new SettingsView(this);
        settingsView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The settings view is the whole layout, so its back button is the only in-page way out
        // besides the system back key.
        setContentView(settingsView);
    }
}
