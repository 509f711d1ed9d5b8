/*
 * Turns a keyed ad request into a banner load. The single instance holds the application context,
 * and loadAd builds a fresh BannerAd on each call. It wires that ad's channel events to the
 * caller's key-based AdListener and then starts the load. Only KEY_NOTIFICATION_RESULT is served;
 * any other key gets onAdLoadedError at once, on the calling thread.
 */
package ads;

import android.content.Context;
import android.view.View;

/**
 * Loads a banner view for a keyed ad place. Key 1 is the notification-clean result, which uses
 * the result-page slot 10048.
 */
public final class BannerAdManager {
    public static final int KEY_NOTIFICATION_RESULT = 1;
    private static BannerAdManager instance;
    private final Context context;

    private BannerAdManager(Context context) {
        this.context = context;
    }

    public static synchronized BannerAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadAd(final int key, final AdListener listener) {
        if (key != KEY_NOTIFICATION_RESULT) {
            listener.onAdLoadedError(key);
            return;
        }
        final BannerAd ad = BannerAd.createImageBanner(context, 10048);
        // The listener is set before load() so that no channel event is missed; onShow is ignored.
        ad.setListener(new AdEventListener() {
            @Override
            public void onShow(String channel) {
            }

            @Override
            public void onClick(String channel) {
                listener.onAdClicked(key);
            }

            @Override
            public void onSuccess(String channel) {
                // getAdView() is read only on success, because channels such as CsjBannerAdapter
                // install the view before they call onSuccess.
                listener.onAdLoaded(key, ad.getAdView());
            }

            @Override
            public void onFailed(String channel, AdFailure error) {
                listener.onAdLoadedError(key);
            }
        });
        ad.load();
    }

    public interface AdListener {
        void onAdLoaded(int key, View view);

        void onAdLoadedError(int key);

        void onAdClicked(int key);

        void onAdClosed(int key);
    }
}
