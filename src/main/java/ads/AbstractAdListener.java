package ads;

import android.animation.Animator;

/**
 * Every callback is empty, so subclasses override only the events they need.
 */
public abstract class AbstractAdListener implements Animator.AnimatorListener {
    public void onStart(Animator event) {

    }
    public void onPause(Animator event) {

    }
    public void onResume(Animator event) {

    }
    public void onFinish(Animator event) {

    }
    public void onProgress(float v) {

    }

    // The platform's callbacks under the names above: start is onFinish, end (also reached after
    // a cancel) is onPause.
    @Override
    public void onAnimationStart(Animator animation) {
        onFinish(animation);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        onPause(animation);
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        onStart(animation);
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
        onResume(animation);
    }
}
