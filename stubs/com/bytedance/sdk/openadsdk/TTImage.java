// Stand-in for the Pangle (ByteDance) ad SDK's TTImage.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
