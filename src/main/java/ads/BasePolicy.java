package ads;

import android.support.annotation.Keep;

import java.util.Collections;

/**
 * Common base for policy-driven ads. Subclasses supply a PolicyListener, and load() runs the
 * waterfall registered under this policy id in PolicyManager.
 */
public abstract class BasePolicy {
    protected static final AdEventListener DEFAULT_LISTENER = new DefaultAdEventListener();
    protected final long policyId;

    protected BasePolicy(long policyId) {
        this.policyId = policyId;
    }

    protected abstract PolicyListener buildListener();

    @Keep
    public final void load() {
        PolicyManager manager = PolicyManager.getInstance();
        final long policyId = this.policyId;
        // An unknown id falls back to an empty waterfall, which still runs with the listener. A
        // known one is loaded from a copy rather than from the stored instance.
        AdWaterfall waterfall = manager.policies.get(policyId);
        if (waterfall == null) {
            Logger.debug("PolicyManager", "No Policy found for: " + policyId);
            waterfall = new AdWaterfall(policyId, 0, Collections.<AdChannel>emptyList());
        } else {
            waterfall = waterfall.copy();
        }
        waterfall.load(buildListener());
    }

}
