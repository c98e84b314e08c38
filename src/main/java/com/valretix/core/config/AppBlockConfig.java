/*
 * Immutable values that ConfigContainer looks up by block id and that a banner returns from
 * getExtraParams.
 */
package com.valretix.core.config;

/**
 * One ad block of the app: its id, how often it may be shown (0 is unlimited) and its refresh
 * interval.
 */
public class AppBlockConfig {

    private final String blockId;
    /**
     * 0 means unlimited; a positive value is the cap.
     */
    private final int showLimit;
    private final int interval;

    public AppBlockConfig(String blockId, int showLimit, int interval) {
        this.blockId = blockId;
        this.showLimit = showLimit;
        this.interval = interval;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public int getInterval() {
        return interval;
    }
}
