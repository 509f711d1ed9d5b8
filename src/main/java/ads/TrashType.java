package ads;

/**
 * Kinds of junk a scan reports. CleanActivity shows them in four groups: memory, app trash,
 * the small files (temp, empty folders, logs, thumbnails) and APK files.
 */
public enum TrashType {
    APP_MEM, APP_TRASH_FILE, TEMP_FILE, EMPTY_FOLDER, LOG_FILE, THUMBNAIL, APK_FILE
}
