/*
 * Settings screen for the temperature unit. start builds the launching intent with the caller's
 * name and this class's name. onCreate themes the window, passes that intent to IntentHelper and
 * adds one switch row to the settings container. Toggling the switch stores the Celsius flag in
 * AppSettings. refreshUnit then redraws the row's description and check state from the stored
 * flag, and it also runs on every resume.
 */
package com.master.booster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.ColorUtils;
import ads.IntentHelper;
import ads.SettingItem;
import ads.AppSettings;

public class TempUnitActivity extends Activity implements View.OnClickListener{

    public static final String TAG = "TempUnitActivity";

	SettingItem unitItem;
	SettingItem secondaryItem;

	LinearLayout settingItems;

	FrameLayout adContainer;

    String celsiusText;
    String fahrenheitText;


    /**
     * The extra.from key carries the caller's name and extra.to carries this class's simple name.
     * onCreate passes the intent carrying both to IntentHelper.
     */
    public static void start(Context ctx, String from)
    {
        Intent intent = new Intent(ctx, TempUnitActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", TempUnitActivity.class.getSimpleName());
        ctx.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
		setContentView(R.layout.setting_settings);
        IntentHelper.handleIntent(getIntent());

        // setStatusBarColor exists only from Lollipop on, so earlier versions skip the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }

		initViews();

        // The row has to be created after initViews, because it is added to settingItems, which
        // initViews looks up. The switch listener saves the new state. A click anywhere else on
        // the row flips the switch through setChecked.
        unitItem = SettingItem.create(settingItems, true,
            R.string.celsius_fahrenheit_title, new SettingItem.SwitchListener() {
            @Override
            public void onCheckedChange(boolean hasSwitch, boolean isChecked) {
                AppSettings.getInstance().setCelsius(isChecked);
                // Redrawing reads the stored flag again instead of reusing isChecked, so the
                // description always matches what was saved.
                refreshUnit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitItem.setChecked(!unitItem.isChecked());
            }
        });
	}

	private void initViews() {
		adContainer = (FrameLayout) findViewById(R.id.ad_container);
		settingItems = (LinearLayout) findViewById(R.id.setting_items);

        celsiusText = getResources().getString(R.string.celsius);
        fahrenheitText = getResources().getString(R.string.fahrenheit);

        ((ImageView)findViewById(R.id.temp_unit_back_button)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // This runs after onCreate on the first show and again on each return, so a unit changed
        // elsewhere is shown. unitItem is already set by the time it runs.
        refreshUnit();
    }

    private void refreshUnit() {
        // A checked switch means Celsius: true shows the Celsius text with the switch on, and
        // false shows the Fahrenheit text with it off.
        if (AppSettings.getInstance().isCelsius()) {
            unitItem.setDesc(R.string.celsius);
            unitItem.setChecked(true);
        } else {
            unitItem.setDesc(R.string.fahrenheit);
            unitItem.setChecked(false);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.temp_unit_back_button:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation slides this screen back out to the right.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }
}
