// Stand-in for the Pangle (ByteDance) ad SDK's TTNativeExpressAd (interstitial): render answers on
// the main thread; showing opens a dialog holding the ad view, and dismissing it closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final View view;
    private AdInteractionListener listener;

    TTNativeExpressAd(View view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 0);
            }
        });
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StubAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds with a fixed 300 by 300 size here; the SDK reports the rendered
                // template size and may call onRenderFail.
                if (listener != null) listener.onRenderSuccess(view, 300, 300);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        StubAdNative.showDialog(activity, view, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onAdDismiss();
            }
        });
        if (listener != null) listener.onAdShow(view, 0);
    }

    public void destroy() {
        listener = null;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
