/*
 * PopupWindow created for an activity, which also serves as its own click listener.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class SimplePopup extends PopupWindow implements View.OnClickListener {

    public SimplePopup(Activity activity, String msg, boolean cancelable) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
    }
}
