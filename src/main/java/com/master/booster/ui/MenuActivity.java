/*
 * Settings screen opened from the main drawer: it shows the temperature unit and notification
 * switch from AppSettings and opens the screen saver, clean lock, ignore list, temperature unit
 * and about screens. The notification row and its switch both flip the stored flag and show or
 * cancel the notification through NotificationHelper. The unit label is refreshed on resume, so a
 * unit picked in TempUnitActivity shows on return. Starting a screen slides in from the right and
 * finishing slides back.
 */
package com.master.booster.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.AppSettings;
import ads.NotificationHelper;
import ads.ActivityThemer;
import ads.ColorUtils;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MenuActivity.class.getSimpleName();
    private TextView tempUnitText;
    /**
     * Its checked state is set from AppSettings in initViews and again in onClick rather than left
     * to the button.
     */
    private RadioButton notificationSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_menu);
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateTempUnitText uses tempUnitText, so it runs only after initViews has set the field.
        if (tempUnitText != null) {
            updateTempUnitText();
        }
    }

    private void initViews() {
        RelativeLayout tempUnitButton = (RelativeLayout) findViewById(R.id.temp_unit_button);
        tempUnitText = (TextView) findViewById(R.id.temp_unit);
        notificationSwitch = (RadioButton) findViewById(R.id.notification_switch);
        // A RadioButton does not uncheck when tapped again, so onClick sets its state explicitly
        // from the stored flag.
        notificationSwitch.setChecked(AppSettings.getInstance(this).isNotificationEnabled());
        notificationSwitch.setOnClickListener(this);

        updateTempUnitText();
        RelativeLayout ignoreListButton = (RelativeLayout) findViewById(R.id.ignore_list_button);

        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        RelativeLayout aboutBtn = (RelativeLayout) findViewById(R.id.btn_about);
        RelativeLayout notificationBtn = (RelativeLayout) findViewById(R.id.notification_btn);
        RelativeLayout screenSaverBtn = (RelativeLayout) findViewById(R.id.screen_saver_btn);
        RelativeLayout cleanLockBtn = (RelativeLayout) findViewById(R.id.clean_lock_btn);
        screenSaverBtn.setOnClickListener(this);
        cleanLockBtn.setOnClickListener(this);
        notificationBtn.setOnClickListener(this);
        tempUnitButton.setOnClickListener(this);
        ignoreListButton.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
    }

    private void updateTempUnitText() {
        // Uses the no-argument AppSettings accessor; Celsius when isCelsius is true, otherwise
        // Fahrenheit.
        if (AppSettings.getInstance().isCelsius()) {
            tempUnitText.setText(R.string.celsius);
        } else {
            tempUnitText.setText(R.string.fahrenheit);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse of the slide used when starting a screen, so leaving looks like going back.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_saver_btn:
                startActivity(new Intent(MenuActivity.this, SettingScreenSaverActivity.class));
                break;
            case R.id.clean_lock_btn:
                startActivity(new Intent(MenuActivity.this, SettingCleanLockActivity.class));
                break;
            // The row and the switch share this branch, which flips the stored flag from its
            // current value: enabled means uncheck, store false and cancel
            // NotificationHelper.notifyId; disabled means check, store true and build the boost
            // notification.
            case R.id.notification_btn:
            case R.id.notification_switch:
                if (AppSettings.getInstance(getApplicationContext()).isNotificationEnabled()) {
                    notificationSwitch.setChecked(false);
                    AppSettings.getInstance(getApplicationContext()).setNotificationEnabled(false);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(NotificationHelper.notifyId);
                } else {
                    notificationSwitch.setChecked(true);
                    AppSettings.getInstance(getApplicationContext()).setNotificationEnabled(true);
                    NotificationHelper.buildBoostNotification(this);
                }
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_about:
                AboutActivity.start(this, MenuActivity.class.getSimpleName());
                break;
            case R.id.ignore_list_button:
                WhiteListActivity.start(this, MenuActivity.class.getSimpleName());
                break;
            case R.id.temp_unit_button:
                TempUnitActivity.start(this, MenuActivity.class.getSimpleName());
				break;
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
