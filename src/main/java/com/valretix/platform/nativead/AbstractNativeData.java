/*
 * Subclasses supply the ad's material and bindAdToView. The protected helpers call the callback
 * only when it is non-null. They also let a bind first undo any GDT wrapper that an earlier bind
 * left in the same container.
 */
package com.valretix.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * One self-rendered native ad of a network: its material and the binding into the caller's views.
 */
public abstract class AbstractNativeData {

    public abstract List<String> getImageUrlList();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getActionText();

    public abstract Bitmap getAdLogo();

    public abstract int getAdType();

    public abstract void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews, MGNativeAd.NativeAdInteractCallback callback);

    // The callback may be null (Baidu clicks before any bind).
    protected void callShowAdCallback(MGNativeAd.NativeAdInteractCallback callback) {
        if (callback != null) {
            callback.show();
        }
    }

    protected void callClickAdCallback(MGNativeAd.NativeAdInteractCallback callback) {
        if (callback != null) {
            callback.click();
        }
    }

    protected void callErrorCallback(MGNativeAd.NativeAdInteractCallback callback, AdError error) {
        if (callback != null) {
            callback.error(error);
        }
    }

    /**
     * Matched by type, so subclasses of the GDT container count too.
     */
    protected boolean isGDTADContainer(View view) {
        return view instanceof com.qq.e.ads.nativ.widget.NativeAdContainer;
    }

    /**
     * Undoes the GDT wrapper of an earlier GDT bind: its children go back into the container in its place.
     */
    protected void checkRemoveGDTView(ViewGroup container) {
        // Walking backwards keeps unvisited indices stable. With [A, W(x, y), B], W at 1 is
        // removed, giving [A, B]; x and y then go in at 1 and 2, giving [A, x, y, B], and only A
        // at 0 is left to check.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (isGDTADContainer(child)) {
                ViewGroup wrapper = (ViewGroup) child;
                container.removeViewAt(i);
                for (int at = i; wrapper.getChildCount() > 0; at++) {
                    // A view may have only one parent, so each view leaves the wrapper before
                    // joining the container. Moved views sit at indices already passed, so a
                    // wrapper nested inside is not unwrapped.
                    View view = wrapper.getChildAt(0);
                    wrapper.removeViewAt(0);
                    container.addView(view, at);
                }
            }
        }
    }
}
