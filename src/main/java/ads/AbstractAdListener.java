package ads;

/**
 * Every callback is empty, so subclasses override only the events they need.
 */
public abstract class AbstractAdListener implements AnimatorEvent.Listener {
    @Override
    public void onStart(AnimatorEvent event) {

    }
    @Override
    public void onPause(AnimatorEvent event) {

    }
    @Override
    public void onResume(AnimatorEvent event) {

    }
    @Override
    public void onFinish(AnimatorEvent event) {

    }
    public void onProgress(float v) {

    }
}
