package ads;

import java.io.File;

/**
 * Size of a file, or of a folder's files down to a depth.
 */
public class FileSizeUtils {

    public static long sizeOf(File file, int maxDepth) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null && maxDepth > 0) {
            for (File child : children) {
                sum += sizeOf(child, maxDepth - 1);
            }
        }
        return sum;
    }
}
