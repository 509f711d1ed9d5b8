/*
 * Keeps one language string in the private "settings" preferences file. The file is opened on
 * first use and cached in a static field that the getter and setter share.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSettings {
    public static final String PREFS_NAME = "settings";
    public static final String KEY_LANGUAGE = "key_now_language";

    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getLanguage(Context context) {
        // When nothing was saved, this falls back to the default locale's country code, such as
        // "US" for en_US.
        return getPrefs(context).getString(KEY_LANGUAGE, Locale.getDefault().getCountry());
    }

    public static void setLanguage(Context context, String language) {
        getPrefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }
}
