/*
 * Loads and shows a non-express Toutiao banner. load() checks the app key and block id and reports
 * event 03 and code 10. It then obtains the shared ad manager on the UI thread, creates a new
 * TTAdNative and requests one banner with a fixed image size. The listener stores the returned
 * TTBannerAd. show() runs on the activity's UI thread: it fetches the banner view, sets the slide
 * interval and the interaction and dislike listeners, and places the view in the container. The
 * isShow flag limits show reporting to once per show() call.
 */
package com.valretix.room_toutiao.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

/**
 * Registered under key Toutiao with type Banner.
 */
@IChannel(key = "Toutiao", type = "Banner")
public class ToutiaoBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + ToutiaoBanner.class.getSimpleName();

    private TTAdNative mTTAdNative;
    private TTAdManager mTTAdManager;
    private TTBannerAd mTTBannerAd;

    /**
     * Fixed image size passed to setImageAcceptedSize; unlike the express banner, no load params
     * or screen width are consulted.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 100;

    /**
     * Reset to false at each show() and set by the first onAdShow, so event 05 and code 13 are
     * reported once per show.
     */
    private boolean isShow;

    public ToutiaoBanner() {
        isShow = false;
    }


    @Override
    public void load(@NonNull final Activity activity) {
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String msg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" +
                    getThirdBlockId() + "]";
            LogUtil.w(msg);
            refreshLifeCycle(12, msg);
            return;
        }
        final Context appContext = activity.getApplicationContext();
        // Event 03 is reported here before the manager is obtained, so it is sent even when the
        // manager later turns out to be null.
        reportEvent("03");
        refreshLifeCycle(10);
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(appContext);
                // A null manager reports code 12. Otherwise a fresh TTAdNative is created on every
                // load.
                mTTAdManager = ToutiaoManagerHolder.getInstance(getThirdAppKey(), appName, appContext);
                if (mTTAdManager != null) {
                    //创建TTAdNative对象
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                    //设置请求广告的参数
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(getThirdBlockId())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(DEFAULT_WIDTH, DEFAULT_HEIGHT)
                            .setUserID("user123")
                            .build();

                    //请求广告
                    mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            if (errorCode == 40018) {
                                Log.e("tag_valretix", "TT: The package names do not match."+msg);
                            }
                            LogUtil.w(TAG, "#onError, errorCode " + errorCode + ", msg " + msg);
                            refreshLifeCycle(12, msg);
                        }

                        @Override
                        public void onBannerAdLoad(TTBannerAd ad) {
                            LogUtil.d(TAG, "#onBannerAdLoad");
                            // The ad is kept for show(). Its view is not fetched until show time.
                            mTTBannerAd = ad;
                            reportEvent("04");
                            refreshLifeCycle(11);
                        }
                    });
                } else {
                    refreshLifeCycle(12,
                            "Ad platform is not available.");
                }
            }
        });
    }

    @Override
    public int getRealInterval() {
        // Clamped to 5000..120000 ms, as in the express banner: 3000 gives 5000, 200000 gives
        // 120000, 30000 is unchanged. The result is passed to setSlideIntervalTime in show().
        int interval = getExtraParams().getInterval();
        if (interval < 5000) {
            interval = 5000;
        } else if (interval > 120000) {
            interval = 120000;
        }
        return interval;
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull Activity activity) {
        // The status must be 11, which the load listener passes to refreshLifeCycle, and an ad
        // must be stored; otherwise code 14 is reported.
        if (getStatus() != 11 || mTTBannerAd == null) {
            LogUtil.w(TAG, "AD is no ready, but call show");
            refreshLifeCycle(14, "AD is no ready, but call show");
            return;
        }
        //获取广告bannerView
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null view reports code 14 and leaves the container as it was.
                final View bannerView = mTTBannerAd.getBannerView();
                if (bannerView == null) {
                    LogUtil.w(TAG, "AD is ready, but view is null");
                    refreshLifeCycle(14, "AD is ready, but view is null");
                    return;
                }

                // Cleared before the listener is attached, so a second show() of the same ad can
                // report its show event again.
                isShow = false;
                reportEvent("14");
                // Uses the value clamped to 5000 to 120000 ms.
                mTTBannerAd.setSlideIntervalTime(getRealInterval());

                //设置广告互动监听回调
                mTTBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.d(TAG, "onAdClicked, type is " + type);
                        reportEvent("06");
                        reportClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.d(TAG, "onAdShow, type is " + type);
                        // Later onAdShow calls during the same show, such as after a slide, only
                        // log.
                        if (!isShow) {
                            reportEvent("05");
                            isShow = true;
                            refreshLifeCycle(13);
                        }
                    }
                });

                //设置dislike回调
                mTTBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), value));
                        // The dislike reason removes the banner only when the close button is
                        // enabled; otherwise it just logs.
                        if (isShowCloseButton()) {
                            reportEvent("07");
                            container.removeAllViews();
                            refreshLifeCycle(16);
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "onCancel");
                    }
                });
                // The listeners are attached before the view is added to the container, so
                // callbacks from the added view reach them.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(bannerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        // Delegates to the same holder that supplies the ad manager in load().
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @Override
    public String getDspName() {
        return "Toutiao";
    }

    @Override
    public String getDspVersion() {
        return "3.0.0.4";
    }

}
