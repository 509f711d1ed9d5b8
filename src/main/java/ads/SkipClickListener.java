/*
 * Clicking the skip label cancels the pending countdown tick (message 1) and reports the splash as
 * skipped through YlhSplashAd.report, which ignores repeat calls.
 */
package ads;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    final YlhSplashAd owner;

    SkipClickListener(YlhSplashAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.handler.removeMessages(1);
        owner.report(true);
    }
}
