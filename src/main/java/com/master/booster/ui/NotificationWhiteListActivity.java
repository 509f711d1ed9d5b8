/*
 * Shows a list of installed apps for the notification white list. onCreate tints the status bar,
 * binds the views and attaches an empty adapter. It then loads the apps on a background thread and
 * posts the result back to the main thread, where the progress bar is hidden and the adapter is
 * filled. The back button finishes the activity. Starting another activity and finishing each play
 * a horizontal slide in the matching direction.
 */
package com.master.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.AppListItem;
import ads.AppListAdapter;
import ads.ColorUtils;
import ads.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationWhiteListActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    private ListView listView;
    private AppListAdapter adapter;
    private PackageManager packageManager;
    private ProgressBar progressBar;

    private List<AppListItem> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }
        // The package manager is stored before loadApps runs, because the background runnable
        // passes it to the loader.
        packageManager = getPackageManager();
        initViews();
        loadApps();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.notification_white_list);
    }

    private void loadApps() {
        // The adapter is attached while still empty. It receives the apps only when the background
        // load posts back, and until then the progress bar stays visible.
        adapter = new AppListAdapter(this);
        listView.setAdapter(adapter);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread, and its result replaces the apps field. The flag
                // is passed as true here, while WhiteListActivity passes false to the same loader.
                apps = ActivityThemer.getAppLoader(NotificationWhiteListActivity.this).loadApps(NotificationWhiteListActivity.this, packageManager, true);
                // Views may only be changed on the main thread, so hiding the progress bar and
                // setting the apps are posted there together.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        adapter.setApps(apps);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the start call directly so that the new screen
        // slides in from the right.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing reverses the opening animation, so the screen slides back out to the right.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }
}
