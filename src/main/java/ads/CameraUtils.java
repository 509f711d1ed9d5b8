package ads;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera ids by facing and the resolution of each camera's largest picture size.
 */
public class CameraUtils {

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** The id of the first camera with this facing, or -1. */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** Megapixels of the camera with this facing, e.g. "13 MP"; empty when it cannot be opened. */
    public static String getCameraPixels(int facing) {
        int id = findCamera(facing);
        if (id < 0) {
            return "";
        }
        Camera camera = null;
        try {
            camera = Camera.open(id);
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            long max = 0;
            for (int i = 0; sizes != null && i < sizes.size(); i++) {
                max = Math.max(max, (long) sizes.get(i).width * sizes.get(i).height);
            }
            return max == 0 ? "" : Math.round(max / 1000000f) + " MP";
        } catch (RuntimeException e) {
            return "";
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
