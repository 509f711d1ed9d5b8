package ads;

/**
 * Debug log of the clean-lock stats.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
