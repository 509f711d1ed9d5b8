package ads;

/**
 * Another name of {@link ScreenUtils}.
 */
public class DisplayHelper extends ScreenUtils {
}
