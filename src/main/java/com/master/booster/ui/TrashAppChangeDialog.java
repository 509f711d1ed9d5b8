/*
 * Dialog-styled activity that reports how much space an app's leftover files take, after an
 * install or an uninstall, and offers to clean them. onCreate reads the app name, package, file
 * paths and flags from the intent, sums the file sizes and builds an HTML message. With no paths,
 * or with no package name, it finishes right away. Cancel only closes. Clean closes and opens the
 * main screen tagged with this class's name.
 */
package com.master.booster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.AppConfig;
import ads.FileSizeUtils;
import ads.IconLoader;
import ads.SizeFormatter;

import java.io.File;
import java.util.ArrayList;

public class TrashAppChangeDialog extends Activity implements View.OnClickListener {

    /**
     * These are the extra keys read in onCreate. EXTRA_FILE_PATHS holds a string list,
     * EXTRA_SUGGEST_CLEAN an integer list, and EXTRA_FROM_INSTALL a boolean that defaults to
     * false.
     */
    public static final String EXTRA_APP_NAME = "extra_app_name";
    public static final String EXTRA_PKG_NAME = "extra_pkg_name";
    public static final String EXTRA_FILE_PATHS = "extra_file_paths";
    public static final String EXTRA_SUGGEST_CLEAN = "extra_suggest_clean";
    public static final String EXTRA_FROM_INSTALL = "extra_from_install";

    private static final String TAG = "TrashAppChangeDialog";
    private TextView mCancel;
    private TextView mClean;
    private TextView mMsg;
    private ImageView mIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_dialog);
        Intent intent = getIntent();
        boolean fromInstall = intent.getBooleanExtra(EXTRA_FROM_INSTALL, false);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        String pkgName = intent.getStringExtra(EXTRA_PKG_NAME);
        ArrayList<String> filePaths = intent.getStringArrayListExtra(EXTRA_FILE_PATHS);
        // A null or empty path list ends the activity before any view is filled, because there is
        // no size to report.
        if (filePaths != null && !filePaths.isEmpty()) {
            long spaceSize = computeTotalSize(filePaths);
            if (AppConfig.DEBUG) {
                Log.i(TAG, "OnCreate this=" + this + ",mFromInstall=" + fromInstall
                    + ",appName=" + appName + ",pkgName=" + pkgName + ",size=" + spaceSize);
            }
            // A zero total is shown as 4096 bytes (1024 * 4) instead of zero. This happens when
            // every file is empty, or when reading fails at the very first path.
            if (spaceSize == 0) {
                spaceSize = 1024 * 4;
            }
            // isIgnoreList is always passed as false here. The message text depends only on
            // fromInstall, appName and the size.
            showDialog(fromInstall, appName, pkgName, filePaths, spaceSize, false,
                intent.getIntegerArrayListExtra(EXTRA_SUGGEST_CLEAN));
        } else {
            finish();
        }
    }

    private void showDialog(boolean fromInstall, String appName, String pkgName,
        ArrayList<String> filePaths, long spaceSize, boolean isIgnoreList,
        ArrayList<Integer> suggestClean) {
        String message;
        // fromInstall picks the install wording; otherwise the uninstall wording is used. Both
        // format strings take the app name first and then the formatted size.
        if (fromInstall) {
            message = String.format(getString(R.string.dialog_detail), appName,
                SizeFormatter.format(spaceSize));
        } else {
            message = String.format(getString(R.string.trash_uninstall_files), appName,
                SizeFormatter.format(spaceSize));
        }

        mCancel = (TextView) findViewById(R.id.trash_clean_dialog_cancel);
        mClean = (TextView) findViewById(R.id.trash_clean_dialog_clean);
        mMsg = (TextView) findViewById(R.id.trash_clean_apk_msg);
        mIcon = (ImageView) findViewById(R.id.trash_clean_apk_icon);

        mClean.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // The two-argument Html.fromHtml exists only from API 24, so up to Marshmallow (API 23)
        // the one-argument form is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            mMsg.setText(Html.fromHtml(message));
        } else {
            mMsg.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        }
        // The message is already set when this check runs, so a null package name finishes the
        // activity after its text has been filled.
        if (pkgName != null) {
            mIcon.setImageDrawable(IconLoader.getAppIcon(pkgName));
        } else {
            finish();
        }
    }

    /**
     * Adds FileSizeUtils.sizeOf for each path in order, passing 20 as given. An exception stops
     * the loop and returns the partial sum. For example, path A at 3000 bytes followed by a path B
     * that throws gives 3000.
     */
    private long computeTotalSize(ArrayList<String> filePaths) {
        long sum = 0;
        if (filePaths == null || filePaths.isEmpty()) {
            return sum;
        }
        try {
            for (String item : filePaths) {
                File file = new File(item);
                sum += FileSizeUtils.sizeOf(file, 20);
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return sum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.trash_clean_dialog_cancel:
            finish();
            break;
        // finish is called before the launch, but this activity can still serve as the context for
        // starting MainActivity.
        case R.id.trash_clean_dialog_clean:
            finish();
            MainActivity.launch(this, TrashAppChangeDialog.class.getSimpleName());
            break;
        default:
            break;
        }
    }
}
