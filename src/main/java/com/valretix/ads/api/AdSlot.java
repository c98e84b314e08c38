/*
 * Collects load settings through a Builder whose setters write straight into one AdSlot and return
 * the builder so calls can be chained. Any field left unset keeps its default: null size, zero
 * count and sizes, false and pattern 0. Readers such as BaseBannerPlatform take the slot as it is.
 */
package com.valretix.ads.api;

import android.util.Size;

/**
 * What a caller asks of a load: block, count, sizes and how the ad shows.
 */
public class AdSlot {

    private String blockId;
    private int adCount;
    private Size adSize;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private boolean showCloseButton;
    private int adPatternType;

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }

    public Size getAdSize() {
        return adSize;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public static class Builder {

        /**
         * build() returns this same instance, not a copy, so setters called on the builder
         * afterwards still change a slot already handed out, and two builds give one object.
         */
        private final AdSlot slot = new AdSlot();

        public Builder setBlockId(String blockId) {
            slot.blockId = blockId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setADSize(Size adSize) {
            slot.adSize = adSize;
            return this;
        }

        /**
         * Width and height are set together and stay 0 until this is called.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            slot.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setAdPatternType(int adPatternType) {
            slot.adPatternType = adPatternType;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
