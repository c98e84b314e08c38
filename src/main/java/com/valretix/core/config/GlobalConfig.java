/*
 * An immutable holder of one setting; any value other than 0, such as the example's 1, is not the
 * Wi-Fi-only setting.
 */
package com.valretix.core.config;

/**
 * Settings for every block. A support network type of 0 allows loading on Wi-Fi only.
 */
public class GlobalConfig {

    private final int supportNetworkType;

    public GlobalConfig(int supportNetworkType) {
        this.supportNetworkType = supportNetworkType;
    }

    public int getSupportNetworkType() {
        return supportNetworkType;
    }
}
