/*
 * Builds and runs a self-rendered splash ad from com.qq.e native ad data. getView inflates a
 * layout once, fills in the image, title, description and icon, binds the clickable views, and
 * starts a countdown on the main thread. Handler message 1 ticks once a second, showing 5 down to
 * 1 on the skip label, then marks time up. The end of exposure goes out once through report: from
 * the skip button, from the countdown ending while not paused, or from onResume after a countdown
 * ended while paused. App-ad clicks call onExposure directly, outside that once-only guard.
 */
package ads;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

final class YlhSplashAd extends AdHolder
        implements Handler.Callback, NativeADEventListener {
    private NativeUnifiedADData adData;
    private Context context;
    /**
     * Shown on the skip label, then decremented, so the labels read 5, 4, 3, 2, 1 and the sixth
     * tick ends the countdown.
     */
    private int countdown = 5;
    /**
     * Main-looper handler with this class as its callback; SkipClickListener reaches it to cancel
     * pending ticks.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);
    private ExposureListener reporter;
    private long startTime;
    private TextView skipView;
    /**
     * reported makes report fire at most once; paused and timeUp together let a countdown that
     * ends while paused be reported on resume.
     */
    private boolean reported = false;
    private boolean paused = false;
    private boolean timeUp = false;
    private String slotId;
    private NativeAdContainer container;

    YlhSplashAd(Context context, NativeUnifiedADData adData, ExposureListener reporter, long startTime, String slotId) {
        this.context = context;
        this.adData = adData;
        this.reporter = reporter;
        this.startTime = startTime;
        this.slotId = slotId;
    }

    final void report(boolean autoSkip) {
        // Second and later calls are ignored, so a skip and a timeout cannot both report.
        if (reported) return;
        reported = true;
        reporter.onExposure("ylh", autoSkip);
    }

    @Override
    public final View getView() {
        // Repeat calls return the cached container, so the layout is inflated and the countdown
        // started only once.
        if (container != null) return container;
        NativeUnifiedADData ad = this.adData;

        container = (NativeAdContainer) LayoutInflater.from(context)
                .inflate(AppRes.LayoutRes.xad_ylh_splash_image, null);
        ImageView imageView = container.findViewById(AppRes.IdRes.image);
        AdSdk.ImageLoader loader = AdSdk.getInstance().imageLoader;
        // The main image URL comes from AdUtils, while the icon URL below comes straight from the
        // ad data.
        loader.loadImage(AdUtils.getImageUrl(ad), imageView);

        TextView titleView = container.findViewById(AppRes.IdRes.title);
        TextView descView = container.findViewById(AppRes.IdRes.desc);
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDesc());

        skipView = container.findViewById(AppRes.IdRes.skip);
        skipView.setOnClickListener(new SkipClickListener(this));

        ImageView iconView = container.findViewById(AppRes.IdRes.logo);
        loader.loadImage(ad.getIconUrl(), iconView);

        //可点击的控件
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imageView);
        clickableViews.add(titleView);
        clickableViews.add(descView);
        clickableViews.add(iconView);

        adData.bindAdToView(context, container, null, clickableViews);
        adData.setNativeAdEventListener(this);

        if (container != null) {
            // The first tick is queued with no delay, so the label shows the full count right
            // away.
            handler.sendEmptyMessage(1);
        }
        return container;
    }

    @Override
    public final void onResume() {
        paused = false;
        adData.resume();
        // If the countdown ended while paused, exposure is reported now, with autoSkip false.
        if (timeUp) report(false);
    }

    @Override
    public final void onPause() {
        // Pausing holds back the time-up report but does not stop the ticks.
        paused = true;
    }

    @Override
    public final void onDestroy() {
        adData.destroy();
        // Pending countdown ticks would keep this holder alive and report exposure after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (countdown > 0) {
                Resources resources = context.getResources();
                // For example, countdown 3 builds the skip string, a space, then "3" in the
                // highlight color.
                SpannableStringBuilder skipText = new SpannableStringBuilder(resources.getString(AppRes.StringRes.tt_full_screen_skip_tx));
                skipText.append(" ");
                int start = skipText.length();
                skipText.append(Integer.toString(countdown));
                int end = skipText.length();
                // highlight the remaining seconds
                skipText.setSpan(new ForegroundColorSpan(resources.getColor(AppRes.ColorRes.skip_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                skipView.setText(skipText);
                countdown--;
                // The next tick comes in one second; the chain stops once countdown reaches 0.
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                timeUp = true;
                // Timeout reports autoSkip true here, whereas a timeout first noticed in onResume
                // reports false.
                if (!paused) report(true);
            }
            return true;
        }
        // Other message codes are left to the handler's default handling.
        return false;
    }

    @Override
    public final void onADClicked() {
        reporter.onClick("ylh");
        AdStatsReporter.reportClick(startTime, slotId, "ylh", createdAt);

        // For app ads a click also ends the splash through onExposure with autoSkip false, without
        // setting reported.
        if (adData.isAppAd()) reporter.onExposure("ylh", false);
    }

    @Override
    public final void onADError(final AdError adError) {
    }

    @Override
    public final void onADExposed() {
        reporter.onShow("ylh");
        AdStatsReporter.reportExposure(startTime, slotId, "ylh", createdAt);
    }

    @Override
    public final void onADStatusChanged() {
    }
}
