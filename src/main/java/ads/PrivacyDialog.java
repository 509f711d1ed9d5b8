/*
 * A dialog without a title bar that inflates its own layout at construction and offers setters for
 * the title and for the two buttons' text and click handlers.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

/**
 * Two-button confirm dialog (layout game_common_dialog_privacy).
 */
public class PrivacyDialog extends Dialog {
    private final TextView titleView;
    private final TextView cancelButton;
    private final TextView okButton;

    public PrivacyDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_common_dialog_privacy);
        titleView = (TextView) findViewById(R.id.title);
        cancelButton = (TextView) findViewById(R.id.btn_negative);
        okButton = (TextView) findViewById(R.id.btn_positive);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        cancelButton.setText(text);
        // The listener replaces the button's click behaviour, and the dialog does not dismiss
        // itself, so a listener that should close it must call dismiss().
        cancelButton.setOnClickListener(listener);
    }

    public void setOkButton(CharSequence text, View.OnClickListener listener) {
        okButton.setText(text);
        okButton.setOnClickListener(listener);
    }
}
