/*
 * Base splash ad holder: a null view, lifecycle hooks that do nothing, and a creation timestamp
 * taken when the instance is built.
 */
package ads;

import android.view.View;

public class AdHolder {
    protected final long createdAt = System.currentTimeMillis();

    public View getView() {
        return null;
    }
    public void onResume(){}
    public void onPause(){}
    public void onDestroy(){}
}
