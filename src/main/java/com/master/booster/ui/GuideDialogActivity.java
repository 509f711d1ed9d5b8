/*
 * Shows a small guide panel, pinned to the bottom of the screen, that tells the user which
 * permission switch to turn on. The title uses the usage-access text when the permission extra is
 * 3 and the notification text otherwise, with the app name put in. The panel's switch animation
 * replays each time it ends. A layout listener moves the switch to match a one- or two-line title.
 * Touches on the panel are consumed, and a touch anywhere else in the container closes the guide.
 */
package com.master.booster.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;

import ads.AppConfig;
import ads.IntentHelper;
import ads.ScreenUtils;

public class GuideDialogActivity extends Activity {

    /**
     * Values for the permission extra. Only PERMISSION_TYPE_USAGE changes the title, and any other
     * value keeps the notification title.
     */
    public static final String PERMISSION_EXTRA = "permission";
    public static final int PERMISSION_TYPE_ONE = 1;
    public static final int PERMISSION_TYPE_NOTIFICATION = 2;
    public static final int PERMISSION_TYPE_USAGE = 3;

    private RelativeLayout dialogContainer;

    public static void startGuide(Context context, int permissionNum, String referrer) {
        Intent intent = new Intent(context, GuideDialogActivity.class);
        intent.putExtra("extra.from", referrer);
        intent.putExtra("extra.to", GuideDialogActivity.class.getSimpleName());
        intent.putExtra(PERMISSION_EXTRA, permissionNum);
        // SINGLE_TOP reuses an instance already on top instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_permission_guide_dialog);
        IntentHelper.handleIntent(getIntent());
        dialogContainer = (RelativeLayout) findViewById(R.id.dialog_container);
        setupGuideView();
    }

    private void setupGuideView() {
        // A missing extra reads as 0, which keeps the notification title.
        int permissionNum = getIntent().getIntExtra(PERMISSION_EXTRA, 0);
        View guidePage = LayoutInflater.from(this).inflate(R.layout.notification_permission_guide_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Fixes the panel at 102 dp high, overriding WRAP_CONTENT.
        layoutParams.height = ScreenUtils.dpToPx(GuideDialogActivity.this, 102);
        guidePage.setLayoutParams(layoutParams);
        dialogContainer.addView(guidePage);
        setContentView(dialogContainer);
        // Consuming every touch here keeps taps on the panel from reaching the container listener
        // that closes the guide.
        guidePage.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final TextView titleView = (TextView) guidePage.findViewById(R.id.notification_guide_dialog_title);

        String titleText = getString(R.string.notification_guide_dialog_title);
        String newTitle;
        if (permissionNum == PERMISSION_TYPE_USAGE) {
            titleText = getString(R.string.usage_guide_dialog_title);
        }
        // Puts the app name into the title's format placeholder.
        newTitle = String.format(titleText, getString(R.string.app_name));
        titleView.setText(newTitle);

        final LottieAnimationView switchView = (LottieAnimationView) guidePage.findViewById(R.id.notification_permission_guide_switch);

        switchView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting on each end loops the switch animation.
                switchView.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Runs on every layout pass, because the listener is never removed.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                int lineCount= titleView.getLineCount();
                RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchView.getLayoutParams();
                int oldMargin = switchParams.topMargin;
                if (AppConfig.DEBUG) {
                    Log.d(GuideDialogActivity.class.getSimpleName(), "lineCount：" + lineCount);
                }

                // Two title lines give a 58 dp top margin and one line gives 46 dp. Any other
                // count keeps the current margin.
                if (lineCount == 2) {
                    switchParams.topMargin = (int)getResources().getDimension(R.dimen.dimen_58dp);
                } else if (lineCount == 1) {
                    switchParams.topMargin = (int)getResources().getDimension(R.dimen.dimen_46dp);
                }
                // Setting the params asks for another layout pass, so only a changed margin does.
                if (switchParams.topMargin != oldMargin) {
                    switchView.setLayoutParams(switchParams);
                }
            }
        });

        switchView.playAnimation();

        dialogContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the container, starting with the first down event, closes
                // the guide.
                GuideDialogActivity.this.finish();
                return false;
            }
        });
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }
}
