/*
 * Runs one ad request across a slot's ordered channels: load starts every channel, each one
 * answers through onAd or onNoAd, and the first still-available channel in list order wins. An ad
 * from a lower channel is held in pendingAds until every channel ahead of it has failed, or until
 * the timeout posted on the main looper picks the best held ad. The finished flag lets
 * notifySuccess and notifyFailure act at most once, after which held ads are disposed. Because
 * available flags change during a run, copy builds a waterfall with fresh channel objects.
 */
package ads;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdWaterfall implements Cloneable {

    /**
     * Ads from lower-priority channels that arrived before their turn, keyed by channel name. Those
     * that do not win are disposed when the waterfall finishes.
     */
    final HashMap<String, Disposable> pendingAds = new HashMap<>();
    public final long slotId;
    /**
     * Timeout in milliseconds; when it is 0 no timeout is posted and the result depends only on
     * channel callbacks.
     */
    public final long waitTime;
    final List<AdChannel> channels;
    /**
     * Set by load and used by notifyFailure, so load must run before any result arrives.
     */
    private PolicyListener listener;
    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;
    private boolean finished = false;
    private long startTime = System.currentTimeMillis();

    public AdWaterfall(long slotId, long waitTime, List<AdChannel> channels) {
        this.slotId = slotId;
        this.waitTime = waitTime;
        this.channels = channels;
        this.timeoutTask = new WaterfallTimeoutTask(this);
    }

    /**
     * Returns the first channel with that name, or EMPTY; for an unknown name onNoAd then only
     * clears EMPTY's flag, which is already false.
     */
    @NonNull
    private AdChannel findChannel(String channel) {
        for (int i = 0; i < channels.size(); i++) {
            AdChannel ac = channels.get(i);
            if (channel.equals(ac.channel)) {
                return ac;
            }
        }
        return AdChannel.EMPTY;
    }

    /**
     * Reports the failure under "empty" and tells the listener before disposing every held ad.
     */
    void notifyFailure(AdFailure error) {
        if (finished) {
            return;
        }
        finished = true;
        AdStatsReporter.report("empty", slotId, startTime, error);
        listener.onError(error);
        flushPending();
    }

    /**
     * The winner is loaded and then removed from pendingAds before flushPending, so only the
     * losing held ads are disposed.
     */
    void notifySuccess(String channel, @NonNull Disposable ad) {
        if (finished) {
            return;
        }
        finished = true;
        AdStatsReporter.report(channel, slotId, startTime, AdFailure.NONE);
        ad.load();
        pendingAds.values().remove(ad);
        flushPending();
    }

    /**
     * The highest-priority channel not yet ruled out; an ad wins only if it comes from this
     * channel. Example: with csj>ylh and csj still available, an ad from ylh is held rather than
     * shown.
     */
    @NonNull
    private AdChannel findWinner() {
        for (int i = 0; i < channels.size(); i++) {
            AdChannel ch = channels.get(i);
            if (ch.available) {
                return ch;
            }
        }
        return AdChannel.EMPTY;
    }

    private List<AdChannel> copyChannels() {
        if (channels.isEmpty()) {
            return Collections.emptyList();
        }
        List<AdChannel> copies = new ArrayList<>();
        for (AdChannel ac : channels) {
            copies.add(ac.copy());
        }
        return copies;
    }

    private void flushPending() {
        Collection<Disposable> vals = pendingAds.values();
        for (Disposable disposable : vals) {
            disposable.dispose();
        }
        pendingAds.clear();
    }

    /**
     * Timeout state and startTime are new in the copy, and channels are copied one by one so their
     * available flags start from this waterfall's current values.
     */
    public final AdWaterfall copy() {
        return new AdWaterfall(slotId, waitTime, copyChannels());
    }

    public final void load(PolicyListener listener) {
        // Resetting startTime makes every report of this run measure from this call rather than
        // from construction.
        this.startTime = System.currentTimeMillis();
        try {
            JSONObject event = new JSONObject();
            event.put("key", "start");
            event.put("rc", "empty");
            event.put("sid", slotId);
            event.put("logId", PolicyManager.getInstance().policyId);
            event.put("ts", startTime);
            // Recorded as a type 2 event; a JSON error only skips this record and does not stop
            // the load.
            EventManager.instance.recordBackup(event);
        } catch (JSONException ignored) {
        }
        // With no channels the error is reported at once. The loop then does nothing, and no
        // timeout is posted because startedLoads stays 0.
        if (channels.isEmpty()) {
            AdLog.log("Policy", "Load by empty channel");
            AdFailure error = AdFailure.ofCode(600005);
            listener.onError(error);
            AdStatsReporter.report("empty", slotId, startTime, error, 0);
        }
        this.listener = listener;
        // Counts started network loads. "nice" is not counted, so a slot with only that channel
        // posts no timeout.
        int startedLoads = 0;
        PolicyManager policyManager = PolicyManager.getInstance();
        for (AdChannel ch : channels) {
            String failedChannel = null;
            // Channels are started in list order, but their results can arrive in any order.
            switch (ch.channel) {
                case "csj":
                    TTAdManager manager = CsjManager.getManager();
                    // With no manager the channel is failed right away via onNoAd, so it cannot
                    // hold back the channels below it.
                    if (null == manager) {
                        failedChannel = "csj";
                        break;
                    }
                    ++startedLoads;
                    AdStatsReporter.report("csj", slotId, startTime);
                    listener.loadCsj(this, ch, manager);
                    break;
                case "ylh":
                    String appId = policyManager.ylhAppId;
                    // An empty app id fails the channel at once in the same way.
                    if (TextUtils.isEmpty(appId)) {
                        failedChannel = "ylh";
                        break;
                    }
                    ++startedLoads;
                    AdStatsReporter.report("ylh", slotId, startTime);
                    listener.loadYlh(this, ch, appId);
                    break;
                case "nice":
                    AdStatsReporter.report("nice", slotId, startTime);
                    listener.loadNice(this);
                    break;
                case "csj_ext":
                    manager = CsjManager.getManager();
                    if (null == manager) {
                        failedChannel = "csj_ext";
                        break;
                    }
                    ++startedLoads;
                    AdStatsReporter.report("csj_ext", slotId, startTime);
                    listener.loadCsjExt(this, ch, manager);
                    break;
                default:
                    // no-op
            }
            if (null != failedChannel) {
                onNoAd(failedChannel, AdFailure.ofCode(AdFailure.ERROR_LOAD));
            }
        }
        // Example: waitTime 3000 with channels csj>nice gives startedLoads 1, so the timeout fires
        // after 3 s; waitTime 0 posts nothing.
        if (this.waitTime > 0 && startedLoads > 0) {
            AdLog.log("Policy", "Wait time=" + (this.waitTime / 1000) + "s");
            this.handler.postDelayed(this.timeoutTask, this.waitTime);
        } else {
            AdLog.log("Policy", "No need to wait. wt=" + this.waitTime + "; cs=" + startedLoads);
        }
    }

    /**
     * Every arriving ad is reported with its count, then takes one of three paths: WIN if it comes
     * from the current top channel, HOLD_ON while the run is still open, DISCARD with dispose once
     * it has finished. Example with csj>ylh: ylh answers first and is held; when csj later fails,
     * onNoAd promotes the held ylh ad.
     */
    public final void onAd(@NonNull String channel, int adCount, @NonNull Disposable ad) {
        AdStatsReporter.report(channel, slotId, startTime, AdFailure.NONE, adCount);
        AdChannel winner = findWinner();
        if (channel.equals(winner.channel)) {
            AdLog.log("Policy", "onAd: channel=" + channel + "; WIN");
            notifySuccess(channel, ad);
        } else if (!finished) {
            AdLog.log("Policy", "onAd: channel=" + channel + "; HOLD_ON");
            pendingAds.put(channel, ad);
        } else {
            ad.dispose();
            AdLog.log("Policy", "onAd: channel=" + channel + "; DISCARD");
        }
    }

    public final void onNoAd(@NonNull String channel, AdFailure error) {
        AdLog.log("Policy", "onNoAd: channel=" + channel + "; error=" + error);
        AdStatsReporter.report(channel, slotId, startTime, error, 0);
        // The top channel is read before this channel's flag is cleared, so only a failure of the
        // current top channel moves the turn; a lower channel failing merely drops out of
        // contention.
        AdChannel winner = findWinner();
        findChannel(channel).available = false;
        if (channel.equals(winner.channel)) {
            AdChannel next = findWinner();
            // With no channel left the run fails; otherwise the new top channel wins at once only
            // if its ad is already held, and is awaited if not.
            if (next == AdChannel.EMPTY) {
                notifyFailure(AdFailure.EMPTY);
            } else {
                String ch = next.channel;
                Disposable adDisposable = pendingAds.get(ch);
                if (null != adDisposable) {
                    AdLog.log("Policy", "next: channel=" + ch + "; WIN");
                    notifySuccess(ch, adDisposable);
                }
            }
        }
    }

    /**
     * Returns a copy, so a clone has fresh channel flags, a new handler and its own timeout task.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
