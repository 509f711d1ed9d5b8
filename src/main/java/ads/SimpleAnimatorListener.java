package ads;

import android.animation.Animator;

/**
 * Every callback is empty, so subclasses override only the events they need.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
    public void onCancelled(Animator event) {

    }
    public void onEnded(Animator event) {

    }
    public void onRepeated(Animator event) {

    }
    public void onStarted(Animator event) {

    }
    public void onProgress(float v) {

    }

    // The platform's callbacks under the names above; end is also reached after a cancel.
    @Override
    public void onAnimationStart(Animator animation) {
        onStarted(animation);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        onEnded(animation);
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        onCancelled(animation);
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
        onRepeated(animation);
    }
}
