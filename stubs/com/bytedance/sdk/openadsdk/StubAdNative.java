// Stand-in for the Pangle (ByteDance) ad SDK: answers every load on the main thread with a plain
// ad made from the request (its code id is the title), or fails with code 40006 when the code id
// is empty.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class StubAdNative implements TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_CODE_ID = 40006;
    private final Context context;

    StubAdNative(Context context) {
        this.context = context;
    }

    /** Posts the answer; a request without a code id fails through the listener's onError. */
    private void answer(final AdSlot slot, final Runnable onLoad, final ErrorSink sink) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.codeId)) {
                    sink.onError(ERROR_CODE_ID, "code id is empty");
                } else {
                    onLoad.run();
                }
            }
        });
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    static TextView view(Context context, String title) {
        TextView view = new TextView(context);
        view.setText(title);
        return view;
    }

    /** Shows a full-screen ad as a dialog holding the title view; dismissing it closes the ad. */
    static Dialog showDialog(Activity activity, View content, DialogInterface.OnDismissListener onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return dialog;
    }

    @Override
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        answer(slot, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(view(context, slot.codeId)));
            }
        }, listener::onError);
    }

    @Override
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        answer(slot, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new TTBannerAd(view(context, slot.codeId)));
            }
        }, listener::onError);
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(slot, new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTFeedAd(slot.codeId));
                }
                listener.onFeedAdLoad(ads);
            }
        }, listener::onError);
    }

    @Override
    public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(view(context, slot.codeId)));
                listener.onNativeExpressAdLoad(ads);
            }
        }, listener::onError);
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, new Runnable() {
            @Override
            public void run() {
                // onFullScreenVideoCached follows the load at once here; the SDK calls it only
                // after the video has been downloaded.
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
                listener.onFullScreenVideoCached();
            }
        }, listener::onError);
    }
}
