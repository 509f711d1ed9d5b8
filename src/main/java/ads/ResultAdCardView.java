/*
 * An AdCardView for the result layout that adds an install button to the clickable views. The
 * constructor's extra lookups run after AdCardView has already inflated that layout via
 * getLayoutRes(). closeButton2 is found by the same iv_ad_close ID in the same view tree as the
 * inherited closeButton, so the close listener ends up on the same view.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import java.util.ArrayList;
import java.util.List;

public class ResultAdCardView extends AdCardView {
    private static final String TAG = "ape";

    private TextView installButton;
    private ImageView closeButton2;

    public ResultAdCardView(Context context) {
        this(context, null);
    }

    public ResultAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installButton = (TextView) rootView.findViewById(R.id.ad_install);
        closeButton2 = (ImageView) rootView.findViewById(R.id.iv_ad_close);
    }

    @Override
    public void setAdCloseListener(OnClickListener l) {
        closeButton2.setOnClickListener(l);
    }

    protected int getLayoutRes() {
        return R.layout.card_ad_result_common;
    }

    @Override
    public List<View> getClickableViews() {
        List<View> clickables = new ArrayList<>();
        clickables.add(titleView);
        clickables.add(descView);
        clickables.add(iconView);
        clickables.add(imageView);
        clickables.add(installButton);
        clickables.add(rootView);
        return clickables;
    }
}
