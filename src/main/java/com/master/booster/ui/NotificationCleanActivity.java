/*
 * Shows the activity_notification_clean layout and nothing more; it keeps no state and handles no
 * input.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.junk.clean.booster.qlb.R;

public class NotificationCleanActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clean);

    }
}
