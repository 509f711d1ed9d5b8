package ads;

import android.util.SparseArray;

/**
 * The app's slot configs, and whether a slot may show now.
 */
public final class AdConfigHolder {
    private static final SparseArray<AdSlotConfig> CONFIGS = new SparseArray<>();

    public static synchronized AdSlotConfig getSlotConfig(int slotId) {
        return CONFIGS.get(slotId);
    }

    public static synchronized void putSlotConfig(int slotId, AdSlotConfig config) {
        CONFIGS.put(slotId, config);
    }

    /** "ok", or the reason the slot may not show: "usr_cls" once the user closed it. */
    public static String getStatus(int slotId) {
        AdSlotConfig config = getSlotConfig(slotId);
        if (config != null && config.closedByUser) {
            return AdReportConstants.ReasonKeys.USR_CLS;
        }
        return AdReportConstants.ReasonKeys.OK;
    }
}
