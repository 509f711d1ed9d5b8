/*
 * Each add keeps the in-memory list sorted by time, newest first, and rewrites the whole JSON
 * file; construction reads that file back. refreshGroups rebuilds the per-app groups from the
 * list, and getGroups returns only the result of the last refresh, so callers refresh before they
 * read groups. App names and icons come from AppInfo once per package. Icons are not written to
 * the file; they are looked up again on load. All public methods synchronize on the instance.
 */
package ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store of notifications the listener took from the status bar, kept in a JSON file so they
 * outlive the process. Newest first; {@link #report()} empties it after a clean.
 */
public class CleanReporter {
    private static final String FILE_NAME = "hidden_notifications.json";
    private static CleanReporter instance;

    private final Context context;
    private final File file;
    /**
     * Sorted by time, newest first; save() writes the items in this order, so load() reads them
     * back already sorted.
     */
    private final List<NotificationItem> items = new ArrayList<>();
    /**
     * Per-package cache of name and icon, kept for the instance's life; report() leaves it in
     * place.
     */
    private final Map<String, NotificationGroup> apps = new HashMap<>();
    /**
     * Replaced as a whole by refreshGroups() and report(), never changed in place.
     */
    private List<NotificationGroup> groups = new ArrayList<>();

    private CleanReporter(Context context) {
        this.context = context.getApplicationContext();
        this.file = new File(this.context.getFilesDir(), FILE_NAME);
        load();
    }

    public static synchronized CleanReporter getInstance(Context context) {
        // A new application (as in a test run) gets a store of its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CleanReporter(context);
        }
        return instance;
    }

    /** A copy of the stored notifications, newest first. */
    public synchronized List<NotificationItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized void add(NotificationItem item) {
        item.icon = app(item.getPackageName()).getIcon();
        int i = 0;
        // Only strictly newer items are skipped, so a tie goes before the existing item. With
        // times 300, 200 and 100, a new item at 200 lands at index 1.
        while (i < items.size() && items.get(i).getTime() > item.getTime()) {
            i++;
        }
        items.add(i, item);
        save();
    }

    /** Empties the store once the user has cleaned the notifications. */
    public synchronized void report() {
        items.clear();
        groups = new ArrayList<>();
        save();
    }

    /** Regroups the stored notifications by app, the app with the newest first. */
    synchronized void refreshGroups() {
        Map<String, NotificationGroup> byApp = new LinkedHashMap<>();
        for (NotificationItem item : items) {
            NotificationGroup group = byApp.get(item.getPackageName());
            if (group == null) {
                NotificationGroup app = app(item.getPackageName());
                // Builds a fresh group on each refresh rather than reusing the cached one, so
                // children do not pile up across calls.
                group = new NotificationGroup(app.getPackageName(), app.getName(), app.getIcon());
                byApp.put(item.getPackageName(), group);
            }
            group.getChildren().add(item);
        }
        groups = new ArrayList<>(byApp.values());
    }

    synchronized List<NotificationGroup> getGroups() {
        return new ArrayList<>(groups);
    }

    /** Name and icon of a package, looked up once. */
    private NotificationGroup app(String packageName) {
        NotificationGroup app = apps.get(packageName);
        if (app == null) {
            AppInfo info = AppInfo.create(context, packageName);
            app = new NotificationGroup(packageName, info.getAppName(), info.getAppIcon());
            apps.put(packageName, app);
        }
        return app;
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read into memory; the loop covers reads that return fewer bytes
            // than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            JSONArray array = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                NotificationItem item = new NotificationItem(o.getString("pkg"), o.optString("title", null),
                        o.optString("text", null), o.getLong("time"));
                item.icon = app(item.getPackageName()).getIcon();
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (NotificationItem item : items) {
                // A null title or text is left out by put and is read back as null through
                // optString's fallback.
                array.put(new JSONObject().put("pkg", item.getPackageName()).put("title", item.getTitle())
                        .put("text", item.getMessage()).put("time", item.getTime()));
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(array.toString().getBytes("UTF-8"));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
