package ads;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

/**
 * Name of the running process; null when it cannot be read.
 */
public class ProcessUtils {

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            while (length < buffer.length && (read = in.read()) > 0) {
                buffer[length++] = (byte) read;
            }
            return length > 0 ? new String(buffer, 0, length) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
