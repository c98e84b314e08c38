// Stand-in for the Mintegral SDK: the native ad handler of one unit id. It serves the campaigns
// that the network holds for the unit, reports an impression when a registered view is attached
// to a window and a click when one of its click views is clicked.
package com.mintegral.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtgNativeHandler {

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(Campaign campaign);
    }

    /** The network's campaigns by unit id. */
    private static final Map<String, List<Campaign>> INVENTORY = new HashMap<>();

    private final String unitId;
    private final int adCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, View.OnAttachStateChangeListener> attachListeners = new HashMap<>();
    private final Map<View, List<View>> clickViews = new HashMap<>();
    private NativeAdListener listener;

    public MtgNativeHandler(String unitId, int adCount) {
        this.unitId = unitId;
        this.adCount = adCount;
    }

    /** Puts campaigns into the network's inventory for a unit id. */
    public static synchronized void serve(String unitId, Campaign... campaigns) {
        // Nothing like serve exists in the Mintegral SDK, which fetches campaigns from its
        // servers; in this stub load only hands out what serve put into this static inventory,
        // which every handler of the same unit id shares.
        List<Campaign> list = INVENTORY.get(unitId);
        if (list == null) {
            list = new ArrayList<>();
            INVENTORY.put(unitId, list);
        }
        for (Campaign campaign : campaigns) {
            list.add(campaign);
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with up to adCount campaigns, taken out of the inventory. */
    public void load() {
        final List<Campaign> campaigns = new ArrayList<>();
        synchronized (MtgNativeHandler.class) {
            List<Campaign> list = unitId == null ? null : INVENTORY.get(unitId);
            while (list != null && !list.isEmpty() && campaigns.size() < Math.max(1, adCount)) {
                campaigns.add(list.remove(0));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (unitId == null || unitId.length() == 0) {
                    listener.onAdLoadError("unit id is empty");
                } else if (campaigns.isEmpty()) {
                    listener.onAdLoadError("no fill");
                } else {
                    listener.onAdLoaded(campaigns);
                }
            }
        });
    }

    public void registerView(View view, List<View> views, final Campaign campaign) {
        unregisterView(view, campaign);
        View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onLoggingImpression(campaign);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        attachListeners.put(view, attachListener);
        if (view.isAttachedToWindow()) {
            attachListener.onViewAttachedToWindow(view);
        } else {
            view.addOnAttachStateChangeListener(attachListener);
        }
        List<View> targets = views == null ? new ArrayList<View>() : new ArrayList<>(views);
        clickViews.put(view, targets);
        for (View target : targets) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(campaign);
                    }
                }
            });
        }
    }

    public void unregisterView(View view, Campaign campaign) {
        View.OnAttachStateChangeListener attachListener = attachListeners.remove(view);
        if (attachListener != null) {
            view.removeOnAttachStateChangeListener(attachListener);
        }
        List<View> targets = clickViews.remove(view);
        if (targets != null) {
            for (View target : targets) {
                target.setOnClickListener(null);
            }
        }
    }

    public void release() {
        for (View view : new ArrayList<>(attachListeners.keySet())) {
            unregisterView(view, null);
        }
        listener = null;
    }
}
