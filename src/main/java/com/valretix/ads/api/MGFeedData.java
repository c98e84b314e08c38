/*
 * Exposes a feed ad's text, images, action and rating for the caller's own layout; registerView
 * then ties the caller's containers and click views to the ad and reports show and click through
 * the callback.
 */
package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * One feed ad of a network, read and bound through one interface.
 */
public interface MGFeedData {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    double getRating();

    void registerView(ViewGroup adViewContainer, ViewGroup adLogoContainer, List<View> clickWholeAreaViews, List<View> clickViews, MGFeedAd.FeedADInteractCallback callback);

    void release();
}
