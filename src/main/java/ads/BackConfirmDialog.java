/*
 * Transparent dialog that asks the user to confirm going back, with an ad loaded into a frame
 * below. The confirm button starts disabled and counts down through delayed handler messages; once
 * the count is spent it becomes clickable, and a press calls ConfirmCallback and reports an event.
 * Cancel or a tap on the root view dismisses, which also drops pending ticks; onStart restarts
 * ticking if the dialog is shown again before the button was enabled.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

/**
 * ================================================
 * 返回确认dialog
 * <p>
 * ================================================
 */
public class BackConfirmDialog extends Dialog implements View.OnClickListener {

    private static final int MSG_COUNTDOWN = 1;

    /**
     * Seconds left before confirm is enabled; it is never reset, so a dialog shown again resumes
     * from the remaining value.
     */
    private int countdown = 3;

    private Activity activity;

    private TextView confirmView;

    private ConfirmCallback callback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                String text = getContext().getResources().getString(R.string.back_confirm);
                // Trace from 3: ticks at 1s, 2s and 3s show (2), (1) and (0); the tick at 4s finds
                // 0, shows the bare text and enables the button.
                if (countdown > 0) {
                    countdown--;
                    if (confirmView != null) {
                        confirmView.setText(text + "(" + countdown + ")");
                    }
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                } else {
                    // confirmView is assigned in initViews before the first tick is ever sent.
                    confirmView.setText(text);
                    confirmView.setClickable(true);
                }
            }
        }
    };

    public BackConfirmDialog(@NonNull Context context, ConfirmCallback callback) {
        super(context, R.style.Custom_DialogTransparent);
        this.callback = callback;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_back_confirm);
        // The countdown starts inside initViews, so it runs whether or not the ad loads.
        initViews();
        loadAd();
    }

    private void loadAd() {
        final FrameLayout adFrame = findViewById(R.id.fl_ad_frame);
        RelativeLayout adContainer = findViewById(R.id.fl_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        // The ad frame is made visible only on a successful load; a failure is only logged, and
        // the click listener hides the frame again.
        DuadLoader.getInstance().loadAdWithContainer(activity, 10049, adFrame,
                new DuadLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        adFrame.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        Logger.error("BackConfirmDialog", "ad error:" + errorMessage);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adFrame.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {
        findViewById(R.id.back_cancel).setOnClickListener(this);
        confirmView = findViewById(R.id.back_confirm);
        String text = getContext().getResources().getString(R.string.back_confirm);
        confirmView.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again.
        confirmView.setClickable(false);
        confirmView.setText(text + "(" + this.countdown + ")");
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
        findViewById(R.id.back_confirm_root_view).setOnClickListener(this);
        // The container has this listener too, but its id falls to default, so taps inside it are
        // absorbed and do not reach the root view's dismiss.
        findViewById(R.id.back_confirm_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_cancel:
            case R.id.back_confirm_root_view: {
                dismiss();
                break;
            }
            case R.id.back_confirm: {
                if (callback != null) {
                    // Confirm does not dismiss the dialog; what happens next is left to the
                    // callback.
                    callback.onConfirm();
                }
                PageEventTracker.reportBackAppEvent();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss during the countdown: the dropped ticks start again.
        if (confirmView != null && !confirmView.isClickable() && !handler.hasMessages(MSG_COUNTDOWN)) {
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // Clearing all messages stops the countdown after dismiss; countdown keeps its current
            // value.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

}
