/*
 * Loads Mintegral campaigns for an express native slot and links the SDK handler to the data
 * objects built from them. loadAd creates the handler on first use only, so the first slot's block
 * id and ad count fix it for all later loads. Loaded campaigns are remembered, so registerView
 * accepts only campaigns this adapter produced. Clicks reach the callback registered for the
 * campaign, whether they come from the handler or from a template's media view. onDestroy releases
 * the handler and clears the campaigns and the activity, and registerView then refuses everything
 * until the next load.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MintegralExpressNativeAdData;

/**
 * Express native ads of Mintegral: campaigns from the SDK's native handler, each shown in a
 * template view by MintegralExpressNativeAdData.
 */
public class ExpressMintegralNativeAdAdapter extends AbstractExpressNativePlatform implements IUIDestroy {

    /**
     * Null until the first loadAd and again after onDestroy; a later loadAd then builds a new one.
     */
    private MtgNativeHandler nativeHandler;
    private Activity activity;
    /**
     * Grows with every load and is cleared only by onDestroy; registerView checks membership here.
     */
    private final Set<Campaign> campaigns = new HashSet<>();
    private final Map<Campaign, MGExpressAd.ExpressAdInteractCallback> callbacks = new HashMap<>();

    public ExpressMintegralNativeAdAdapter(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public String getRealPlatformName() {
        return "Mintegral";
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        // Kept for getActivity; each load replaces it, and onDestroy sets it to null.
        this.activity = activity;
        onLoadStart();
        if (nativeHandler == null) {
            // The ad count is read only here, so a later load with a different slot count still
            // uses the first count.
            nativeHandler = new MtgNativeHandler(getSupplierBlockInfo().getThirdBlockId(), adSlot.getAdCount());
            nativeHandler.setAdListener(new MtgNativeHandler.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> list) {
                    // Campaigns are recorded before the data is reported, so every campaign in the
                    // success list already passes registerView's check.
                    campaigns.addAll(list);
                    List<ExpressNativeAdData> data = new ArrayList<>();
                    for (Campaign campaign : list) {
                        data.add(new MintegralExpressNativeAdData(ExpressMintegralNativeAdAdapter.this, campaign, dataEventListener));
                    }
                    onLoadSuccess(data);
                }

                @Override
                public void onAdLoadError(String message) {
                    // The SDK supplies only a message, so the error code is always -1.
                    onLoadFailed(new AdError(-1, message));
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    callClick(campaign);
                }

                @Override
                public void onLoggingImpression(Campaign campaign) {
                    // Impressions are counted for the platform only; unlike clicks, they are not
                    // passed to the campaign's callback.
                    onImpression();
                }
            });
        }
        // Every call requests again; an existing handler keeps the listener it was given on first
        // use.
        nativeHandler.load();
    }

    /** False when the adapter has no handler (destroyed) or did not load the campaign. */
    public boolean registerView(View view, List<View> clickViews, Campaign campaign) {
        // Returns false for an unknown campaign or a destroyed adapter without calling the SDK.
        if (nativeHandler == null || !campaigns.contains(campaign)) {
            return false;
        }
        nativeHandler.registerView(view, clickViews, campaign);
        return true;
    }

    public void unregisterView(View view, Campaign campaign) {
        // After onDestroy this does nothing.
        if (nativeHandler != null) {
            nativeHandler.unregisterView(view, campaign);
        }
    }

    public void registerInteractionListener(Campaign campaign, MGExpressAd.ExpressAdInteractCallback callback) {
        callbacks.put(campaign, callback);
    }

    public void unregisterInteractionListener(Campaign campaign) {
        callbacks.remove(campaign);
    }

    /**
     * Lets the template's media view, which is not in its clickable list, report a click to the
     * same callback that the SDK's onAdClick reaches.
     */
    public void onNativeAdMediaViewClick(Campaign campaign) {
        callClick(campaign);
    }

    private void callClick(Campaign campaign) {
        MGExpressAd.ExpressAdInteractCallback callback = callbacks.get(campaign);
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks are not cleared here; only the data, the handler, the campaigns and the
        // activity are reset.
        destroyADData();
        if (nativeHandler != null) {
            nativeHandler.release();
            nativeHandler = null;
        }
        campaigns.clear();
        activity = null;
    }
}
