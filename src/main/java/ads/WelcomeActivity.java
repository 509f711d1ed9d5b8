/*
 * Agreement screen that shows notice text with the app name, two underlined links that open the
 * installation agreement and privacy pages in WebViewActivity, and approve and decline buttons.
 * Approving stores acceptance in AppSettings and finishes the screen; declining only shows a
 * toast. Two back presses within two seconds kill the process.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.junk.clean.booster.qlb.R;
import com.master.booster.ui.WebViewActivity;

/**
 * ================================================
 * 欢迎页面
 * <p>
 * ================================================
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
    /**
     * Milliseconds allowed between two back presses for them to count as an exit.
     */
    private static final int EXIT_INTERVAL = 2000;
    /**
     * Starting at -1 makes the first press differ by far more than 2000 ms, so it always shows the
     * toast.
     */
    private long lastBackPressTime = -1;

    public static void start(Context context) {
        Intent starter = new Intent(context, WelcomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        PageEventTracker.reportWelcomePage();
        findViewById(R.id.welcome_btn_not_approve).setOnClickListener(this);
        findViewById(R.id.welcome_btn_approve).setOnClickListener(this);
        TextView tvConcealText = findViewById(R.id.welcome_conceal_text);
        // The app name fills the placeholder in the notice template.
        String text = String.format(getResources().getString(R.string.welcome_conceal_text), getResources().getString(R.string.app_name));
        tvConcealText.setText(text);
        TextView tvUserXy = findViewById(R.id.welcome_user_xy);
        tvUserXy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserXy.setOnClickListener(this);
        TextView tvUserZc = findViewById(R.id.welcome_user_zc);
        tvUserZc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserZc.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        long currTime = System.currentTimeMillis();
        // Presses at t and t+1500 kill the process; a second press at t+2500 only restarts the
        // window from that time.
        if (currTime - lastBackPressTime < EXIT_INTERVAL) {
            // Killing the process ends the whole app, not just this activity.
            Process.killProcess(Process.myPid());
        } else {
            lastBackPressTime = currTime;
            Toast.makeText(getApplicationContext(), "再次点击退出应用", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_btn_not_approve:
                // Declining leaves the user on this screen; acceptance stays unset.
                Toast.makeText(getApplicationContext(), "阅读并同意后才可继续使用哦", Toast.LENGTH_LONG).show();
                break;
            case R.id.welcome_btn_approve:
                AppSettings.getInstance(this).setAgreementAccepted(true);
                // Only this screen is finished; nothing else is started here.
                finish();
                break;
            case R.id.welcome_user_xy:
                WebViewActivity.start(this, "https://docs.example/app/installation-agreement.html", getResources().getString(R.string.tips_claim_end));
                break;
            case R.id.welcome_user_zc:
                WebViewActivity.start(this, "https://docs.example/app/privacy-policy.html", getResources().getString(R.string.privacy_statement_simply));
                break;
            default:
                break;
        }
    }
}
