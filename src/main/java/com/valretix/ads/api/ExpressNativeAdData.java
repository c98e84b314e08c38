/*
 * The caller attaches an interaction listener, calls render, adds getExpressNativeAdView to its
 * layout and calls destroy when it is done with the ad.
 */
package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * An express native ad as handed to the caller: a view that the network's template renders.
 */
public interface ExpressNativeAdData {

    View getExpressNativeAdView();

    void render();

    void destroy();

    int getAdPatternType();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback);
}
