package ads;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Sets the ad SDK up at process start: app id, the image loader (Universal Image Loader) and the
 * default policy used until a fetched one is stored.
 */
public final class AdBootstrap {
    /** Placeholder ids of the two ad networks; a fetched policy brings the real ones. */
    static final String CSJ_APP_ID = "5000000";
    static final String YLH_APP_ID = "1100000000";
    static final long WAIT_MS = 5000;

    public static void initAds(Application app) {
        AdSdk.Builder.of(app)
                .setAppId(AdReportConstants.APP_KEY)
                .setImageLoader(new UilImageLoader(app))
                .setPolicyProvider(new PolicyProvider() {
                    @NonNull
                    @Override
                    public String getDefaultPolicy() {
                        return defaultPolicy();
                    }
                })
                .init();
    }

    /** Slots 10044-10052, each trying csj first and then ylh, with per-slot code ids. */
    static String defaultPolicy() {
        StringBuilder slots = new StringBuilder();
        for (int sid = AdManager.SLOT_SPLASH; sid <= AdManager.SLOT_LAST; sid++) {
            if (slots.length() > 0) slots.append(',');
            slots.append("{\"sid\":").append(sid).append(",\"wt\":").append(WAIT_MS)
                    .append(",\"st\":\"csj>ylh\",\"csj\":\"9").append(sid)
                    .append("\",\"ylh\":\"8").append(sid).append("\"}");
        }
        return "{\"code\":800000,\"logid\":\"default\",\"data\":{\"csj\":\"" + CSJ_APP_ID
                + "\",\"ylh\":\"" + YLH_APP_ID + "\",\"slot\":[" + slots + "]}}";
    }

    static final class UilImageLoader implements AdSdk.ImageLoader {
        private final Context context;

        UilImageLoader(Context context) {
            this.context = context;
        }

        @Override
        public void loadImage(String url, ImageView imageView) {
            ImageLoaderHelper.getImageLoader(context).displayImage(url, imageView, ImageLoaderHelper.getDisplayOptions());
        }

        @Override
        public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(ImageLoaderHelper.getDisplayOptions())
                    .showImageOnLoading(placeholderResId)
                    .showImageOnFail(placeholderResId)
                    .build();
            ImageLoaderHelper.getImageLoader(context).displayImage(url, imageView, options);
        }
    }
}
