/*
 * Uses the application context from BoostApplication, so callers need no Context of their own.
 */
package ads;

import android.widget.Toast;

import com.master.booster.BoostApplication;

/**
 * Short toast from anywhere.
 */
public class ToastHelper {

    public static void show(String text) {
        Toast.makeText(BoostApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
