package ads;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal Image Loader's loading listener, with the failure handed on as an ImageFailReason.
 */
public abstract class ImageLoadCallback implements ImageLoadingListener {

    public abstract void onLoadingFailed(String imageUri, View view, ImageFailReason failReason);

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view, new ImageFailReason(failReason));
    }
}
