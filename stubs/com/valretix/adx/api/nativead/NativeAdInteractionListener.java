// Stand-in for the Valretix ADX SDK: what a bound native ad reports.
package com.valretix.adx.api.nativead;

/**
 * Callbacks that NativeAdData.bindAdToView fires.
 */
public interface NativeAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdError(int errorCode, String errorMessage);
}
