package ads;

/**
 * Progress of a scan, on the main thread. onScanProgress gives the bytes found so far; its last
 * call has percent 100. onScanItem gives, for APP_MEM, APP_TRASH_FILE and APK_FILE, that type's
 * running total, and for the other types the size of the item just found.
 */
public interface ScanProgressListener {
    void onScanProgress(String desc, int progress, long size);

    void onScanItem(TrashType type, long size);
}
