/*
 * Settings page for the screen saver option, built the same way as the clean-lock page. A header
 * shows the screen saver title, and its back button finishes the activity. A row toggles a radio
 * button whose value is kept in the ScreenSaverSettings instance.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.ScreenSaverSettings;
import ads.BaseActivity;

public class SettingScreenSaverActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen_saver);

        TextView textView = (TextView) findViewById(R.id.tv_setting_title);
        textView.setText(R.string.screen_saver);

        // Back only finishes the activity. Each tap has already saved its value, so there is
        // nothing left to commit when leaving.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.rl_screen_saver_btn);
        final RadioButton radioButton = (RadioButton) findViewById(R.id.rb_screen_saver);
        // The state shown on opening is read from ScreenSaverSettings, and taps write it there.
        radioButton.setChecked(ScreenSaverSettings.getInstance(this).isScreenSaverEnabled());
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row click inverts the button by hand, and the stored value is read after the
                // flip. For example, a checked button becomes unchecked and false is passed to
                // setScreenSaverEnabled.
                radioButton.setChecked(!radioButton.isChecked());
                ScreenSaverSettings.getInstance(SettingScreenSaverActivity.this).setScreenSaverEnabled(radioButton.isChecked());
            }
        });
    }
}
