package ads;

/**
 * Listener that ignores every event, used while no caller listener is set.
 */
class DefaultAdEventListener implements AdEventListener {
    @Override
    public void onShow(String channel) {
    }

    @Override
    public void onClick(String channel) {
    }

    @Override
    public void onSuccess(String channel) {
    }

    @Override
    public void onFailed(String channel, AdFailure error) {
    }
}
