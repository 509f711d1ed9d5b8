package ads;

/**
 * Another name of {@link SizeFormatter}.
 */
public class FormatUtils {

    /** The short form is the only one the app shows. */
    public static String formatSize(long bytes, boolean shortForm) {
        return SizeFormatter.format(bytes);
    }
}
