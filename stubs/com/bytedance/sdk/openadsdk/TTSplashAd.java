// Stand-in for the Pangle (ByteDance) ad SDK's TTSplashAd: a plain view that reports its show when
// attached, a click when tapped, and its time-over 3 s after the show.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    static final long SHOW_TIME_MS = 3000;
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(final View view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 0);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener == null) return;
                listener.onAdShow(v, 0);
                StubAdNative.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdTimeOver();
                    }
                }, SHOW_TIME_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /**
         * This view has no skip button, so onAdSkip is never called here, unlike the SDK's splash,
         * which offers one.
         */
        void onAdSkip();

        void onAdTimeOver();
    }
}
