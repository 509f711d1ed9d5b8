package ads;

import android.content.Context;

import java.io.File;

final class CacheDirUtils {
    /** A folder under the app's cache directory, created when missing. */
    static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
