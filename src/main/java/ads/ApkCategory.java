/*
 * Pairs the APK label string with the APK_FILE trash type.
 */
package ads;

import com.junk.clean.booster.qlb.R;

/** Installation packages (APK files). */
public class ApkCategory extends TrashCategory {
    public ApkCategory() {
        super(R.string.trash_apk, TrashType.APK_FILE);
    }
}
