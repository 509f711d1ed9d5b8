/*
 * Process-wide singleton that holds the application context and image loader, plus a Builder that
 * configures and starts the SDK. Builder.init validates the settings and fills the singleton's
 * fields. It then opens the app-id-specific preferences, starts EventManager and loads a policy
 * into PolicyManager, using the stored copy first and the provider's default otherwise. Next it
 * schedules the remote policy fetch and, on Android 8+ in the main process, replaces the manifest
 * package receiver with a runtime-registered one. init must run before anything reads
 * getInstance().context or imageLoader, because both stay null until then.
 */
package ads;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mbl.ap.st.PackageChangeReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdSdk {

    @Keep
    public static final String VERSION_NAME = "1.2.0";
    @Keep
    public static final int VERSION_CODE = 38;
    /**
     * Created eagerly when the class loads; init only fills in its fields and never replaces the
     * instance.
     */
    private static AdSdk INSTANCE = new AdSdk();
    public Context context;
    public ImageLoader imageLoader;
    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }


    /**
     * <br/>获取当前进程名
     *
     * @param context context
     * @return 当前进程名，获取失败返回null
     */
    private static String getProcessName(Context context) {
        // Finds the running process whose pid matches this one. It returns null when the activity
        // service or the process list is unavailable, or when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am
                .getRunningAppProcesses();
        if (processes == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    @Keep
    public interface ImageLoader {
        void loadImage(String url, ImageView imageView);

        void loadImageWithPlaceholder(String url, ImageView imageView, @DrawableRes int placeholderResId);
    }

    /**
     * Collects settings for init. appId and imageLoader are required, and policyProvider is
     * optional, since init only needs it when no policy has been stored yet.
     */
    @Keep
    public static class Builder {
        String appId;
        PolicyProvider policyProvider;
        ImageLoader imageLoader;
        Application application;

        private Builder(@NonNull Application application) {
            this.application = application;
        }

        @Keep
        public static Builder of(@NonNull Application application) {
            return new Builder(application);
        }

        @Keep
        public Builder setPolicyProvider(@Nullable PolicyProvider policyProvider) {
            this.policyProvider = policyProvider;
            return this;
        }

        @Keep
        public Builder setImageLoader(@NonNull ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        @Keep
        public Builder setAppId(@NonNull String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * A missing appId or imageLoader fails fast here, before init changes any shared state.
         */
        final void validate() {
            if (imageLoader == null) {
                throw new IllegalArgumentException
                        ("ImageLoader not set, See Builder.imageLoader(ImageLoader)");
            }
            if (appId == null) {
                throw new IllegalArgumentException
                        ("AppId not set, See Builder.appId(String)");
            }
        }

        @Keep
        public void init() {
            validate();

            final AdSdk inst = AdSdk.getInstance();
            // The Application itself serves as the context, so the stored reference is not tied to
            // any activity.
            final Context appContext = inst.context = application;
            inst.imageLoader = imageLoader;

            final String appId = this.appId;
            // The preferences file name includes the app id, so different app ids keep separate
            // stored policies and fetch stamps.
            PolicyPrefs.prefs = application.getSharedPreferences("xp_config_" + appId, Context.MODE_PRIVATE);
            PolicyPrefs.prefs.edit().putString("xp_app_id", appId).apply();

            EventManager.init(appContext);

            final PolicyManager manager = PolicyManager.getInstance();
            final PolicyProvider policyProvider = this.policyProvider;

            manager.context = appContext;
            try {
                // A policy saved under policy_data takes priority over the provider's default, and
                // policy_id is applied with it as the log id.
                final String storedPolicy = PolicyPrefs.prefs.getString("policy_data", "");
                if (TextUtils.isEmpty(storedPolicy)) {
                    if (policyProvider == null) {
                        Logger.debug("PolicyManager", "init failed: no default provide");
                    } else {
                        Logger.debug("PolicyManager", "init use default provide");
                        try {
                            final ApiResponse r = ApiResponse.parse(policyProvider.getDefaultPolicy());
                            JSONObject data = r.data;
                            // A default response without a data object is parsed but not applied,
                            // leaving PolicyManager without a policy.
                            if (data != null) manager.applyPolicy(r.logId, data);
                        } catch (JSONException err) {
                            throw err;
                        } catch (Exception err) {
                            // Non-JSON failures are rewrapped as JSONException with the original
                            // stack trace, so the single outer catch logs every parse failure and
                            // init goes on to scheduling instead of aborting.
                            JSONException throwable = new JSONException(err.getMessage());
                            throwable.setStackTrace(err.getStackTrace());
                            throw throwable;
                        }
                    }
                } else {
                    manager.applyPolicy(PolicyPrefs.prefs.getString("policy_id", ""), new JSONObject(storedPolicy));
                }
            } catch (JSONException e) {
                Logger.warn("PolicyManager", "init failed", e);
            }

            // The stamp defaults to 0 when absent, so the first run after install posts the fetch
            // immediately.
            long nextFetchTime = PolicyPrefs.prefs.getLong("policy_next_stamp", 0L);
            long now = System.currentTimeMillis();
            if (now > nextFetchTime) {
                TaskScheduler.post(manager.fetchTask);
            } else {
                long delayBy = nextFetchTime - now;
                // 最长延迟18小时
                if (delayBy > 64800000L) {
                    // The delay is capped at 64800000 ms (18 h), and the stored stamp is rewritten
                    // to match. For example, a stamp 30 h ahead yields an 18 h delay and a new
                    // stamp 18 h from now.
                    delayBy = 64800000L;
                    PolicyPrefs.saveNextStamp(System.currentTimeMillis() + 64800000L);
                }
                TaskScheduler.postDelayed(manager.fetchTask, delayBy);
            }

            // From Android 8, manifest receivers no longer get implicit broadcasts such as package
            // changes. This step therefore runs only in the process named after the package; a
            // null process name also skips it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (appContext.getPackageName().equals(getProcessName(appContext))) {
                    try {
                        ComponentName componentName = new ComponentName(
                                appContext, "com.mbl.ap.st.PackageChangeReceiver");
                        PackageManager pm = appContext.getPackageManager();
                        // The manifest-declared receiver is disabled without killing the app, and
                        // any failure here is ignored so registration below still happens.
                        pm.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } catch (Exception ignored) {
                    }
                    Logger.debug("XManager", "installReceivers");

                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    // The package data scheme is required for package broadcasts to match this
                    // filter.
                    filter.addDataScheme("package");
                    BroadcastReceiver packageChangeReceiver = new PackageChangeReceiver();
                    appContext.registerReceiver(packageChangeReceiver, filter);
                }
            }
        }
    }
}
