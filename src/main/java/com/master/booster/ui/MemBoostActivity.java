/*
 * Scans the running apps off the list screen and shows one row per app that is not this app and
 * that ActivityThemer.AppLoader can describe. Apps the scan marks selected start out ticked. The
 * Boost button copies the ticks back onto the RunningApp objects, adds up their memory and hands
 * the list to AccelerateHelper.startSpeedup along with the inner BoostView. When the speed-up
 * calls onProgress, the ticked rows are removed and the freed total is shown. The selected set is
 * shared with TaskListAdapter, so ticking in the list and the button logic see the same state.
 */
package com.master.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.AccelerateHelper;
import ads.ActivityThemer;
import ads.AppListItem;
import ads.BoostUi;
import ads.IntentHelper;
import ads.RunningApp;
import ads.ScanCallback;
import ads.SizeFormatter;
import ads.TaskListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Memory boost: lists the running apps (not this app, not on the ignore list) with their memory;
 * Boost kills the ticked ones and shows the memory they held.
 */
public class MemBoostActivity extends AppCompatActivity
        implements TaskListAdapter.SelectionListener, View.OnClickListener {

    /**
     * The scan results that got a row, kept in the same order as items; these objects are what
     * startSpeedup receives.
     */
    private final List<RunningApp> runningApps = new ArrayList<RunningApp>();
    /**
     * Rows shown by the adapter, one per kept RunningApp.
     */
    private final List<AppListItem> items = new ArrayList<AppListItem>();
    /**
     * Package names currently ticked. The adapter writes to this same set, and onProgress removes
     * names from it as their rows go.
     */
    private final HashSet<String> selected = new HashSet<String>();
    private TaskListAdapter adapter;
    private Button boostButton;
    private TextView resultText;
    /**
     * Final and built with the activity, so the scan's onStart can set its state before any view
     * lookup.
     */
    private final BoostView boostView = new BoostView();
    /**
     * Sum of the ticked apps' unscaled memorySize, worked out on the Boost click and shown once
     * the speed-up reports back.
     */
    private long freedBytes;

    /**
     * The from and to extras go into the intent; IntentHelper.handleIntent in onCreate is handed
     * this intent.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, MemBoostActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", MemBoostActivity.class.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_mem_boost);
        IntentHelper.handleIntent(getIntent());
        findViewById(R.id.main_title_left_button).setOnClickListener(this);
        boostButton = (Button) findViewById(R.id.boost_button);
        boostButton.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.boost_result);
        adapter = new TaskListAdapter(this, getPackageManager(), selected, items);
        adapter.setSelectionListener(this);
        ((ListView) findViewById(R.id.boost_app_list)).setAdapter(adapter);
        // The scan reports onStart, then onResult with the list; the state moves from DETECTION to
        // LIST_END in showApps.
        AccelerateHelper.scanRunningApps((byte) 1, new ScanCallback() {
            @Override
            public void onStart() {
                boostView.setState(BoostUi.BoostState.DETECTION);
            }

            @Override
            public void onResult(List<RunningApp> result) {
                showApps(result);
            }
        });
    }

    private void showApps(List<RunningApp> result) {
        for (RunningApp app : result) {
            // This app's own entry is never listed; an app that toAppInfo cannot turn into a row
            // (it returns null) is skipped as well.
            AppListItem info = app.isSelf ? null : ActivityThemer.AppLoader.toAppInfo(getPackageManager(), app.packageName, true);
            if (info == null) {
                continue;
            }
            // The row's size is the scan's value divided by 1024, while freedBytes adds the raw
            // value. A raw 2,097,152, for example, shows as 2048 in the row.
            info.memorySize = app.memorySize / 1024;
            runningApps.add(app);
            items.add(info);
            if (app.selected) {
                selected.add(app.packageName);
            }
        }
        adapter.notifyDataSetChanged();
        // The adapter is not asked about the pre-ticked apps, so the button is enabled here from
        // the set's size.
        onSelectionChanged(selected.size());
        boostView.setState(BoostUi.BoostState.LIST_END);
    }

    @Override
    public void onSelectionChanged(int count) {
        // Stays disabled while a speed-up is running, even if rows are ticked.
        boostButton.setEnabled(count > 0 && boostView.getState() != BoostUi.BoostState.SPEEDUP);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_title_left_button) {
            onBackPressed();
            return;
        }
        // Resets the total so a second boost counts only its own apps.
        freedBytes = 0;
        for (RunningApp app : runningApps) {
            // Writes the current ticks onto each RunningApp, which is how startSpeedup learns
            // which apps to act on.
            app.selected = selected.contains(app.packageName);
            if (app.selected) {
                freedBytes += app.memorySize;
            }
        }
        // Going to SPEEDUP before the call also keeps onSelectionChanged from enabling the button
        // while the speed-up runs.
        boostView.setState(BoostUi.BoostState.SPEEDUP);
        boostButton.setEnabled(false);
        AccelerateHelper.startSpeedup(this, runningApps, boostView, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells MainActivity's receiver that the user came back, using the package name plus
        // BACK_ACTION_KEY as the action.
        sendBroadcast(new Intent(getPackageName() + MainActivity.BACK_ACTION_KEY));
    }

    /** The boost's progress surface: the result line under the title. */
    private class BoostView implements BoostUi {
        /**
         * Shared state read by onSelectionChanged: START, then DETECTION, LIST_END, SPEEDUP and
         * SPEEDUP_END.
         */
        private BoostState state = BoostState.START;

        /** Called from the boost's background task once the ticked apps are killed. */
        @Override
        public void onProgress(int percent) {
            // The callback comes from a background task, so the list and text changes are posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes each row whose package was still ticked, and clears that tick from
                    // the set in the same step. A package that is not in the set keeps its row.
                    for (Iterator<AppListItem> it = items.iterator(); it.hasNext(); ) {
                        if (selected.remove(it.next().packageName)) {
                            it.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Shows freedBytes formatted by SizeFormatter in the boost_freed string.
                    resultText.setText(getString(R.string.boost_freed, SizeFormatter.format(freedBytes)));
                    resultText.setVisibility(View.VISIBLE);
                    // Leaving SPEEDUP lets onSelectionChanged enable the button again once
                    // something is ticked.
                    setState(BoostState.SPEEDUP_END);
                }
            });
        }

        @Override
        public void setState(BoostState state) {
            this.state = state;
        }

        @Override
        public BoostState getState() {
            return state;
        }

        /**
         * This screen shows only the final result, so the duration, count, progress and listener
         * hooks are left empty.
         */
        @Override
        public void setDuration(long duration) {
        }

        @Override
        public void setMaxCount(int max) {
        }

        @Override
        public void setProgress(int progress) {
        }

        @Override
        public void setSpeedupCount(int count) {
        }

        @Override
        public void cancel() {
            // A cancel from the speed-up closes the whole screen.
            finish();
        }

        @Override
        public void setListener(BoostListener listener) {
        }
    }
}
