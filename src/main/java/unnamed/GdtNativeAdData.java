/*
 * Adapts GDT unified native ad data to the AbstractNativeData contract. Getters return empty
 * strings, null or 0 when no data is held, and getUnifiedAdData still exposes the raw GDT object.
 * bindAdToView checks the container and makes sure its first child is wrapped in GDT's own
 * NativeAdContainer. It then merges that wrapper and the creative views into the caller's click
 * list and binds them. Finally it installs a GDT event listener that turns exposure, click and
 * error callbacks into AdEvents and into the caller's callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * GDT广告代码位实例
 *
 */

public class GdtNativeAdData extends AbstractNativeData {
    /**
     * GDT广告数据类型
     */
    private NativeUnifiedADData unifiedAdData;
    /**
     * 广告事件监听器
     */
    private AdEventListener eventListener;

    public GdtNativeAdData(AdEventListener publisher, NativeUnifiedADData data) {
        eventListener = publisher;
        unifiedAdData = data;
    }

    /**
     * 取出GDT的原始数据
     */
    public NativeUnifiedADData getUnifiedAdData() {
        return unifiedAdData;
    }

    @Override
    public List<String> getImageUrlList() {
        if (unifiedAdData == null) return null;
        return unifiedAdData.getImgList();
    }

    @Override
    public String getImageUrl() {
        if (unifiedAdData == null) return "";
        return unifiedAdData.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        if (unifiedAdData == null) return "";
        return unifiedAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        if (unifiedAdData == null) return "";
        return unifiedAdData.getTitle();
    }

    @Override
    public String getDescription() {
        if (unifiedAdData == null) return "";
        return unifiedAdData.getDesc();
    }

    @Override
    public Bitmap getAdLogo() {
        // GDT没有logo
        return null;
    }

    @Override
    public String getActionText() {
        // Always returns the details label, whatever the ad type.
        return "查看详情";
    }

    @Override
    public int getAdType() {
        if (unifiedAdData == null) return 0;
        // Maps GDT pattern types to platform ad types: 1 to 2, 2 to 4, 3 to 3, 4 to 1 and any
        // other value to 0. For example, pattern 2 returns 4.
        switch (unifiedAdData.getAdPatternType()) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
        }
        return 0;
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews, final MGNativeAd.NativeAdInteractCallback callback) {
        // The checks run in order: a null or hidden container, then an empty container, each
        // failing with 4001, then missing ad data, failing with -1.
        if (container != null && container.isShown()) {
            if (container.getChildCount() <= 0) {
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(-1, this, new AdError(4001,
                            "The ads view container has not children.")));
                }
                callErrorCallback(callback, new AdError(4001,
                        "The ads view container has not children."));
                return;
            }
            if (unifiedAdData == null) {
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(-1, this, new AdError(-1,
                            "Unknown error!")));
                }
                callErrorCallback(callback, new AdError(-1, "Unknown error!"));
                return;
            }

            // 子视图不是GDT容器时，用GDT容器包裹
            View view = container.getChildAt(0);
            com.qq.e.ads.nativ.widget.NativeAdContainer gdtContainer;
            if (!isGDTADContainer(view)) {
                LogUtil.d("不是GDTADContainer, 添加...");
                container.removeAllViews();
                gdtContainer = new com.qq.e.ads.nativ.widget.NativeAdContainer(container.getContext());
                gdtContainer.addView(view);
                container.addView(gdtContainer);
            } else {
                LogUtil.d("已经是GDTADContainer, 不进行操作...");
                gdtContainer = (com.qq.e.ads.nativ.widget.NativeAdContainer) view;
            }

            // The caller's clickViews list is changed in place: it gains the GDT container and
            // then the creative views. When clickViews is null nothing is added and null goes to
            // GDT, so the creative views are not registered for clicks either.
            if (clickViews != null) {
                clickViews.add(gdtContainer);
                if (creativeViews != null) {
                    clickViews.addAll(creativeViews);
                }
            }

            // Event 3 fires before binding; the show event waits for onADExposed.
            if (eventListener != null) {
                // 报告给监听者广告将要显示
                eventListener.onEvent(new AdEvent(3, this));
            }

            // The GDT wrapper, not the platform container, is what gets bound, using the platform
            // container's context and no layout params.
            unifiedAdData.bindAdToView(container.getContext(), gdtContainer, (FrameLayout.LayoutParams) null, clickViews);
            unifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    LogUtil.i("ValretixAds_FixedGDTNativeAdData", "开始展示！");
                    if (eventListener != null) {
                        // 广告显示成功
                        eventListener.onEvent(new AdEvent(4, GdtNativeAdData.this));
                    }
                    callShowAdCallback(callback);
                }

                @Override
                public void onADClicked() {
                    LogUtil.i("ValretixAds_FixedGDTNativeAdData", "点击了广告！");
                    if (eventListener != null) {
                        // 广告被点击
                        eventListener.onEvent(new AdEvent(5, GdtNativeAdData.this));
                    }
                    callClickAdCallback(callback);
                }

                @Override
                public void onADError(com.qq.e.comm.util.AdError adError) {
                    LogUtil.i("ValretixAds_FixedGDTNativeAdData", "出错了！");
                    if (eventListener != null) {
                        // 广告出错
                        eventListener.onEvent(new AdEvent(-1, GdtNativeAdData.this, new AdError(adError.getErrorCode(), adError.getErrorMsg())));
                    }
                    callErrorCallback(callback, new AdError(adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onADStatusChanged() {
                    // Status changes are only logged; no event or callback is sent.
                    LogUtil.i("ValretixAds_FixedGDTNativeAdData", "状态变化！");
                }
            });
        } else {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this, new AdError(4001,
                        "Native ads view container is null or invisible.")));
            }
            callErrorCallback(callback, new AdError(4001,
                    "Native ads view container is null or invisible."));
        }
    }
}
