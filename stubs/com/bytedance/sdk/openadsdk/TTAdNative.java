// Stand-in for the Toutiao SDK: loads banner and express banner ads of a code id out of the
// network's inventory, answering on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TTAdNative {

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** The network's ads by code id, each given as its interaction type (4 is an app download). */
    private static final Map<String, List<Integer>> INVENTORY = new HashMap<>();

    private final Context context;
    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Puts ads of the given interaction types into the network's inventory for a code id. */
    public static synchronized void serve(String codeId, int... interactionTypes) {
        List<Integer> list = INVENTORY.get(codeId);
        if (list == null) {
            list = new ArrayList<>();
            INVENTORY.put(codeId, list);
        }
        for (int type : interactionTypes) {
            list.add(type);
        }
    }

    /** Takes up to the slot's ad count (at least one) out of the inventory. */
    private static synchronized List<Integer> take(AdSlot slot) {
        List<Integer> taken = new ArrayList<>();
        List<Integer> list = INVENTORY.get(slot.getCodeId());
        while (list != null && !list.isEmpty() && taken.size() < Math.max(1, slot.getAdCount())) {
            taken.add(list.remove(0));
        }
        return taken;
    }

    /** One ad, or an error when the code id is empty or nothing is left. */
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        final List<Integer> ads = take(slot);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(40006, "code id is empty");
                } else if (ads.isEmpty()) {
                    listener.onError(20001, "no fill");
                } else {
                    listener.onBannerAdLoad(new TTBannerAd(context, slot, ads.get(0)));
                }
            }
        });
    }

    /** The ads left for the code id (maybe none), sharing one request id; an error for an empty code id. */
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        final List<Integer> ads = take(slot);
        final String requestId = appId + "-" + UUID.randomUUID();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(40006, "code id is empty");
                    return;
                }
                List<TTNativeExpressAd> list = new ArrayList<>();
                for (int type : ads) {
                    list.add(new TTNativeExpressAd(context, slot, type, requestId));
                }
                listener.onNativeExpressAdLoad(list);
            }
        });
    }
}
