/*
 * Adapts one Mintegral native handler to the feed-ad interface. The constructor installs the
 * handler's listener once. registerViewForInteraction records a campaign's callback and container
 * and hands the views to the handler, and release undoes both steps. The two campaign-keyed maps
 * are the only state that the listener and the register and release calls share; load results are
 * only logged.
 */
package com.valretix.room_mobvista.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers Mintegral feed campaigns with the unit's handler and relays its impression and click
 * reports to the callback of the campaign.
 */
public class MintegralFeedAdAdapter extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_" + MintegralFeedAdAdapter.class.getSimpleName();

    private final MtgNativeHandler nativeHandler;
    private final Map<Campaign, MGFeedAd.FeedADInteractCallback> callbacks = new HashMap<>();
    private final Map<Campaign, View> registeredViews = new HashMap<>();

    public MintegralFeedAdAdapter(MtgNativeHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
        // Installed before any view can be registered, so click and impression reports that arrive
        // after registration find it.
        nativeHandler.setAdListener(new MtgNativeHandler.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns) {
                // Load results are only logged; no ad data is built from them here.
                LogUtil.i(TAG, "loaded " + campaigns.size());
            }

            @Override
            public void onAdLoadError(String message) {
                LogUtil.e(TAG, "load error: " + message);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                // A report for a campaign that was never registered, or is already released, finds
                // no callback and is dropped.
                MGFeedAd.FeedADInteractCallback callback = callbacks.get(campaign);
                if (callback != null) {
                    callback.click();
                }
            }

            @Override
            public void onLoggingImpression(Campaign campaign) {
                MGFeedAd.FeedADInteractCallback callback = callbacks.get(campaign);
                if (callback != null) {
                    callback.show();
                }
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup adViewContainer, ViewGroup adLogoContainer, List<View> clickWholeAreaViews, List<View> clickViews, Object ad, MGFeedAd.FeedADInteractCallback callback) {
        Campaign campaign = (Campaign) ad;
        // The callback is kept first: the handler reports at once when the container is already attached.
        callbacks.put(campaign, callback);
        // The container is kept so that release can pass the same view back to unregisterView.
        registeredViews.put(campaign, adViewContainer);
        // The whole-area and specific click views are combined into one list by the base class's
        // allClickViews.
        nativeHandler.registerView(adViewContainer, allClickViews(clickWholeAreaViews, clickViews), campaign);
    }

    @Override
    public void release(Object ad) {
        // The callback is removed first, so any report during unregistration is dropped. A
        // campaign released twice, or never registered, finds no view and skips unregisterView.
        callbacks.remove(ad);
        View view = registeredViews.remove(ad);
        if (view != null) {
            nativeHandler.unregisterView(view, (Campaign) ad);
        }
    }
}
