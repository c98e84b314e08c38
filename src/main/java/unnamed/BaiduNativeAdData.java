/*
 * Adapts a Baidu NativeResponse to the AbstractNativeData contract and handles clicks itself.
 * Getters return empty strings, null or 0 when no response is held. bindAdToView checks the
 * container and records the impression at once. It registers this object as the click listener on
 * the container and on every click and creative view. It also stores the callback so that onClick,
 * which runs later for any of those views, can pass the tapped view to Baidu and report the click.
 * A successful bindAdToView must therefore come before any click can reach the callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.List;

/**
 * 百度广告代码位实例
 */

public class BaiduNativeAdData extends AbstractNativeData implements View.OnClickListener {
    /**
     * 广告事件监听器
     */
    private AdEventListener eventListener;
    /**
     * 百度广告数据类型
     */
    private NativeResponse nativeResponse;
    /**
     * 需要开启交互的View列表
     */
    private List<View> clickViews;
    /**
     * 额外的点击View列表
     */
    private List<View> extraClickViews;
    /**
     * 广告交互监听器
     */
    private MGNativeAd.NativeAdInteractCallback interactCallback;

    public BaiduNativeAdData(AdEventListener publisher, NativeResponse response) {
        eventListener = publisher;
        nativeResponse = response;
    }

    @Override
    public List<String> getImageUrlList() {
        if (nativeResponse == null) return null;
        return nativeResponse.getMultiPicUrls();
    }

    @Override
    public String getImageUrl() {
        if (nativeResponse == null) return "";
        return nativeResponse.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        if (nativeResponse == null) return "";
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getTitle() {
        if (nativeResponse == null) return "";
        return nativeResponse.getTitle();
    }

    @Override
    public String getDescription() {
        if (nativeResponse == null) return "";
        return nativeResponse.getDesc();
    }

    @Override
    public Bitmap getAdLogo() {
        // 百度没有logo
        return null;
    }

    @Override
    public String getActionText() {
        if (nativeResponse == null) return "";
        // The label depends only on whether the ad downloads an app: the download text when it
        // does, the details text otherwise.
        return nativeResponse.isDownloadApp() ? "立即下载" : "查看详情";
    }

    @Override
    public int getAdType() {
        if (nativeResponse == null) return 0;
        // Maps material type to the platform ad type: NORMAL gives 1, VIDEO gives 4 and anything
        // else gives 0. Calling equals on the constant sends a null material type down the 0 path
        // without throwing.
        NativeResponse.MaterialType materialType = nativeResponse.getMaterialType();
        if (NativeResponse.MaterialType.NORMAL.equals(materialType)) {
            return 1;
        } else if (NativeResponse.MaterialType.VIDEO.equals(materialType)) {
            return 4;
        }
        return 0;
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews, final MGNativeAd.NativeAdInteractCallback callback) {
        // A null or hidden container fails with 4001 and registers nothing; a shown but empty
        // container also fails with 4001, with its own message.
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

            if (nativeResponse != null) {
                // 移除容器中的GDT视图
                checkRemoveGDTView(container);

                container.setOnClickListener(this);

                if (eventListener != null) {
                    // 报告给监听者广告将要显示
                    eventListener.onEvent(new AdEvent(3, this));
                }

                // The impression is recorded as soon as binding passes the checks, so the show
                // event and the show callback fire synchronously inside this call rather than from
                // a later SDK callback.
                nativeResponse.recordImpression(container);
                if (eventListener != null) {
                    // 报告给监听者广告显示成功
                    eventListener.onEvent(new AdEvent(4, this));
                }
                callShowAdCallback(callback);
                // The lists and the callback are saved only on this success path; a failed bind
                // leaves any values from an earlier bind in place, and onClick keeps using them.
                this.clickViews = clickViews;
                this.extraClickViews = creativeViews;
                interactCallback = callback;
                // Every view in both lists, as well as the container, gets this same listener, so
                // a tap on any of them lands in onClick; a null list is skipped.
                if (clickViews != null) {
                    for (View view : clickViews) {
                        view.setOnClickListener(this);
                    }
                }
                if (creativeViews != null) {
                    for (View view : creativeViews) {
                        view.setOnClickListener(this);
                    }
                }
            } else {
                // A missing response reports only to the callback and not to the event listener,
                // unlike the other failure paths in this method.
                callErrorCallback(callback, new AdError(-1, "Unknown error!"));
            }
        } else {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this, new AdError(4001,
                        "Native ads view container is null or invisible.")));
            }
            callErrorCallback(callback, new AdError(4001,
                    "Native ads view container is null or invisible."));
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed to Baidu's handleClick and attached to the click event.
        // interactCallback is the one stored by the last successful bind, or null if no bind has
        // succeeded.
        if (nativeResponse != null) {
            nativeResponse.handleClick(view);
            if (eventListener != null) {
                // 报告给监听者广告被点击
                eventListener.onEvent(new AdEvent(5, this, view));
            }
            // 广告被点击
            callClickAdCallback(interactCallback);
        } else {
            LogUtil.e("The ad view is clicked, but the ad data instance is null.");
            if (eventListener != null) {
                // 报告给监听者出错
                eventListener.onEvent(new AdEvent(-1, this, new AdError(-1,
                        "Unknown error!")));
            }
            callErrorCallback(interactCallback, new AdError(-1, "Unknown error!"));
        }
    }
}
