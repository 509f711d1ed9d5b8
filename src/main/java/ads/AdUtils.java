package ads;

/**
 * Holds statics only, and the private constructor blocks instances.
 */
public final class AdUtils {
    private AdUtils() {
    }
}
