/*
 * Holds the shared OkHttp client and the helpers every SDK request goes through. ensureClient
 * builds one client lazily with 15 s timeouts and the device interceptor. buildRequest tags a
 * request so the interceptor appends device and app query parameters and a User-Agent, then strips
 * the tag. serverUrl lets a default-preferences setting send requests to another server while
 * keeping the path. client stays null until ensureClient runs, so callers call it first.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NetworkClient {
    public static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized void ensureClient() {
        if (null == client) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new DeviceHeaderInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }

    // The marker header asks the interceptor to append device query parameters.
    public static Request.Builder buildRequest() {
        return new Request.Builder()
                .header("x-with-args", "true");
    }

    /** Setting (default preferences) that replaces the policy and report server's scheme and host. */
    public static final String KEY_AD_SERVER = "ad_server_url";

    /** The url on the server the setting names (e.g. "http://127.0.0.1:8080"), or as given. */
    static String serverUrl(String url) {
        String base = PreferenceManager.getDefaultSharedPreferences(AdSdk.getInstance().context)
                .getString(KEY_AD_SERVER, "");
        // Only the path of the given url is kept, after the setting's value; its scheme, host and
        // query are dropped. Example: with the setting present, a url with path /cn/cf becomes the
        // setting's value followed by /cn/cf.
        return TextUtils.isEmpty(base) ? url : base + HttpUrl.parse(url).encodedPath();
    }

    /**
     * Reads the values that stay fixed for the process once, in its constructor, while operator,
     * IMEI, locale, network type and session id are read again for each request. Construction
     * needs AdSdk's context, so ensureClient must run after the SDK has one.
     */
    static final class DeviceHeaderInterceptor implements Interceptor {
        private String screenHeight;
        private String screenWidth;
        private String dpi;
        private String androidId;
        private String userAgent;
        private String packageName;
        private String versionName;
        private String versionCode;

        public DeviceHeaderInterceptor() {
            Context context = AdSdk.getInstance().context;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenHeight = String.valueOf(metrics.heightPixels);
            screenWidth = String.valueOf(metrics.widthPixels);
            dpi = Integer.toString(metrics.densityDpi);
            androidId = DeviceInfo.getAndroidId(context);
            userAgent = DeviceInfo.getUserAgent(context);
            packageName = context.getPackageName();
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
                versionCode = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
                versionName = "unknown";
                versionCode = "unknown";
            }
        }

        @Override
        public final Response intercept(@NonNull Chain chain) throws IOException {

            Request request = chain.request();
            // Requests built without buildRequest pass through unchanged.
            if (!"true".equals(request.header("x-with-args"))) {
                return chain.proceed(request);
            }
            Context context = AdSdk.getInstance().context;
            // Host and path are set to their own values, so the url and any existing query
            // parameters are kept before the new parameters are appended.
            HttpUrl.Builder urlBuilder =
                    request.url()
                            .newBuilder()
                            .host(request.url().host())
                            .encodedPath(request.url().encodedPath());
            urlBuilder.addQueryParameter("h", screenHeight);
            urlBuilder.addQueryParameter("w", screenWidth);
            urlBuilder.addQueryParameter("model", Build.MODEL);
            urlBuilder.addQueryParameter("vendor", Build.MANUFACTURER);
            urlBuilder.addQueryParameter("sdk", String.valueOf(Build.VERSION.SDK_INT));
            urlBuilder.addQueryParameter("dpi", dpi);
            urlBuilder.addQueryParameter("sv", "4");
            urlBuilder.addQueryParameter("svn", "1.2.0");
            urlBuilder.addQueryParameter("pkg", packageName);
            urlBuilder.addQueryParameter("v", versionCode);
            urlBuilder.addQueryParameter("vn", versionName);
            urlBuilder.addQueryParameter("os", "android");
            String operator = DeviceInfo.getOperator(context);
            // op and imei are added only when non-empty; the other parameters are added on every
            // tagged request.
            if (!TextUtils.isEmpty(operator)) {
                urlBuilder.addQueryParameter("op", operator);
            }
            String imei = DeviceInfo.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                urlBuilder.addQueryParameter("imei", imei);
            }
            urlBuilder.addQueryParameter("locale", DeviceInfo.getLocale(context));
            urlBuilder.addQueryParameter("ntt", DeviceInfo.getNetworkType(context));
            urlBuilder.addQueryParameter("aid", androidId);
            urlBuilder.addQueryParameter("ls", PolicyPrefs.getSessionId());
            HttpUrl url = urlBuilder.build();

            // Method and body are carried over, User-Agent is replaced, and the marker header is
            // removed so it is never sent.
            Request newRequest = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(url)
                    .header("User-Agent", userAgent)
                    .removeHeader("x-with-args")
                    .build();
            return chain.proceed(newRequest);
        }
    }
}
