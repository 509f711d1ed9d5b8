/*
 * Wraps the SDK's NativeAdContainer under this package's name; all three constructors pass
 * straight to the parent, and the two-argument one lets layout XML inflate it.
 */
package ads;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

@Keep
public class AdContainer extends NativeAdContainer {
    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
