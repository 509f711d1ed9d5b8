package ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group of the clean list: the items of its trash types, taken from a scan result's snapshot.
 */
public abstract class TrashCategory {
    private final int title;
    private final TrashType[] types;
    private final List<TrashItem> items = new ArrayList<>();

    protected TrashCategory(int title, TrashType... types) {
        this.title = title;
        this.types = types;
    }

    public void update(Map<TrashType, List<TrashItem>> snapshot) {
        items.clear();
        for (TrashType type : types) {
            List<TrashItem> found = snapshot.get(type);
            if (found != null) {
                items.addAll(found);
            }
        }
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public List<TrashItem> getItems() {
        return items;
    }

    /** String resource of the group's title. */
    public int getTitle() {
        return title;
    }

    public long getSize() {
        long size = 0;
        for (TrashItem item : items) {
            size += item.size;
        }
        return size;
    }
}
