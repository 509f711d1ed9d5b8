package ads;

import com.junk.clean.booster.qlb.R;

/** App caches and files left by removed apps. */
public class JunkFileCategory extends TrashCategory {
    public JunkFileCategory() {
        super(R.string.trash_app_files, TrashType.APP_TRASH_FILE);
    }
}
