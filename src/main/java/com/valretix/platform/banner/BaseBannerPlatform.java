/*
 * Subclasses implement load and show and report progress through refreshLifeCycle. That method
 * records the code as the status and forwards it to the listener given to setup. The base getters
 * read the supplier info and block config stored by setup, so setup must come first.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.AppBlockConfig;
import com.valretix.core.config.SupplierBlockInfo;

/**
 * A banner of one supplier. The caller sets it up, then loads and shows it; lifecycle codes
 * (10 loading, 11 ready, 12 failed, 13 shown, 14 show failed, 16 closed) go to its listener.
 */
public abstract class BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + BaseBannerPlatform.class.getSimpleName();

    public interface LifecycleListener {
        void onLifeCycle(int code, String msg);
    }

    private SupplierBlockInfo supplierBlockInfo;
    private AppBlockConfig blockConfig;
    private AdSlot loadParams;
    private LifecycleListener lifecycleListener;
    /**
     * The last lifecycle code sent; 0 before any has been sent.
     */
    private int status;

    /** Load params may be null. */
    public void setup(SupplierBlockInfo supplierBlockInfo, AppBlockConfig blockConfig, AdSlot loadParams,
                      LifecycleListener lifecycleListener) {
        this.supplierBlockInfo = supplierBlockInfo;
        this.blockConfig = blockConfig;
        this.loadParams = loadParams;
        this.lifecycleListener = lifecycleListener;
    }

    public abstract void load(Activity activity);

    public abstract void show(ViewGroup container, Activity activity);

    public abstract int getRealInterval();

    public abstract boolean isSDKIncluded();

    public abstract String getDspName();

    public abstract String getDspVersion();

    /**
     * Throws if setup has not supplied a SupplierBlockInfo.
     */
    public String getThirdAppKey() {
        return supplierBlockInfo.getThirdAppKey();
    }

    public String getThirdBlockId() {
        return supplierBlockInfo.getThirdBlockId();
    }

    public AdSlot getLoadParams() {
        return loadParams;
    }

    public AppBlockConfig getExtraParams() {
        return blockConfig;
    }

    public boolean isShowCloseButton() {
        // False when no load params were given.
        return loadParams != null && loadParams.isShowCloseButton();
    }

    public int getStatus() {
        return status;
    }

    protected void refreshLifeCycle(int code) {
        refreshLifeCycle(code, null);
    }

    protected void refreshLifeCycle(int code, String msg) {
        // The status is written before the listener runs, so a listener calling getStatus sees the
        // new code. A null listener throws only after the status is set.
        status = code;
        lifecycleListener.onLifeCycle(code, msg);
    }

    /** Logs a statistics event of this banner. */
    protected void reportEvent(String eventId) {
        // Only writes an info log; nothing is sent anywhere else.
        LogUtil.i(TAG, "event " + eventId + " of " + getDspName() + ", block " + getThirdBlockId());
    }

    /**
     * Logs like reportEvent, but without an event id.
     */
    protected void reportClick() {
        LogUtil.i(TAG, "click of " + getDspName() + ", block " + getThirdBlockId());
    }
}
