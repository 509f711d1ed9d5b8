// Stand-in for the Pangle (ByteDance) ad SDK's TTFeedAd: a text ad (image mode 2, no images)
// whose title is the requested code id.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final String codeId;

    TTFeedAd(String codeId) {
        this.codeId = codeId;
    }

    public int getImageMode() {
        return 2;
    }

    public String getTitle() {
        return codeId;
    }

    public String getDescription() {
        return "ad " + codeId;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public TTImage getIcon() {
        return null;
    }

    public int getInteractionType() {
        return 3;
    }
}
