// Stand-in for the Pangle (ByteDance) ad SDK's TTFullScreenVideoAd: showing opens a dialog holding
// a view titled with the code id; dismissing it closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.DialogInterface;

public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StubAdNative.showDialog(activity, StubAdNative.view(activity, codeId), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onAdClose();
            }
        });
        if (listener != null) listener.onAdShow();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
