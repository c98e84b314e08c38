/*
 * Subclasses take the ad as Object and cast it to their SDK's type; they can use allClickViews to
 * hand one merged click list to the SDK.
 */
package com.valretix.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a feed ad's views to its network's SDK and relays the SDK's show and click to the callback.
 */
public abstract class BaseFeedAdAdapter {

    public abstract void registerViewForInteraction(ViewGroup adViewContainer, ViewGroup adLogoContainer, List<View> clickWholeAreaViews, List<View> clickViews, Object ad, MGFeedAd.FeedADInteractCallback callback);

    public abstract void release(Object ad);

    /** Both click lists as one; either may be null. */
    protected static List<View> allClickViews(List<View> clickWholeAreaViews, List<View> clickViews) {
        // Builds a new list on each call, with whole-area views first and then click views,
        // keeping duplicates; two nulls give an empty list.
        List<View> views = new ArrayList<>();
        if (clickWholeAreaViews != null) {
            views.addAll(clickWholeAreaViews);
        }
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        return views;
    }
}
