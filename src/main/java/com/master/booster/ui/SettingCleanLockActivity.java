/*
 * Settings page for the clean-lock option. It has a titled header, a back button that only
 * finishes, and a row whose tap flips a radio button. Each flip is written straight to
 * CleanLockSettings, and the button's starting state is read from there on create.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.BaseActivity;
import ads.CleanLockSettings;

public class SettingCleanLockActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_clean_lock);

        TextView textView = (TextView) findViewById(R.id.tv_setting_title);
        textView.setText(R.string.clean_lock);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.rl_clean_lock_btn);
        final RadioButton radioButton = (RadioButton) findViewById(R.id.rb_clean_lock);
        // The button shows the stored value on opening, so the first tap inverts the saved state
        // rather than an assumed default.
        radioButton.setChecked(CleanLockSettings.isEnabled(this));
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row acts as the toggle. The button is flipped first, and its new state
                // is what gets stored: an unchecked button becomes checked and true is saved.
                // Because each tap saves, nothing is lost when the page is closed.
                radioButton.setChecked(!radioButton.isChecked());
                CleanLockSettings.setEnabled(SettingCleanLockActivity.this, radioButton.isChecked());
            }
        });
    }
}
