package ads;

/**
 * Per-slot settings of the app's ad places: refresh and whether the user closed the slot. The
 * refresh interval and count, and refresh when not set, are the caller's defaults.
 */
public class AdSlotConfig {
    final int slotId;
    Boolean refreshEnabled;
    boolean closedByUser;

    public AdSlotConfig(int slotId) {
        this.slotId = slotId;
    }

    public boolean isRefreshEnabled(boolean def) {
        return refreshEnabled == null ? def : refreshEnabled;
    }

    public long getRefreshInterval(long def) {
        return def;
    }

    public int getRefreshTimes(int def) {
        return def;
    }

    public void setClosedByUser(boolean closed) {
        this.closedByUser = closed;
    }
}
