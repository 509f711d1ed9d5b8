/*
 * Stores a request code and permissions until request() passes them to ActivityCompat, so both
 * must be set first. The result handler is static and works by reflection: it decides whether
 * anything was denied and, if so, runs the matching annotated method on whatever target object it
 * is given.
 */
package ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.lang.reflect.Method;

/**
 * Asks for run-time permissions. The activity forwards its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult}; when a permission was denied, the activity's method
 * annotated {@link PermissionDenied} with the same request code is called.
 */
public class PermissionRequester {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequester permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
            int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // denied; otherwise a single non-granted entry is enough.
        boolean denied = grantResults.length == 0;
        for (int result : grantResults) {
            denied |= result != PackageManager.PERMISSION_GRANTED;
        }
        if (!denied) {
            return;
        }
        // Only methods declared on the target's own class are searched, not inherited ones. The
        // match is invoked with no arguments, and only the first match found runs, although
        // getDeclaredMethods returns methods in no fixed order.
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionDenied annotation = method.getAnnotation(PermissionDenied.class);
            if (annotation != null && annotation.requestCode() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (ReflectiveOperationException e) {
                    // A denied-handler that throws surfaces here as an IllegalStateException
                    // wrapping the reflective exception.
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
