// Stand-in for the Pangle (ByteDance) ad SDK's TTAdManager: hands out the stand-in TTAdNative.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public final String appId;

    public TTAdManager(Context context, String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new StubAdNative(context);
    }
}
