/*
 * Process-wide singleton that holds the latest scan result list plus a first-in first-out queue of
 * at most five recent lists.
 */
package ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * ================================================
 * 保存最近一次的数据, 并保留最多5份历史
 * <p>
 * ================================================
 */
public class ScanDataCache {
    private static ScanDataCache instance = new ScanDataCache();

    public static ScanDataCache getInstance() {
        return instance;
    }

    ArrayList<TrashItem> data = new ArrayList<>();

    Queue<ArrayList<TrashItem>> history = new LinkedList<>();

    private ScanDataCache() {
    }

    public void setData(ArrayList<TrashItem> data) {
        // The reference is stored as given, so later changes to the list show up here and in
        // history; null would throw at the log call below.
        this.data = data;
        // When five lists are held, the oldest is dropped before adding, so the queue never
        // exceeds five.
        if (history.size() >= 5) {
            history.remove();
        }
        history.add(data);
        Log.d(ScanDataCache.class.getSimpleName(), "lastData.size:" + this.data.size());
    }

    public ArrayList<TrashItem> getData() {
        Log.d(ScanDataCache.class.getSimpleName(), "getLastData.size:" + data.size());
        return data;
    }

}
