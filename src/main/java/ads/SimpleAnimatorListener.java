/*
 * An animator listener adapter that adds an empty onProgress hook for subclasses to override.
 */
package ads;

import android.animation.AnimatorListenerAdapter;

public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
    public void onProgress(float v) {

    }
}
