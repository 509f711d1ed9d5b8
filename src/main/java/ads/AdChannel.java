/*
 * Describes one entry in a slot's waterfall: its channel name, its slot id on that network, extra
 * settings, and an available flag that the waterfall clears once the channel reports no ad.
 */
package ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public final class AdChannel implements Cloneable {
    /**
     * Returned by the waterfall's lookups when nothing matches; it starts unavailable so it can
     * never win, and onNoAd compares against it by identity.
     */
    public static final AdChannel EMPTY = new AdChannel("empty", "", null, false);
    public final String channel;
    @NonNull
    public final JSONObject extra;
    public final String slotId;
    public boolean available;

    public AdChannel(String channel, String slotId, JSONObject extra) {
        this(channel, slotId, extra, true);
    }

    private AdChannel(String channel, String slotId, @Nullable JSONObject extra, boolean available) {
        this.channel = channel;
        this.slotId = slotId;
        this.available = available;
        if (null == extra) {
            this.extra = new JSONObject();
        } else{
            this.extra = extra;
        }
    }

    /**
     * The copy shares the extra object with this one but has its own available flag, so a copied
     * waterfall can clear flags without touching this channel.
     */
    public final AdChannel copy() {
        return new AdChannel(channel, slotId, extra, available);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
