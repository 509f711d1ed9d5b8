// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData: a text ad (pattern 1, no images) whose
// title is the position id; binding reports the exposure once the container is attached and a
// click on each clickable view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;
    boolean destroyed;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getTitle() {
        return posId;
    }

    public String getDesc() {
        return "ad " + posId;
    }

    public String getIconUrl() {
        return null;
    }

    /**
     * Always null here, where the SDK gives the ad's image URL.
     */
    public String getImgUrl() {
        return null;
    }

    public boolean isAppAd() {
        return false;
    }

    /**
     * The params are ignored here; the SDK uses them to place its ad logo in the container.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onADClicked();
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && !destroyed) listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
