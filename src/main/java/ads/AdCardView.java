/*
 * Card view for a native ad. The constructor inflates the layout given by getLayoutRes() into this
 * view and looks up its title, description, icon, image, logo and close views; bindAd() then fills
 * them from a NativeAdInfo. Icon and image are loaded through the shared image loader, with a
 * placeholder shown while loading and on failure. Subclasses change only the layout and the
 * clickable views. Because getLayoutRes() is called from this constructor, an override runs before
 * the subclass's own fields are set.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class AdCardView extends AdContainer {
    private static final String TAG = "apb";
    protected Context context;

    protected View rootView;

    protected ImageView iconView, imageView, closeButton;

    // logo, title, desc
    protected ImageView logoView;
    protected TextView titleView, descView;
    protected DisplayImageOptions iconOptions, imageOptions;

    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_apk_icon)
                .showImageOnFail(R.drawable.default_apk_icon).build();

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ad_card_result_simple_default_bg)
                .showImageOnFail(R.drawable.ad_card_result_simple_default_bg).build();

        // With a root given, inflate attaches the layout to this view and returns it, so rootView
        // is this card. An ID missing from a layout leaves the matching field null.
        rootView = inflate(getContext(), getLayoutRes(), this);
        titleView = (TextView) rootView.findViewById(R.id.ad_title);
        descView = (TextView) findViewById(R.id.ad_desc);
        iconView = (ImageView) rootView.findViewById(R.id.ad_icon);
        imageView = (ImageView) rootView.findViewById(R.id.ad_image);
        logoView = (ImageView) rootView.findViewById(R.id.inner_ad_left_logo);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_ad_close);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Includes rootView, so a tap anywhere on the card counts as an ad click.
     */
    protected List<View> getClickableViews() {
        List<View> clickables = new ArrayList<>();
        clickables.add(titleView);
        clickables.add(descView);
        clickables.add(iconView);
        clickables.add(imageView);
        clickables.add(rootView);
        return clickables;
    }

    protected void bindAd(NativeAdInfo ad) {
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());

        ImageLoaderHelper.getImageLoader(context).displayImage(ad.getIconUrl(), iconView, iconOptions);

        ImageLoaderHelper.getImageLoader(context).displayImage(ad.getImageUrl(), imageView, imageOptions);
    }

    /**
     * Requires the layout to contain iv_ad_close.
     */
    public void setAdCloseListener(OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

    protected int getLayoutRes() {
        return R.layout.card_ad_common;
    }
}
