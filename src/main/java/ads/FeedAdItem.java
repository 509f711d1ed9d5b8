/*
 * Adapts one loaded feed ad to NativeAdInfo, passing title, description and image lookups through
 * to it. bindView adds a tag layout to the container and registers it for clicks, with events
 * going through a FeedAdInteractionListener. The lifecycle methods do nothing, and createTime is
 * fixed at construction and sent with every report.
 */
package ads;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

final class FeedAdItem implements NativeAdInfo {

    private final TTFeedAd ad;
    final long policyId;
    final String slotId;
    final long createTime;

    FeedAdItem(@NonNull TTFeedAd ad, long policyId, String slotId) {
        this.createTime = System.currentTimeMillis();
        this.ad = ad;
        this.policyId = policyId;
        this.slotId = slotId;
    }

    @Override
    public final String getTitle() {
        return this.ad.getTitle();
    }

    @Override
    public final void bindView(@NonNull AdContainer container, @NonNull List<View> views, @NonNull EventCallback callback) {
        // Inflating with the container as root attaches the layout to it, so each call adds one
        // more copy.
        LayoutInflater.from(container.getContext()).inflate(AppRes.LayoutRes.xp_adtag, container);
        ArrayList clickViews = new ArrayList();
        clickViews.add(container);
        this.ad.registerViewForInteraction(container, clickViews, views, new FeedAdInteractionListener(this, callback));
    }

    @Override
    public final String getDescription() {
        return this.ad.getDescription();
    }

    @Override
    @NonNull
    public final String getImageUrl() {
        List images = this.ad.getImageList();
        // Takes the first image of the list; a null or empty list gives null.
        return images != null && !images.isEmpty() ? ((TTImage)images.get(0)).getImageUrl() : null;
    }

    @Override
    @NonNull
    public final String getIconUrl() {
        TTImage icon = this.ad.getIcon();
        return icon != null ? icon.getImageUrl() : null;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
    }

    /**
     * Interaction types 2 to 5 pass through unchanged; any other value, e.g. 1 or 6, becomes 0.
     */
    @Override
    public final int getPatternType() {
        switch (this.ad.getInteractionType()) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
