package ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Everything a scan found, by type. The scan thread adds to it; prepare() takes the snapshot
 * (largest items first) that readers use.
 */
public class ScanResult {
    private final Map<TrashType, List<TrashItem>> found = new EnumMap<>(TrashType.class);
    private Map<TrashType, List<TrashItem>> snapshot = new EnumMap<>(TrashType.class);
    private long totalSize;

    synchronized void add(TrashItem item) {
        List<TrashItem> list = found.get(item.type);
        if (list == null) {
            list = new ArrayList<>();
            found.put(item.type, list);
        }
        list.add(item);
        totalSize += item.size;
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }

    public synchronized void prepare() {
        Map<TrashType, List<TrashItem>> copy = new EnumMap<>(TrashType.class);
        for (Map.Entry<TrashType, List<TrashItem>> entry : found.entrySet()) {
            List<TrashItem> list = new ArrayList<>(entry.getValue());
            Collections.sort(list, new Comparator<TrashItem>() {
                @Override
                public int compare(TrashItem a, TrashItem b) {
                    return Long.compare(b.size, a.size);
                }
            });
            copy.put(entry.getKey(), list);
        }
        snapshot = copy;
    }

    public synchronized Map<TrashType, List<TrashItem>> getSnapshot() {
        return snapshot;
    }
}
