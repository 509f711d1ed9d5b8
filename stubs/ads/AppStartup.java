/*
 * Stand-in for the start-up SDK hook that the app calls last in its main-process start-up.
 * Nothing in the app depends on its work, so it does none.
 */
package ads;

import android.content.Context;

public class AppStartup {
    public static void init(Context context) {
    }
}
