/*
 * A subclass's loadAd calls onLoadStart and then onLoadSuccess or onLoadFailed. These set the
 * status and notify the listener given to setAdEventListener, and onImpression reports a show. The
 * consumer takes the ads with getNativeADData, which marks them handed out. Every data list ever
 * loaded is also kept, so destroyADData can destroy them all at once.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.os.SystemClock;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One supplier of express native ads for a block. Status codes: 0 new, 1 loading, 2 loaded,
 * 3 failed, 4 handed out. A load reports AdEvent(1, platform) or AdEvent(2, AdError), an
 * impression AdEvent(4, platform).
 */
public abstract class AbstractExpressNativePlatform {

    /** A load still running after this long may be started again. */
    private static final long LOAD_TIMEOUT_MILLIS = 60 * 1000L;

    protected final String logTag;

    private final SupplierBlockInfo supplierBlockInfo;

    /**
     * Volatile, so a write on one thread is seen by getStatusCode and isTimeout on another;
     * loadStartMillis is not volatile.
     */
    private volatile int statusCode;

    private long loadStartMillis;

    private AdEventListener adEventListener;

    /**
     * Holds only the list from the last successful load, and is null before one; allADData keeps
     * every list.
     */
    private List<ExpressNativeAdData> nativeADData;

    /** Every data object loaded, so onDestroy can destroy them. */
    private final List<ExpressNativeAdData> allADData = new ArrayList<>();

    /**
     * Given to the data objects: their own events (3 render, 6 close, -1 error) stop here, as the
     * processor would count them as failures.
     */
    protected final AdEventListener dataEventListener = new AdEventListener() {
        @Override
        public void onEvent(AdEvent event) {
            LogUtil.d(logTag, "Ad data event: " + event);
        }
    };

    public AbstractExpressNativePlatform(SupplierBlockInfo supplierBlockInfo) {
        this.supplierBlockInfo = supplierBlockInfo;
        this.logTag = "ValretixAds_" + getClass().getSimpleName();
    }

    public abstract void loadAd(Activity activity, AdSlot adSlot);

    /** The SDK's name. */
    public abstract String getRealPlatformName();

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isTimeout() {
        // Only a running load can time out. elapsedRealtime is monotonic, so a load started at
        // 5000 ms counts as timed out from 65000 ms.
        return statusCode == 1 && SystemClock.elapsedRealtime() - loadStartMillis >= LOAD_TIMEOUT_MILLIS;
    }

    public SupplierBlockInfo getSupplierBlockInfo() {
        return supplierBlockInfo;
    }

    /** The supplier's unique id: the key its show limit is counted and checked on. */
    public String getPlatformId() {
        return supplierBlockInfo.getUniqueId();
    }

    public boolean isPrior() {
        return supplierBlockInfo.isPrior();
    }

    public String getMaskPlatformName() {
        return supplierBlockInfo.getMaskName();
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /** Hands over what the last load brought; the platform may then load again. */
    public List<ExpressNativeAdData> getNativeADData() {
        // Sets status 4 on every call, whatever the last load did, and returns the stored list
        // itself, not a copy.
        statusCode = 4;
        return nativeADData;
    }

    protected void onLoadStart() {
        // The subclass calls this when a load begins; without it, isTimeout measures from an old
        // or zero start.
        statusCode = 1;
        loadStartMillis = SystemClock.elapsedRealtime();
    }

    protected void onLoadSuccess(List<ExpressNativeAdData> data) {
        LogUtil.d(logTag, "Loaded " + data.size() + " ads.");
        nativeADData = data;
        allADData.addAll(data);
        // The status changes before the event, so a listener reading getStatusCode sees 2; failure
        // keeps the same order.
        statusCode = 2;
        notifyEvent(new AdEvent(1, this));
    }

    protected void onLoadFailed(AdError error) {
        LogUtil.w(logTag, "Load failed: " + error);
        statusCode = 3;
        notifyEvent(new AdEvent(2, error));
    }

    protected void onImpression() {
        // Leaves the status unchanged.
        notifyEvent(new AdEvent(4, this));
    }

    protected void destroyADData() {
        // Destroys every list ever loaded, then clears them, so a second call does nothing.
        for (ExpressNativeAdData data : allADData) {
            data.destroy();
        }
        allADData.clear();
    }

    private void notifyEvent(AdEvent event) {
        // Events sent before setAdEventListener is called are dropped.
        if (adEventListener != null) {
            adEventListener.onEvent(event);
        }
    }
}
