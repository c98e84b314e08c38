/*
 * Binds a Toutiao feed ad to the caller's views through the SDK's own registerViewForInteraction
 * and forwards the SDK's show and click reports to the feed callback; release hands the ad back to
 * the SDK through destroy.
 */
package com.valretix.room_toutiao.platform.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

/**
 * Registers Toutiao feed ads with the SDK, shows the ad's logo and relays show and click to the callback.
 */
public class ToutiaoFeedAdAdapter extends BaseFeedAdAdapter {

    @Override
    public void registerViewForInteraction(ViewGroup adViewContainer, ViewGroup adLogoContainer, List<View> clickWholeAreaViews, List<View> clickViews, Object ad, final MGFeedAd.FeedADInteractCallback callback) {
        // The ad must be a TTFeedAd; any other object throws ClassCastException here.
        TTFeedAd feedAd = (TTFeedAd) ad;
        // Without a logo container no logo is shown; every call adds a new ImageView, so
        // registering twice adds two logos.
        if (adLogoContainer != null) {
            ImageView logo = new ImageView(adLogoContainer.getContext());
            logo.setImageBitmap(feedAd.getAdLogo());
            adLogoContainer.addView(logo);
        }
        feedAd.registerViewForInteraction(adViewContainer, allClickViews(clickWholeAreaViews, clickViews), new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow(TTFeedAd ad) {
                // A null callback is allowed, and the SDK's events are then ignored.
                if (callback != null) {
                    callback.show();
                }
            }

            @Override
            public void onAdClicked(View view, TTFeedAd ad) {
                if (callback != null) {
                    callback.click();
                }
            }
        });
    }

    @Override
    public void release(Object ad) {
        ((TTFeedAd) ad).destroy();
    }
}
