/*
 * Adapts an ADX native ad object to the platform's AbstractNativeData contract. Every content
 * getter forwards straight to the wrapped NativeAdData, so null handling is left to that object.
 * bindAdToView is the only method with logic. It sends the pre-show event to the shared
 * AdEventListener and hands the views to the ADX object. It then turns that object's show, click
 * and error callbacks into the matching AdEvent and into the caller's callback. The event listener
 * may be null and is checked before each use, but the wrapped ad data is used without a null
 * check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.List;

/**
 * ADX的一个自渲染原生广告包装类
 *
 */
public class AdxNativeAdDataWrapper extends AbstractNativeData {

    /** 广告事件监听器 */
    private AdEventListener eventListener;
    /** ADX原生广告数据 */
    private NativeAdData adxAdData;

    /**
     * Both arguments are stored as given; adxAdData must not be null, because no getter and not
     * bindAdToView checks it.
     */
    public AdxNativeAdDataWrapper(NativeAdData adxAdData, AdEventListener eventListener) {
        this.adxAdData = adxAdData;
        this.eventListener = eventListener;
    }

    @Override
    public List<String> getImageUrlList() {
        return adxAdData.getImageUrlList();
    }

    @Override
    public String getImageUrl() {
        return adxAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return adxAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        return adxAdData.getTitle();
    }

    @Override
    public String getDescription() {
        return adxAdData.getDescription();
    }

    @Override
    public String getActionText() {
        return adxAdData.getActionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return adxAdData.getAdLogo();
    }

    @Override
    public int getAdType() {
        return adxAdData.getAdType();
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews, final MGNativeAd.NativeAdInteractCallback callback) {
        // Event 3 is sent synchronously on bind, before ADX has shown anything; the show event
        // arrives only later, through onAdShow.
        if (eventListener != null) {
            eventListener.onEvent(new AdEvent(3, this));
        }
        // The click and creative lists are passed through unchanged, so deciding which views react
        // to clicks is left to the ADX object.
        adxAdData.bindAdToView(container, clickViews, creativeViews, new NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "开始展示！");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(4, AdxNativeAdDataWrapper.this));
                }
                callShowAdCallback(callback);
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "点击了广告！");
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(5, AdxNativeAdDataWrapper.this));
                }
                callClickAdCallback(callback);
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "出错了！");
                if (eventListener != null) {
                    // The SDK's error code and message are copied into one new AdError for the
                    // listener and another for the callback.
                    eventListener.onEvent(new AdEvent(-1, AdxNativeAdDataWrapper.this, new AdError(errorCode, errorMessage)));
                }
                callErrorCallback(callback, new AdError(errorCode, errorMessage));
            }
        });
    }
}
