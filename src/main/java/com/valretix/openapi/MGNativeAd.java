/*
 * A namespace for the callback through which bindAdToView reports show, click and errors.
 */
package com.valretix.openapi;

import com.valretix.ads.api.AdError;

public interface MGNativeAd {

    interface NativeAdInteractCallback {
        void show();

        void click();

        void error(AdError error);
    }
}
