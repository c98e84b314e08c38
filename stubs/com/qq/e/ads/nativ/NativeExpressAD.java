// Stand-in for the GDT (Tencent) ads SDK: the express native ad loader of one placement. It serves
// the ads that the network holds for the placement, one view per ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    /** The network's ads by placement id. */
    private static final Map<String, List<AdData>> INVENTORY = new HashMap<>();

    private final Context context;
    private final ADSize size;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Puts ads into the network's inventory for a placement id. */
    public static synchronized void serve(String posId, AdData... ads) {
        // GDT has no serve and loads ads from its servers; in this stub loadAD only takes ads out
        // of this static inventory, which every loader of the same placement id shares.
        List<AdData> list = INVENTORY.get(posId);
        if (list == null) {
            list = new ArrayList<>();
            INVENTORY.put(posId, list);
        }
        for (AdData ad : ads) {
            list.add(ad);
        }
    }

    /** Answers on the main thread with up to count ads, taken out of the inventory. */
    public void loadAD(int count) {
        final List<AdData> ads = new ArrayList<>();
        synchronized (NativeExpressAD.class) {
            List<AdData> list = posId == null ? null : INVENTORY.get(posId);
            while (list != null && !list.isEmpty() && ads.size() < Math.max(1, count)) {
                ads.add(list.remove(0));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.length() == 0 || posId == null || posId.length() == 0) {
                    listener.onNoAD(new AdError(1, "app id or placement id is empty"));
                } else if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(2, "no fill"));
                } else {
                    List<NativeExpressADView> views = new ArrayList<>();
                    for (AdData ad : ads) {
                        views.add(new NativeExpressADView(context, size, ad, listener));
                    }
                    listener.onADLoaded(views);
                }
            }
        });
    }
}
