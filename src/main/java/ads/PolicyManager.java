/*
 * Parses a fetched policy into one AdWaterfall per slot and stores them in policies, replacing any
 * earlier entry with the same slot id. applyPolicy also records the policy id written into start
 * events, stores both network app ids, and initializes the csj manager when its id is non-empty. A
 * malformed slot entry is skipped on its own, while a missing top-level field aborts the whole
 * call.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the fetched policy: slot waterfalls keyed by slot id, plus the
 * per-network app ids.
 */
public final class PolicyManager {
    private static final PolicyManager INSTANCE = new PolicyManager();
    public final Runnable fetchTask;
    public final HashMap<Long, AdWaterfall> policies;
    public String policyId;
    /**
     * Must be set before applyPolicy, which passes it to CsjManager.init.
     */
    public Context context;
    private String csjAppId;
    String ylhAppId;

    private PolicyManager() {
        this.policyId = "";
        this.csjAppId = "";
        this.ylhAppId = "";
        this.fetchTask = new PolicyFetchTask(this);
        this.policies = new HashMap<>();
    }

    public static PolicyManager getInstance() {
        return INSTANCE;
    }

    public final void applyPolicy(String logId, JSONObject data) throws JSONException {
        policyId = logId;
        // getString and getJSONArray throw when a key is absent, so "csj", "ylh" and "slot" are
        // all required; if "ylh" is missing, csjAppId is already updated but no slots are read.
        csjAppId = data.getString("csj");
        ylhAppId = data.getString("ylh");
        if (!TextUtils.isEmpty(csjAppId)) {
            CsjManager.init(context, csjAppId);
        }
        JSONArray arr = data.getJSONArray("slot");
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                long slotId = obj.getLong("sid");
                // wt is optional and defaults to 0; a negative value is raised to 0, so that slot
                // posts no timeout.
                long wt = obj.optLong("wt", 0);
                if (wt < 0) {
                    wt = 0;
                }
                // Example: "csj>ylh>nice" gives three channels in that priority order, provided
                // csj and ylh each have a slot id.
                String[] channelNames = obj.getString("st").split(">");
                List<AdChannel> list = new ArrayList<>(channelNames.length);
                for (String channelName : channelNames) {
                    AdChannel channel;
                    JSONObject extra = obj.optJSONObject("extra");
                    switch (channelName) {
                        case "nice":
                            channel = new AdChannel(channelName, "", extra);
                            break;
                        case "ylh":
                        case "csj":
                        case "csj_ext":
                            // A network channel takes its slot id from the field named after it;
                            // when that field is missing or empty, only this channel is skipped.
                            String channelSlotId = obj.optString(channelName);
                            if (TextUtils.isEmpty(channelSlotId)) {
                                AdLog.log("PolicyManager", "Skip Invalid Channel without Slot Id: " + channelName);
                                continue;
                            }
                            channel = new AdChannel(channelName, channelSlotId, extra);
                            break;
                        default:
                            AdLog.log("PolicyManager", "Skip Unknown Channel: " + channelName);
                            // continue here applies to the for loop, so only this name is skipped
                            // and the rest of the slot is kept.
                            continue;
                    }
                    list.add(channel);
                }
                // If every name was skipped the waterfall has no channels, and load reports error
                // 600005 for it.
                AdWaterfall waterfall = new AdWaterfall(slotId, wt, list);
                policies.put(waterfall.slotId, waterfall);
            } catch (JSONException e) {
                AdLog.log("PolicyManager", "Skip Invalid Policy Item", e);
            }
        }
    }
}
