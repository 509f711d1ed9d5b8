package ads;

import com.junk.clean.booster.qlb.R;

/** Temporary files, empty folders, logs and thumbnails. */
public class LogFileCategory extends TrashCategory {
    public LogFileCategory() {
        super(R.string.trash_other_files, TrashType.TEMP_FILE, TrashType.EMPTY_FOLDER, TrashType.LOG_FILE, TrashType.THUMBNAIL);
    }
}
