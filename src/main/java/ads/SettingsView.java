/*
 * Builds the settings page from its layout and binds the switch to the stored clean-lock flag. The
 * constructor shows the saved value and writes back each toggle at once. What the back button does
 * is left to the owner, who sets it through setBackOnClickListener.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.junk.clean.booster.qlb.R;

/**
 * Settings page of the overlay cleaner: a back button and the cleaner switch (the clean-lock flag).
 */
public class SettingsView extends FrameLayout {
    private final View backButton;

    public SettingsView(final Context context) {
        super(context);
        inflate(context, R.layout.game_peacock_setting, this);
        backButton = findViewById(R.id.setting_back);
        CompoundButton cleanerSwitch = (CompoundButton) findViewById(R.id.cleaner_switch);
        // The saved value is set before the listener is attached, so loading the page does not
        // write the flag back.
        cleanerSwitch.setChecked(CleanLockSettings.isEnabled(context));
        cleanerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CleanLockSettings.setEnabled(context, isChecked);
            }
        });
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
