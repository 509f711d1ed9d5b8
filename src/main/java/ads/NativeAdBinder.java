/*
 * Lifecycle-aware ad item that is attached to an AdContainer, with the views that should take
 * clicks and a callback for its events.
 */
package ads;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

@Keep
public interface NativeAdBinder extends AdLifecycle {

    void bindView(@NonNull AdContainer container, @NonNull List<View> clickViews, @NonNull EventCallback callback);
}
