/*
 * Fills in one title bar view. with looks the bar up in the activity, and each setter finds its
 * child view inside that bar and returns the same builder so calls can chain.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

/**
 * Fills a title bar (views titlebar_back and titlebar_title).
 */
public class TitleBarBuilder {

    private final View bar;

    private TitleBarBuilder(View bar) {
        this.bar = bar;
    }

    public static TitleBarBuilder with(Activity activity, int viewId) {
        return new TitleBarBuilder(activity.findViewById(viewId));
    }

    public TitleBarBuilder setTitle(String title) {
        ((TextView) bar.findViewById(R.id.titlebar_title)).setText(title);
        return this;
    }

    /**
     * The listener runs on each click of titlebar_back and is called directly, so it must not be
     * null.
     */
    public TitleBarBuilder setOnBackListener(final OnBackListener listener) {
        bar.findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        return this;
    }
}
