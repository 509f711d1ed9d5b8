package com.mbl.ap.st;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.master.booster.ui.TrashAppChangeDialog;

import java.io.File;
import java.util.ArrayList;

import ads.PackageRetainedMonitor;

/**
 * Package changes (registered by AdSdk). An added package is handed to PackageRetainedMonitor;
 * an uninstalled one whose folders stay under external storage (Android/data, Android/obb)
 * opens TrashAppChangeDialog with those paths.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String pkg = data.getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            PackageRetainedMonitor.onPackageAdded(pkg, replacing);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !replacing) {
            ArrayList<String> paths = new ArrayList<>();
            File root = Environment.getExternalStorageDirectory();
            for (String folder : new String[] {"Android/data/", "Android/obb/"}) {
                File file = new File(root, folder + pkg);
                if (file.exists()) {
                    paths.add(file.getPath());
                }
            }
            if (!paths.isEmpty()) {
                // The app's label went with it, so the package name stands for it.
                Intent dialog = new Intent(context, TrashAppChangeDialog.class)
                        .putExtra(TrashAppChangeDialog.EXTRA_APP_NAME, pkg)
                        .putExtra(TrashAppChangeDialog.EXTRA_PKG_NAME, pkg)
                        .putStringArrayListExtra(TrashAppChangeDialog.EXTRA_FILE_PATHS, paths)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialog);
            }
        }
    }
}
