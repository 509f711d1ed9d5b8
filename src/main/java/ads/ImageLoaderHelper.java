/*
 * Lazily configures the shared Universal Image Loader singleton once, with a disk cache in a
 * subdirectory from CacheDirUtils. It hands out that instance together with one reused set of
 * display options, which decode to RGB_565 and cache on disk but not in memory.
 */
package ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class ImageLoaderHelper {
    private static boolean initialized;
    private static DisplayImageOptions displayOptions;

    private static void initImageLoader(Context appContext) {
        File cacheDir = CacheDirUtils.getCacheDir(appContext, "examplecorp/imagecache/");
        // The disk cache size is 10 * 1024 * 1024 = 10485760 bytes, and loading runs on five
        // threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).diskCacheSize(10 * 1024 * 1024).diskCache(new UnlimitedDiskCache(cacheDir)).threadPoolSize(5).build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader(Context appContext) {
        // Double-checked lock so that init runs once. The flag is set only after init returns, so
        // if init throws, the next call tries again.
        if (!initialized) {
            synchronized (ImageLoaderHelper.class) {
                if (!initialized) {
                    initImageLoader(appContext);
                    initialized = true;
                }
            }
        }
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        }
        return displayOptions;
    }
}
