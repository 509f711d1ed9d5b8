/*
 * A lock-screen ad card that fills a title, button text and small icon from its card data.
 * Construction calls bindData, which first runs initViews. initViews inflates the shared big-card
 * layout into this card once, then looks up the inherited title, button and icon views. bindData
 * then writes the text and hands the icon URL to the image loader. Because binding happens in the
 * constructor, a card that has just been created is already populated.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

/**
 * Item presentation of big image ad
 */
public class BigImageAdCard extends AdCard {

    private ImageView imageView;
    private View contentView;
    private View focusView;


    /**
     * Usable width in pixels: the full screen width minus the margin resource on both sides.
     */
    private int contentWidth;
    /**
     * contentWidth divided by 1.9 and truncated; for example, a 1080 px screen with a 24 px margin
     * gives 1032 px, then 543 px.
     */
    private int imageHeight;

    public BigImageAdCard(Context context, AdCardData adCardData) {
        this(context, adCardData, false);
    }

    /**
     * The optimize flag is passed straight to the base class; bindData runs only after the base
     * constructor has returned.
     */
    public BigImageAdCard(Context context, AdCardData adCardData, boolean optimize) {
        super(context, adCardData, optimize);
        bindData();
    }

    @Override
    protected void initViews() {
        // Guard that makes initViews run only once, so repeated bindData calls reuse the same
        // views instead of inflating the layout again.
        if (inflated) {
            return;
        }

        // The small icon shows the same default drawable while loading, for an empty URL and on
        // failure; it decodes as RGB_565 and is cached on disk but not in memory.
        smallIconOptions = new ImageOptions.Builder()
                .setLoadingImage(R.drawable.screenlock_samll_icon_default)
                .setEmptyImage(R.drawable.screenlock_samll_icon_default)
                .setFailImage(R.drawable.screenlock_samll_icon_default)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setDecodingOptions(new BitmapFactory.Options())
                .setMemoryCache(false)
                .setDiskCache(true)
                .build();


        // Same settings as the small icon, but with the big-image background drawable as the
        // placeholder.
        bigImageOptions = new ImageOptions.Builder()
                .setLoadingImage(R.drawable.screenlock_big_img_bg)
                .setEmptyImage(R.drawable.screenlock_big_img_bg)
                .setFailImage(R.drawable.screenlock_big_img_bg)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setDecodingOptions(new BitmapFactory.Options())
                .setMemoryCache(false)
                .setDiskCache(true)
                .build();

        int margin = context.getResources().getDimensionPixelSize(R.dimen.sl_big_ad_margin);
        contentWidth = context.getResources().getDisplayMetrics().widthPixels - margin * 2;
        final double expectVRatio = 1.9;
        // The cast truncates toward zero, so the height is rounded down, never up.
        imageHeight = (int) (contentWidth / expectVRatio);

        // The card shares the lock-screen big card's layout; with this card as root, the card
        // itself is returned as the content view.
        contentView = inflate(context, R.layout.view_screenlock_big, this);
        // These fields are inherited and are dereferenced by bindData, so they must be looked up
        // before initViews returns.
        titleView = (TextView) contentView.findViewById(R.id.tv_ad_title);
        buttonView = (TextView) contentView.findViewById(R.id.btn_click);
        smallIconView = (ImageView) contentView.findViewById(R.id.ic_small);

        // Setting this flag makes later initViews calls return early.
        inflated = true;
        state = 1;
    }


    /**
     * Null-tolerant helper that enables or disables a single view.
     */
    private void setViewEnabled(View v, boolean enabled) {
        if (v != null)
            v.setEnabled(enabled);
    }


    /**
     * Clicks on child views get no special handling in this card.
     */
    @Override
    protected void onChildClick(View v) {
    }

    @Override
    protected void bindData() {
        initViews();

        titleView.setText(cardData.getTitle());
        buttonView.setText(cardData.getButtonText());
        // Since contentView is the card itself, this makes the whole card visible.
        contentView.setVisibility(VISIBLE);
        // A null or empty icon URL falls back to the placeholder set up in smallIconOptions.
        imageLoader.displayImage(cardData.getIconUrl(), smallIconView, smallIconOptions);
    }

    @Override
    public void onCardClick() {
        // Logs whether focusView already had focus before the click is handled.
        Logger.debug("toolbox", "sbam touch1 =" + (focusView != null && focusView.isFocused()));
        if (focusView != null) {
            // When focusView is set, it takes focus in touch mode before the click is reported.
            focusView.requestFocusFromTouch();
        }

        // Reports the click through the base class.
        notifyAdClick();
    }
}
