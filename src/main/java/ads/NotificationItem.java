package ads;

import android.graphics.drawable.Drawable;

/**
 * One notification taken from the status bar: the posting app, its title and text, and when it
 * was posted. The icon is the posting app's, filled in when the list is read.
 */
public class NotificationItem {
    private final String packageName;
    private final String title;
    private final String message;
    private final long time;
    Drawable icon;

    public NotificationItem(String packageName, String title, String message, long time) {
        this.packageName = packageName;
        this.title = title;
        this.message = message;
        this.time = time;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public Drawable getIcon() {
        return icon;
    }
}
