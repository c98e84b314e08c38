/*
 * Carries the slot and listener of one express native load, plus a platform count that whoever
 * dispatches the request can set.
 */
package unnamed;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.AdEventListener;

/**
 * One caller's request for an express native ad: what to load and who hears the result.
 */
public class ExpressNativeAdRequest {

    private final AdSlot slot;
    private final AdEventListener listener;
    /**
     * Zero until setPlatformCount is called; nothing here reads or checks it.
     */
    private int platformCount;

    public ExpressNativeAdRequest(AdSlot slot, AdEventListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public int getPlatformCount() {
        return platformCount;
    }

    public void setPlatformCount(int platformCount) {
        this.platformCount = platformCount;
    }
}
