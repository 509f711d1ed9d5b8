/*
 * Immutable width and height pair for feed ads, where -1 and -2 mark an automatic width or height.
 */
package ads;

import android.support.annotation.IntRange;
import android.support.annotation.Keep;

@Keep
public class FeedAdSize {

    final int width;
    final int height;

    public static final int AUTO_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    @Keep
    public static final FeedAdSize AUTO_SIZE = new FeedAdSize(AUTO_WIDTH, AUTO_HEIGHT);

    private FeedAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Keep
    public static FeedAdSize of(@IntRange(from = 1) int width, @IntRange(from = 1) int height) {
        return new FeedAdSize(width, height);
    }

    @Keep
    public static FeedAdSize ofWidth(int width) {
        // ofWidth(300) yields 300 by AUTO_HEIGHT (-2); ofHeight mirrors this with AUTO_WIDTH.
        return new FeedAdSize(width, AUTO_HEIGHT);
    }

    @Keep
    public static FeedAdSize ofHeight(int height) {
        return new FeedAdSize(AUTO_WIDTH, height);
    }
}
