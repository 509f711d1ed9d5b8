// Stand-in for the Pangle (ByteDance) ad SDK's TTNativeAd: binding registers the click views and
// reports the show once the container is attached.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Binding replaces each given view's click listener with one that calls the ad listener, and
 * reports onAdShow on every attach of the container, with no visibility check.
 */
public class TTNativeAd {

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, ad);
                }
            });
        }
        for (View v : creativeViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdCreativeClick(view, ad);
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(ad);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
