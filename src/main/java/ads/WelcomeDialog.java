/*
 * Shows the same agreement content as WelcomeActivity in a dialog over a host activity. Touches
 * outside are ignored, approving stores acceptance in AppSettings and dismisses, and declining
 * only shows a toast. Two back presses within two seconds finish the host activity instead of
 * killing the process.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.junk.clean.booster.qlb.R;
import com.master.booster.ui.WebViewActivity;

/**
 * ================================================
 * 欢迎弹窗
 * <p>
 * ================================================
 */
public class WelcomeDialog extends Dialog implements View.OnClickListener {
    private static final int EXIT_INTERVAL = 2000;
    /**
     * Starting at -1 makes the first back press always show the toast rather than exit.
     */
    private long lastBackPressTime = -1;

    private Activity activity;

    public WelcomeDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        // The context must be an Activity; it supplies resources here and is finished on a double
        // back press.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // With outside touches ignored, only the approve button or a double back press closes the
        // dialog.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        PageEventTracker.reportWelcomePage();
        findViewById(R.id.welcome_btn_not_approve).setOnClickListener(this);
        findViewById(R.id.welcome_btn_approve).setOnClickListener(this);
        TextView tvConcealText = findViewById(R.id.welcome_conceal_text);
        String text = String.format(activity.getResources().getString(R.string.welcome_conceal_text), activity.getResources().getString(R.string.app_name));
        tvConcealText.setText(text);
        TextView tvUserXy = findViewById(R.id.welcome_user_xy);
        tvUserXy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserXy.setOnClickListener(this);
        TextView tvUserZc = findViewById(R.id.welcome_user_zc);
        tvUserZc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserZc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_btn_not_approve:
                Toast.makeText(activity.getApplicationContext(), "阅读并同意后才可继续使用哦", Toast.LENGTH_LONG).show();
                break;
            case R.id.welcome_btn_approve:
                // Acceptance is saved under the application context, so it outlives the host
                // activity.
                AppSettings.getInstance(activity.getApplicationContext()).setAgreementAccepted(true);
                this.dismiss();
                break;
            case R.id.welcome_user_xy:
                // The page is started from the application context, not from the dialog's
                // activity.
                WebViewActivity.start(activity.getApplicationContext(), "https://docs.example/app/installation-agreement.html", activity.getResources().getString(R.string.tips_claim_end));
                break;
            case R.id.welcome_user_zc:
                WebViewActivity.start(activity.getApplicationContext(), "https://docs.example/app/privacy-policy.html", activity.getResources().getString(R.string.privacy_statement_simply));
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Only delegates; no extra cleanup is done on dismiss.
        super.dismiss();
    }

    /**
     * Not calling super means back never cancels the dialog by itself; only the double-press path
     * acts.
     */
    @Override
    public void onBackPressed() {
        long currTime = System.currentTimeMillis();
        // Presses at t and t+1500 finish the host; a later press only restarts the two-second
        // window.
        if (currTime - lastBackPressTime < EXIT_INTERVAL) {
            // The host activity is finished without an explicit dismiss of this dialog.
            activity.finish();
        } else {
            lastBackPressTime = currTime;
            Toast.makeText(activity.getApplicationContext(), "再次点击退出应用", Toast.LENGTH_LONG).show();
        }
    }
}
