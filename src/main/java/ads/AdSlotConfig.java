package ads;

/**
 * Per-slot settings of the app's ad places: refresh and whether the user closed the slot. Values
 * not set fall back to the caller's defaults.
 */
public class AdSlotConfig {
    final int slotId;
    Boolean refreshEnabled;
    Long refreshInterval;
    Integer refreshTimes;
    boolean closedByUser;

    public AdSlotConfig(int slotId) {
        this.slotId = slotId;
    }

    public boolean isRefreshEnabled(boolean def) {
        return refreshEnabled == null ? def : refreshEnabled;
    }

    public long getRefreshInterval(long def) {
        return refreshInterval == null ? def : refreshInterval;
    }

    public int getRefreshTimes(int def) {
        return refreshTimes == null ? def : refreshTimes;
    }

    public void setClosedByUser(boolean closed) {
        this.closedByUser = closed;
    }
}
