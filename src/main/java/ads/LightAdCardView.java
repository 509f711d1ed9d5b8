/*
 * An AdCardView that only swaps in the test_card_ad_light_common layout. Binding and clickable
 * views are inherited, so that layout needs the same view IDs, including iv_ad_close.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;

import com.junk.clean.booster.qlb.R;

public class LightAdCardView extends AdCardView {
    private static final String TAG = "apd";

    public LightAdCardView(Context context) {
        this(context, null);
    }

    public LightAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.test_card_ad_light_common;
    }
}
