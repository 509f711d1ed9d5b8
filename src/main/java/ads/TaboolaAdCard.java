/*
 * A big-image ad card that shows a title, optional logo text and a large rounded image, using its
 * own layout and a width-to-height ratio of 1.8. As in the other cards, construction calls
 * bindData, and bindData runs initViews once before filling in the views. No small icon or button
 * text is bound. While the image loads, a background view is shown; it is hidden once a non-null
 * bitmap arrives. Clicks are handled entirely by the base class.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import com.lemon.sweetcandy.ad.extra.RoundedImageView;

/**
 * Item presentation of screen lock taboola ad
 */
public class TaboolaAdCard extends AdCard {

    /**
     * Placeholder shown from load start until a non-null bitmap arrives; it stays visible if the
     * load fails or is cancelled.
     */
    private ImageView bgImageView;
    private RoundedImageView bigImageView;
    private TextView taboolaLogoText;
    private View rootView;
    private View imageContainer;

    /**
     * Screen width minus the margin resource on both sides, in pixels.
     */
    private int imageWidth;
    /**
     * imageWidth divided by 1.8 and truncated; for example, 1080 px with a 24 px margin gives 1032
     * px, then 573 px.
     */
    private int imageHeight;

    public TaboolaAdCard(Context context, AdCardData adCardData) {
        this(context, adCardData, false);
    }

    public TaboolaAdCard(Context context, AdCardData adCardData, boolean optimize) {
        super(context, adCardData, optimize);
        bindData();
    }

    @Override
    protected void initViews() {
        // Guard that makes initViews run only once, so that rebinding reuses the existing views.
        if (inflated) {
            return;
        }

        // Only the big-image options are built here; this card never sets smallIconOptions.
        bigImageOptions = new ImageOptions.Builder()
                .setLoadingImage(R.drawable.screenlock_big_img_bg)
                .setEmptyImage(R.drawable.screenlock_big_img_bg)
                .setFailImage(R.drawable.screenlock_big_img_bg)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setDecodingOptions(new BitmapFactory.Options())
                .setMemoryCache(false)
                .setDiskCache(true)
                .build();

        int padding = context.getResources().getDimensionPixelSize(R.dimen.sl_big_ad_margin);
        imageWidth = context.getResources().getDisplayMetrics().widthPixels - padding * 2;
        final double expectVRatio = 1.8;
        imageHeight = (int) (imageWidth / expectVRatio);

        // The layout is inflated directly into this card, which acts as the parent.
        rootView = inflate(context, R.layout.sweet_candy_big_ad_taboola, this);

        taboolaLogoText = (TextView) rootView.findViewById(R.id.sweet_candy_taboola_left_logo);
        titleView = (TextView) rootView.findViewById(R.id.tv_ad_title);
        bgImageView = (ImageView) rootView.findViewById(R.id.ic_big_image_bg);
        bigImageView = (RoundedImageView) rootView.findViewById(R.id.ic_big_image);

        imageContainer = rootView.findViewById(R.id.big_image_layout);
        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
        // Only the height is overridden, in pixels; the width still comes from the layout.
        layoutParams.height = imageHeight;
        imageContainer.setLayoutParams(layoutParams);

        // Setting this flag makes later initViews calls return early.
        inflated = true;
        state = 1;
    }

    @Override
    protected void onChildClick(View v) {
    }

    @Override
    protected void bindData() {
        initViews();

        String logoStr = cardData.getLogoText();
        // Visibility is set explicitly in both branches, so rebinding with data that has no logo
        // text hides a logo left over from an earlier bind.
        if (TextUtils.isEmpty(logoStr)) {
            taboolaLogoText.setVisibility(View.GONE);
        } else {
            taboolaLogoText.setText(logoStr);
            taboolaLogoText.setVisibility(View.VISIBLE);
        }
        titleView.setText(cardData.getTitle());
        // A failed or cancelled load leaves the background view and the fail drawable showing.
        imageLoader.displayImage(cardData.getImageUrl(), bigImageView, bigImageOptions, new ImageLoadCallback() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                bgImageView.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ImageFailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap is ignored, which leaves the placeholder in place.
                if (loadedImage != null) {
                    bgImageView.setVisibility(GONE);
                    // The 3 dp corner radius is converted to pixels for the current density; the
                    // value 12 is passed through unchanged.
                    bigImageView.setRoundedBitmap(loadedImage, ScreenUtils.dpToPx(context, 3), 12);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


    }

    @Override
    public void onCardClick() {
        // Delegates entirely to the base class; unlike BigImageAdCard, this card does not move
        // focus before the click is handled.
        super.onCardClick();
    }
}
