/*
 * Decides how this app ranks against cooperating apps by comparing time stamps that peers publish
 * through CooperateTimeProvider. Peers are two hard-coded package names plus any launcher app
 * whose manifest meta-data maps LOCKSCREEN_ACTION_KEY to PRIVATE_ACTION. isOtherAppNewer holds the
 * core rule: shouldShow calls it with this app's stored stamp and isAnyPeerInstalled calls it with
 * 0. The remaining methods scan the same set of peers to find the newest package or to list all
 * stamps. A stamp of 0 or less always means the peer is absent or has nothing to report.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DuCandyInstallChecker {

    /**
     * Meta-data key read from each launcher app's application info.
     */
    public static final String LOCKSCREEN_ACTION_KEY = "du_lockscreen_action";

    public static final String PUBLIC_ACTION = "com.du.action.public";

    public static final String PRIVATE_ACTION = "com.du.action.private";

    public static boolean shouldShow(Context context) {
        // This app's own stored stamp, obtained from CandySettings, is the value that peers must
        // beat.
        long myTimeStamp = CandySettings.getInstance(context).getTimeStamp();
        return isOtherAppNewer(context, myTimeStamp);
    }

    /**
     * Returns true if a peer counts as newer than ts. Each of the two hard-coded packages checks
     * only the other one, with a strict greater-than test. Any other package returns true as soon
     * as either hard-coded peer has a positive stamp, whatever ts is. For example, with ts = 500
     * and peer stamps of 100 and 0, the result is true. Otherwise it falls through to the scan of
     * private launcher apps.
     */
    private static boolean isOtherAppNewer(Context context, long ts) {
        String peerPackage;
        String curPackage = context.getPackageName();
        long otherTs;
        // the two known peer packages check each other
        if (curPackage.equals("com.dianxinos.dxbs")) {
            peerPackage = "com.dianxinos.optimizer.duplay";
            otherTs = CooperateTimeProvider.getDuCandyTimeStamp(context, peerPackage);
        } else if (curPackage.equals("com.dianxinos.optimizer.duplay")) {
            peerPackage = "com.dianxinos.dxbs";
            otherTs = CooperateTimeProvider.getDuCandyTimeStamp(context, peerPackage);
        } else {
            // any other package yields to either known peer
            long duplayTs = CooperateTimeProvider.getDuCandyTimeStamp(context, "com.dianxinos.optimizer.duplay");
            long dxbsTs = CooperateTimeProvider.getDuCandyTimeStamp(context, "com.dianxinos.dxbs");
            // The larger of the two stamps, so a single positive peer is enough.
            otherTs = Math.max(duplayTs, dxbsTs);
            if (otherTs > 0) {
                return true;
            }
        }
        // Equal stamps do not count as newer. For any other package this point is reached only
        // when otherTs is 0 or less.
        if (otherTs > ts) {
            return true;
        }

        // The two hard-coded packages never look at private launcher apps.
        if (curPackage.equals("com.dianxinos.dxbs") || curPackage.equals("com.dianxinos.optimizer.duplay")) {
            return false;
        }

        // check private launcher app
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // GET_META_DATA is needed so that applicationInfo.metaData is filled in; without it no
        // private peer could ever match.
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                String packageName = info.activityInfo.packageName;
                // This app is skipped because its own stamp is ts itself.
                if (TextUtils.isEmpty(packageName) || packageName.equals(curPackage)) {
                    continue;
                }
                Bundle bundle = info.activityInfo.applicationInfo.metaData;
                if (bundle != null) {
                    String action = bundle.getString(LOCKSCREEN_ACTION_KEY);
                    if (!TextUtils.isEmpty(action) && action.equals(PRIVATE_ACTION)) {
                        // A package with several launcher activities is queried once per activity;
                        // the first stamp greater than ts wins.
                        long peerTs = CooperateTimeProvider.getDuCandyTimeStamp(context, packageName);
                        if (peerTs > ts) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean isAnyPeerInstalled(Context context) {
        // With ts = 0, any positive peer stamp counts; for the two hard-coded packages only the
        // other hard-coded one is considered.
        return isOtherAppNewer(context, 0);
    }

    /**
     * Returns true if some other launcher app marked with PRIVATE_ACTION reports a positive last
     * time stamp; this uses the last-stamp query rather than the current one.
     */
    public static boolean hasPrivateLauncherApp(Context context) {
        // check private launcher app
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (apps != null) {
            String curPackage = context.getPackageName();
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                String packageName = info.activityInfo.packageName;
                if (TextUtils.isEmpty(packageName) || packageName.equals(curPackage)) {
                    continue;
                }
                Bundle bundle = info.activityInfo.applicationInfo.metaData;
                if (bundle != null) {
                    String action = bundle.getString(LOCKSCREEN_ACTION_KEY);
                    if (!TextUtils.isEmpty(action) && action.equals(PRIVATE_ACTION)) {
                        long otherTs = CooperateTimeProvider.getDuCandyLastTimeStamp(context, packageName);
                        if (otherTs > 0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the package with the largest positive stamp, or null if none is positive. Ties keep
     * the earlier candidate, in this order: the first hard-coded package, then the second, then
     * launcher order. For example, if both hard-coded packages report 100, the first one is kept.
     * This app is not excluded here.
     */
    public static String findLatestPeerPackage(Context context) {
        String foundPkg = null;
        long maxTs = CooperateTimeProvider.getDuCandyTimeStamp(context, "com.dianxinos.dxbs");
        if (maxTs > 0) {
            foundPkg = "com.dianxinos.dxbs";
        }
        long ts = CooperateTimeProvider.getDuCandyTimeStamp(context, "com.dianxinos.optimizer.duplay");
        // A strict comparison, so the second hard-coded package replaces the first only when its
        // stamp is higher.
        if (ts > maxTs) {
            foundPkg = "com.dianxinos.optimizer.duplay";
            maxTs = ts;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                String packageName = info.activityInfo.packageName;
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                Bundle bundle = info.activityInfo.applicationInfo.metaData;
                if (bundle != null) {
                    String action = bundle.getString(LOCKSCREEN_ACTION_KEY);
                    if (!TextUtils.isEmpty(action) && action.equals(PRIVATE_ACTION)) {
                        // Reuses ts for each launcher app; only a stamp strictly above the current
                        // maximum moves the result.
                        ts = CooperateTimeProvider.getDuCandyTimeStamp(context, packageName);
                        if (ts > maxTs) {
                            foundPkg = packageName;
                            maxTs = ts;
                        }
                    }
                }
            }
        }
        return foundPkg;
    }

    /**
     * Collects every positive peer stamp, with the two hard-coded packages added first. This app
     * and duplicate packages are not excluded, so the same stamp can appear more than once. The
     * list is returned newest first.
     */
    public static List<Long> getPeerTimeStamps(Context context) {
        List<Long> list = new ArrayList<Long>();
        // the two known peer packages first
        long dxbsTs = CooperateTimeProvider.getDuCandyTimeStamp(context, "com.dianxinos.dxbs");
        if (dxbsTs > 0) {
            list.add(dxbsTs);
        }
        long duplayTs = CooperateTimeProvider.getDuCandyTimeStamp(context, "com.dianxinos.optimizer.duplay");
        if (duplayTs > 0) {
            list.add(duplayTs);
        }
        // check private launcher app
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                String packageName = info.activityInfo.packageName;
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                Bundle bundle = info.activityInfo.applicationInfo.metaData;
                if (bundle != null) {
                    String action = bundle.getString(LOCKSCREEN_ACTION_KEY);
                    if (!TextUtils.isEmpty(action) && action.equals(PRIVATE_ACTION)) {
                        long ts = CooperateTimeProvider.getDuCandyTimeStamp(context, packageName);
                        if (ts > 0) {
                            list.add(ts);
                        }
                    }
                }
            }
        }
        // The list is sorted in place, and the same instance is returned.
        return sortByTime(list);
    }

    // newest time stamp first
    private static List<Long> sortByTime(List<Long> timeList) {

        // Swapping the arguments to Long.compare sorts in descending order without the overflow
        // that subtracting longs could cause; for example, [5, 9, 7] becomes [9, 7, 5].
        Collections.sort(timeList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTimeStamps((Long) o1, (Long) o2);
            }

            public int compareTimeStamps(Long timeStamp1, Long timeStamp2) {
                return Long.compare(timeStamp2, timeStamp1);
            }

        });
        return timeList;
    }

}
