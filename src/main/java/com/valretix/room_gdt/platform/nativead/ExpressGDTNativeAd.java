/*
 * Loads GDT express native ads for one supplier block and routes the SDK's per-view events to
 * per-view callbacks. loadAd builds a NativeExpressAD from the slot's size and the block's app key
 * and block id. Each view the SDK loads is wrapped in a GdtExpressNativeAdData, which gets this
 * platform and the inherited dataEventListener. The callbacks map is the shared state:
 * registerInteractionListener fills it, and the listener's render, exposure, click and close
 * events look the view up there. Events for a view with no registered callback are dropped, except
 * that exposure still counts an impression.
 */
package com.valretix.room_gdt.platform.nativead;

import android.app.Activity;
import android.util.Size;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GdtExpressNativeAdData;

/**
 * Express native ads of GDT: one GdtExpressNativeAdData per view the SDK loads; the SDK's view
 * events go to the callback registered for that view.
 */
public class ExpressGDTNativeAd extends AbstractExpressNativePlatform implements IUIDestroy {

    /**
     * Keyed by the SDK's view object, with one callback per view; registering the same view again
     * replaces its callback. Entries stay until unregisterInteractionListener removes them.
     */
    private final Map<NativeExpressADView, MGExpressAd.ExpressAdInteractCallback> callbacks = new HashMap<>();

    public ExpressGDTNativeAd(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public String getRealPlatformName() {
        return "GDT";
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        // Called before the SDK request is made, so it always comes before any onLoadSuccess or
        // onLoadFailed from the listener below.
        onLoadStart();
        // Width and height go to ADSize unchanged; for example, the tests' 300 by 200 slot becomes
        // ADSize(300, 200).
        Size size = adSlot.getAdSize();
        new NativeExpressAD(activity, new ADSize(size.getWidth(), size.getHeight()),
                getSupplierBlockInfo().getThirdAppKey(), getSupplierBlockInfo().getThirdBlockId(),
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> views) {
                        List<ExpressNativeAdData> data = new ArrayList<>();
                        for (NativeExpressADView view : views) {
                            // Every view gets its own data object, and the list keeps the SDK's
                            // order.
                            data.add(new GdtExpressNativeAdData(ExpressGDTNativeAd.this, view, dataEventListener));
                        }
                        // All views of one load are reported together in a single success.
                        onLoadSuccess(data);
                    }

                    @Override
                    public void onNoAD(com.qq.e.comm.util.AdError error) {
                        // The SDK's error code and message are copied into the framework's AdError
                        // unchanged.
                        onLoadFailed(new AdError(error.getErrorCode(), error.getErrorMsg()));
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                        MGExpressAd.ExpressAdInteractCallback callback = callbacks.get(view);
                        if (callback != null) {
                            callback.onRender();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                        MGExpressAd.ExpressAdInteractCallback callback = callbacks.get(view);
                        if (callback != null) {
                            // The SDK passes no error here, so the callback always gets code 1003
                            // and this fixed message.
                            callback.onRenderFailed(1003, "[GDT] express native view render fail.");
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        MGExpressAd.ExpressAdInteractCallback callback = callbacks.get(view);
                        if (callback != null) {
                            callback.onShow();
                        }
                        // The platform's impression is counted even when no callback is registered
                        // for the view, and it comes after the callback's onShow.
                        onImpression();
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        MGExpressAd.ExpressAdInteractCallback callback = callbacks.get(view);
                        if (callback != null) {
                            callback.onClick();
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                        MGExpressAd.ExpressAdInteractCallback callback = callbacks.get(view);
                        if (callback != null) {
                            callback.onClose();
                        }
                    }
                }).loadAD(adSlot.getAdCount());
    }

    /**
     * Until this is called for a view, render, show, click and close events for that view are
     * dropped.
     */
    public void registerInteractionListener(NativeExpressADView view, MGExpressAd.ExpressAdInteractCallback callback) {
        callbacks.put(view, callback);
    }

    /**
     * After removal the view's later events are ignored, though exposure still counts an
     * impression.
     */
    public void unregisterInteractionListener(NativeExpressADView view) {
        callbacks.remove(view);
    }

    @Override
    public void onDestroy() {
        // Only the loaded data is destroyed, through the base class; the callbacks map is left as
        // it is.
        destroyADData();
    }
}
