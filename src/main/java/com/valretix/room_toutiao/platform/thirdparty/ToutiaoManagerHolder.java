/*
 * Keeps one Toutiao ad manager per app key: the SDK is initialised on the first request for a key,
 * and later requests get the cached manager. getInstance is synchronized, so two threads asking
 * for the same new key never both initialise it.
 */
package com.valretix.room_toutiao.platform.thirdparty;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Toutiao SDK once per app key and hands out its ad manager.
 */
public class ToutiaoManagerHolder {

    private static final Map<String, TTAdManager> MANAGERS = new HashMap<>();

    /** The manager of the app key, or null when the SDK is missing or cannot start. */
    public static synchronized TTAdManager getInstance(String appKey, String appName, Context context) {
        // The SDK's presence is checked by class lookup, so an app built without the SDK gets null
        // here.
        if (!isSDKIncluded()) {
            return null;
        }
        TTAdManager manager = MANAGERS.get(appKey);
        if (manager == null) {
            manager = TTAdSdk.init(context, new TTAdConfig.Builder().appId(appKey).appName(appName).build());
            // A null manager is not cached, so the next call tries init again.
            if (manager != null) {
                MANAGERS.put(appKey, manager);
            }
        }
        return manager;
    }

    public static boolean isSDKIncluded() {
        try {
            // Only ClassNotFoundException is caught; the lookup also initialises the class when it
            // is found.
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
