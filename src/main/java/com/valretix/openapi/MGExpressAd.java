/*
 * Only a namespace for the callback interface that
 * ExpressNativeAdData.setNativeAdInteractionListener takes.
 */
package com.valretix.openapi;

public interface MGExpressAd {

    /**
     * What the caller hears of one express ad.
     */
    interface ExpressAdInteractCallback {

        void onRender();

        void onShow();

        void onRenderFailed(int errorCode, String errorMsg);

        void onClose();

        void onClick();
    }
}
