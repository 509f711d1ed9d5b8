/*
 * Contract for a boost screen; AccelerateHelper calls only onProgress, from its cleaning Runnable,
 * with the share of memory usage freed.
 */
package ads;

public interface BoostUi {

    void setState(BoostState state);
    BoostState getState();

    public void setDuration(long duration);


    public void setMaxCount(int max);

    public void setProgress(int progress);

    public void setSpeedupCount(int count);

    /**
     * Receives a percent such as 25 when usage drops from 80 to 60.
     */
    public void onProgress(int progress);

    public void cancel();


    public void setListener(BoostListener listener);

    public interface BoostListener {
        public void onStart();

        public void onFinish();
    }

    public static enum BoostState {
        START,
        DETECTION,
        DETECTION_END,
        LIST_END,
        SPEEDUP,
        SPEEDUP_END,
        CLEAND,
        LODING,
        DEEP_CLEAN,
        DEEP_CLEAN_END
    }
}
