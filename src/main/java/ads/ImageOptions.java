/*
 * Wraps Universal Image Loader's DisplayImageOptions.Builder so ad-card code can set placeholders,
 * bitmap decoding and caching through renamed setters. Each setter forwards to the library method
 * of the same meaning and returns this Builder so calls chain; build() is the inherited one.
 */
package ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader's display options, built under the names the ad cards use.
 */
public final class ImageOptions {
    /**
     * The class is never instantiated; it exists only to hold Builder.
     */
    private ImageOptions() {
    }

    public static class Builder extends DisplayImageOptions.Builder {
        public Builder setLoadingImage(int resId) {
            showImageOnLoading(resId);
            return this;
        }

        public Builder setEmptyImage(int resId) {
            showImageForEmptyUri(resId);
            return this;
        }

        public Builder setFailImage(int resId) {
            showImageOnFail(resId);
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config config) {
            bitmapConfig(config);
            return this;
        }

        public Builder setDecodingOptions(BitmapFactory.Options options) {
            decodingOptions(options);
            return this;
        }

        public Builder setMemoryCache(boolean cache) {
            cacheInMemory(cache);
            return this;
        }

        public Builder setDiskCache(boolean cache) {
            cacheOnDisk(cache);
            return this;
        }
    }
}
