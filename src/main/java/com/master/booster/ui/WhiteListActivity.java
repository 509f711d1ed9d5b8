/*
 * Lets the user choose apps to keep on a white list. onCreate reads the stored set of package
 * names from AppSettings and starts a background load of the installed apps. The inner adapter
 * draws each app with a checkbox, and each check change adds or removes that app's package name in
 * the set. Icons are decoded off the main thread, one load per row draw. setWhiteList is called
 * only when OK or the back button is pressed. Leaving by the system Back key does not call it.
 */
package com.master.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.AppListItem;
import ads.ColorUtils;
import ads.IntentHelper;
import ads.AppSettings;
import ads.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WhiteListActivity extends AppCompatActivity {
    private static final String TAG = "WhiteListActivity";

    private LayoutInflater inflater;
    private AppAdapter adapter;
    private List<AppListItem> apps = new ArrayList<AppListItem>();
    private PackageManager packageManager;
    private ListView listView;
    private Button okButton;
    private ImageView backButton;
    /**
     * lock is used only in loadApps, around reading the set and posting the load. The runnables it
     * posts run outside the lock.
     */
    private Object lock = new Object();
    /**
     * Holds the package names currently checked. The checkbox listeners change it in place, and
     * saveIgnoredPackages hands it back to AppSettings.
     */
    private Set<String> ignoredPackages;

    /**
     * Reads apps and ignoredPackages from the activity. The count stays 0 until the background
     * load's result replaces apps on the UI thread, which then calls notifyDataSetChanged.
     */
    class AppAdapter extends BaseAdapter {

        private AppAdapter() {}

        class ViewHolder {
            public ImageView icon;
            public CheckBox checkBox;
            public TextView name;
            /** The app this row shows now; a load for an app shown earlier leaves the row alone. */
            public AppListItem info;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder itemHolder;
            // A new row inflates its views and caches them in a ViewHolder tag. A recycled row is
            // cleared first, so the previous app's icon and name do not show while the new ones
            // load.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.add_to_ignore_list_item, parent, false);
                itemHolder = new ViewHolder();
                itemHolder.icon = (ImageView) convertView.findViewById(R.id.iv_adding_ignored_app_icon);
                itemHolder.name = (TextView) convertView.findViewById(R.id.tv_adding_ignored_app_name);
                itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_adding_ignored_app_checkbox);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
                itemHolder.icon.setImageBitmap(null);
                itemHolder.name.setText("");
            }

            final AppListItem info = apps.get(position);
            itemHolder.info = info;

            // The listener is replaced before setChecked. Otherwise, setting a recycled row's
            // state would fire the previous app's listener and change the wrong package.
            // setChecked then fires this new listener, which only adds or removes the same package
            // again, so the set stays the same.
            itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ignoredPackages.add(info.applicationInfo.packageName);
                    }
                    else {
                        ignoredPackages.remove(info.applicationInfo.packageName);
                    }
                }
            });

            itemHolder.checkBox.setChecked(ignoredPackages.contains(info.applicationInfo.packageName));

            // Every getView call posts a fresh background load, including for recycled rows. The
            // label is read from the item, and the icon is converted to a Bitmap off the main
            // thread.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final String label = info.label;
                    final Bitmap bitmap = ColorUtils.drawableToBitmap(info.applicationInfo.loadIcon(packageManager));
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a row bound to app A and then reused for app B may
                            // still receive A's result after B is bound. This identity check drops
                            // that late result.
                            if (itemHolder.info != info) {
                                return;
                            }
                            itemHolder.icon.setImageBitmap(bitmap);
                            itemHolder.name.setText(label);
                        }
                    });
                }
            });

            return convertView;
        }
    }

    /**
     * Puts the same extras as TempUnitActivity.start: the caller's name and this class's simple
     * name, which onCreate passes to IntentHelper.
     */
    public static void start(Context ctx, String from) {
        Intent intent = new Intent(ctx, WhiteListActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", WhiteListActivity.class.getSimpleName());
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_whitelist);
        IntentHelper.handleIntent(getIntent());

        // The inflater must be set before initViews attaches the adapter, because getView inflates
        // each row through it.
        inflater = LayoutInflater.from(this.getApplicationContext());
        // The package manager is used from background threads by both the app loader and the
        // per-row icon loads.
        packageManager = this.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.colorTopBack)));
        }
        // initViews must run first, because the result of loadApps calls notifyDataSetChanged on
        // the adapter created there.
        initViews();
        loadApps();
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveIgnoredPackages();
                finish();
            }
        });
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIgnoredPackages();
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_whitelist);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
    }

    private void loadApps() {
        synchronized (lock) {
            // The set is read synchronously, so it exists before any getView call. Rows can only
            // be drawn after the loaded list arrives, since apps stays empty until then.
            ignoredPackages = AppSettings.getInstance().getWhiteList();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Here the loader gets the application context and false as its flag, while
                    // NotificationWhiteListActivity passes true.
                    final List<AppListItem> loaded = ActivityThemer.getAppLoader(WhiteListActivity.this).loadApps(
                            WhiteListActivity.this.getApplicationContext(), packageManager, false);
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Swapped on the UI thread together with the notification, so the list
                            // never sees a count it was not told about.
                            apps = loaded;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Called from both the OK button and the back button, each time before finish.
     */
    private void saveIgnoredPackages() {
        AppSettings.getInstance().setWhiteList(ignoredPackages);
    }

    /**
     * Adds the slide-back transition to every exit, including exits that skip saveIgnoredPackages.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }
}
