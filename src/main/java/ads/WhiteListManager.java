package ads;

/**
 * Another name of the settings store {@link AppSettings}: same file, same keys.
 */
public class WhiteListManager extends AppSettings {
}
