/*
 * debug starts from the constant DEBUG and can be changed at run time.
 */
package ads;

/**
 * Debug switch.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    public static boolean debug = DEBUG;
}
