/*
 * A lock-screen ad card that shows a title, button text, a small icon and a large rounded image
 * taken from its card data. Construction calls bindData, which first runs initViews once.
 * initViews builds the image options, inflates the layout into this card, looks up its views and
 * sets the image container's height from the screen width. bindData then hides the logo, writes
 * the text, shows the container and starts loading both images. A background view stays visible
 * until a non-null big bitmap arrives; that bitmap is then drawn with rounded corners.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import com.lemon.sweetcandy.ad.extra.RoundedImageView;

/**
 * Item presentation of screen lock ad
 */
public class ScreenLockBigAdCard extends AdCard {

    public static final String TABOOLA_SOURCE = "online_taboola";

    /**
     * Placeholder shown from the moment the big image starts loading until a non-null bitmap
     * arrives; it stays visible if the load fails or is cancelled.
     */
    private ImageView bgImageView;
    private RoundedImageView bigImageView;
    private TextView logoText;
    private ImageView adImageView;
    private View rootView;
    private View imageContainer;

    /**
     * Screen width minus the margin resource on both sides, in pixels.
     */
    private int imageWidth;
    /**
     * imageWidth divided by 1.9 and truncated; for example, 720 px with a 16 px margin gives 688
     * px, then 362 px.
     */
    private int imageHeight;

    public ScreenLockBigAdCard(Context context, AdCardData adCardData) {
        this(context, adCardData, false);
    }

    public ScreenLockBigAdCard(Context context, AdCardData adCardData, boolean optimize) {
        super(context, adCardData, optimize);
        bindData();
    }

    @Override
    protected void initViews() {
        // Guard that makes initViews run only once, so repeated bindData calls reuse the existing
        // views.
        if (inflated) {
            return;
        }

        // Both option sets use one drawable for the loading, empty and failed states, decode as
        // RGB_565, and cache on disk but not in memory.
        smallIconOptions = new ImageOptions.Builder()
                .setLoadingImage(R.drawable.screenlock_samll_icon_default)
                .setEmptyImage(R.drawable.screenlock_samll_icon_default)
                .setFailImage(R.drawable.screenlock_samll_icon_default)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setDecodingOptions(new BitmapFactory.Options())
                .setMemoryCache(false)
                .setDiskCache(true)
                .build();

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
        final double expectVRatio = 1.9;
        imageHeight = (int) (imageWidth / expectVRatio);


        // Passing this card as the parent inflates the layout directly into the card.
        rootView = inflate(context, R.layout.view_screenlock_big, this);

        logoText = (TextView) rootView.findViewById(R.id.ic_screenlock_logo);


        titleView = (TextView) rootView.findViewById(R.id.tv_ad_title);
        smallIconView = (ImageView) rootView.findViewById(R.id.ic_small);
        adImageView = (ImageView) rootView.findViewById(R.id.ic_applock_big_ad);

        bgImageView = (ImageView) rootView.findViewById(R.id.ic_big_image_bg);
        buttonView = (TextView) rootView.findViewById(R.id.btn_click);
        bigImageView = (RoundedImageView) rootView.findViewById(R.id.ic_big_image);

        imageContainer = rootView.findViewById(R.id.big_image_layout);
        // Only the height is overridden, in pixels; the width still comes from the layout.
        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
        layoutParams.height = imageHeight;
        imageContainer.setLayoutParams(layoutParams);

        // The container stays hidden until bindData shows it.
        imageContainer.setVisibility(GONE);

        // Setting this flag makes later initViews calls return early.
        inflated = true;
        state = 1;
    }

    @Override
    protected void onChildClick(View v) {
    }

    @Override
    protected void bindData() {

        // Views must exist before the fields below are dereferenced, so initViews runs first on
        // every bind.
        initViews();

        // The logo view is hidden on every bind, whatever the data.
        logoText.setVisibility(GONE);
        titleView.setText(cardData.getTitle());
        buttonView.setText(cardData.getButtonText());
        imageContainer.setVisibility(VISIBLE);


        imageLoader.displayImage(cardData.getIconUrl(), smallIconView, smallIconOptions);
        // The callback switches from the background placeholder to the loaded bitmap.
        imageLoader.displayImage(cardData.getImageUrl(), bigImageView, bigImageOptions, new ImageLoadCallback() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                bgImageView.setVisibility(VISIBLE);
            }

            // On failure the background view and the fail drawable from bigImageOptions stay in
            // place.
            @Override
            public void onLoadingFailed(String imageUri, View view, ImageFailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap is ignored, which leaves the placeholder showing.
                if (loadedImage != null) {
                    bgImageView.setVisibility(GONE);
                    // The 3 dp corner radius is converted to pixels for the current screen
                    // density; the value 12 is passed through unchanged.
                    bigImageView.setRoundedBitmap(loadedImage, ScreenUtils.dpToPx(context, 3), 12);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
