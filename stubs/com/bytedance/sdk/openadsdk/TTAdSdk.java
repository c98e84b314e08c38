// Stand-in for the Toutiao SDK: starts the SDK for an app id and hands out its ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    /** The ad manager of the config's app, or null when there is no context or app id. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        if (context == null || TextUtils.isEmpty(config.getAppId())) {
            return null;
        }
        return new TTAdManager(config);
    }
}
