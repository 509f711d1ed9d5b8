package ads;

/**
 * The app's own package, also the prefix of its broadcast actions.
 */
public class AppConstants {
    public static final String PACKAGE_NAME = "com.junk.clean.booster.qlb";
}
