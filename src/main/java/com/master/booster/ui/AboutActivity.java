/*
 * Shows the about screen with the app version, a feedback mail line and two underlined links that
 * open pages in WebViewActivity. start launches it with extra.from and extra.to extras, which
 * onCreate hands to IntentHelper after theming, setting the layout and reporting an activity
 * level. onClick sends the back button to finish, which also plays the left-enter and right-exit
 * transition.
 */
package com.master.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.AnalyticsReporter;
import ads.IntentHelper;
import ads.ColorUtils;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "AboutActivity";

    /**
     * c should be an Activity context, since no FLAG_ACTIVITY_NEW_TASK is added before
     * startActivity.
     */
    public static void start(Context c, String from) {
        Intent intent = new Intent(c, AboutActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", AboutActivity.class.getSimpleName());
        c.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_about);
        AnalyticsReporter.reportActiveLevel(2);
        IntentHelper.handleIntent(getIntent());
        // Window.setStatusBarColor exists only from Lollipop, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.mainpage_bg_color)));
        }
        initViews();
    }

    private void initViews() {
        findViewById(R.id.about_back_button).setOnClickListener(this);
        TextView tvMail = (TextView) findViewById(R.id.tv_about_mail);
        // The text reads as the feedback label, a colon, then the mail address string.
        tvMail.setText(getResources().getString(R.string.main_avtivity_feedback) + ":" + getResources().getString(R.string
                .about_us_mail));
        TextView tvClaim = (TextView) findViewById(R.id.text_claim_end);
        tvClaim.setOnClickListener(this);
        // Wrapping the string in u tags and passing it through Html.fromHtml underlines it so it
        // looks like a link.
        tvClaim.setText(Html.fromHtml("<u>" + getResources().getString(R.string
                .tips_claim_end) + "</u>"));
        TextView tvPrivate = (TextView) findViewById(R.id.text_private_end);
        tvPrivate.setOnClickListener(this);
        tvPrivate.setText(Html.fromHtml("<u>" + getResources().getString(R.string
                .privacy_statement_simply) + "</u>"));
        TextView version = (TextView) findViewById(R.id.about_version);
        PackageManager pm = this.getPackageManager();
        // If getPackageInfo throws for the own package name, the version view keeps whatever text
        // the layout gave it.
        try {
            String pkName = this.getPackageName();
            String versionName = pm.getPackageInfo(pkName, 0).versionName;
            // For a versionName of 1.2.3 this shows v1.2.3.
            version.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish means every path that calls it, the back button included, plays the
        // same slide-out animation.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back_button:
                finish();
                break;
            case R.id.text_claim_end:
                // Opens the installation agreement page, titled with the same string the link
                // shows.
                WebViewActivity.start(this,"https://policy.example/app/installation-agreement.html",getResources().getString
                        (R.string.tips_claim_end));
                break;
            case R.id.text_private_end:
                // Opens the privacy policy page, titled with the same string the link shows.
                WebViewActivity.start(this,"https://policy.example/app/privacy-policy.html",getResources().getString
                        (R.string.privacy_statement_simply));
                break;
        }
    }
}
