// Stand-in for the Tencent GDT ad SDK's UnifiedInterstitialAD: loadAD answers on the main thread
// (failing with code 5004 when the position id is empty); show opens a dialog holding a view titled
// with the position id, and dismissing it closes the ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "position id is empty"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        if (listener == null) return;
        TextView view = new TextView(activity);
        view.setText(posId);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onADClosed();
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        listener = null;
    }
}
