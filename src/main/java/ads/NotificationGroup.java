/*
 * Groups the notifications of one app under its package name, label and icon. These three are
 * fixed at construction, and the list starts empty.
 */
package ads;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored notifications of one app, with the app's name and icon.
 */
public class NotificationGroup {
    private final String packageName;
    private final String name;
    private final Drawable icon;
    private final List<NotificationItem> children = new ArrayList<>();

    NotificationGroup(String packageName, String name, Drawable icon) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it changes the group.
     */
    public List<NotificationItem> getChildren() {
        return children;
    }
}
