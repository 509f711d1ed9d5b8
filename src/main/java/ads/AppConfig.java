package ads;

/**
 * Debug switch, plus another name of the settings store {@link AppSettings}.
 */
public class AppConfig extends AppSettings {

    public static final boolean DEBUG = false;

    public static boolean debug = DEBUG;
}
