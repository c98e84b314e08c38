/*
 * Immutable. Banner platforms read the third-party app key and block id from it, and express
 * native platforms read its id, priority and name.
 */
package com.valretix.core.config;

/**
 * One supplier serving a block: its id, configured name, the third-party app key and block id,
 * whether it is prior, its index among prior suppliers, its weight and its show limit.
 */
public class SupplierBlockInfo {

    /**
     * AbstractExpressNativePlatform.getPlatformId uses this as the key of its show-limit count, so
     * two suppliers that share it share one count.
     */
    private final String uniqueId;
    /**
     * Returned by getMaskPlatformName; getRealPlatformName reports the SDK's own name separately.
     */
    private final String maskName;
    private final String thirdAppKey;
    private final String thirdBlockId;
    private final boolean prior;
    private final int index;
    /**
     * The example's two native suppliers each carry 0.5, and its lone banner supplier carries 1.
     */
    private final double rate;
    private final int showLimit;

    public SupplierBlockInfo(String uniqueId, String maskName, String thirdAppKey, String thirdBlockId,
                             boolean prior, int index, double rate, int showLimit) {
        this.uniqueId = uniqueId;
        this.maskName = maskName;
        this.thirdAppKey = thirdAppKey;
        this.thirdBlockId = thirdBlockId;
        this.prior = prior;
        this.index = index;
        this.rate = rate;
        this.showLimit = showLimit;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getMaskName() {
        return maskName;
    }

    public String getThirdAppKey() {
        return thirdAppKey;
    }

    public String getThirdBlockId() {
        return thirdBlockId;
    }

    public boolean isPrior() {
        return prior;
    }

    public int getIndex() {
        return index;
    }

    public double getRate() {
        return rate;
    }

    public int getShowLimit() {
        return showLimit;
    }
}
