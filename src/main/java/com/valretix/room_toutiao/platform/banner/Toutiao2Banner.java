/*
 * Loads and shows one express banner from the Toutiao SDK. load() checks the app key and block id
 * and works out the accepted view size. It then obtains the shared ad manager on the UI thread and
 * requests a single ad. NativeExpressLoadCallback takes the first ad, sets its slide interval,
 * binds the listeners and starts rendering. Only after onRenderSuccess stores the rendered view
 * and reports lifecycle code 11 can show() put that view into the caller's container. The ad, its
 * view and the set of already-reported request ids are instance state shared by these callbacks.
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
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered under key Toutiao_V2 with type Banner, a different key from the Toutiao key that
 * ToutiaoBanner uses.
 */
@IChannel(key = "Toutiao_V2", type = "Banner")
public class Toutiao2Banner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + Toutiao2Banner.class.getSimpleName();

    /**
     * Created on the first load only and reused by later loads, because of the null check inside
     * the UI-thread runnable.
     */
    private TTAdNative mTTAdNative;
    private TTAdManager mTTAdManager;
    /**
     * Ad from the latest successful load, replaced each time onNativeExpressAdLoad receives a
     * non-empty list.
     */
    private TTNativeExpressAd mTTNativeBannerAd;
    /**
     * Set only in onRenderSuccess; while it is null, show() reports code 14 and adds nothing.
     */
    private View mBannerView;

    /**
     * Held weakly so this banner does not keep the activity alive; show() uses it only to attach
     * the dislike callback.
     */
    private WeakReference<Activity> mActivityRef;
    private int mBannerWidth;
    private int mBannerHeight;
    /**
     * Set just before render() so the render callbacks can log how long rendering took.
     */
    private long startTime;
    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;

    /**
     * Request ids whose show event was already reported, so repeated onAdShow calls for the same
     * request report only once.
     */
    private Set<String> showEventFilter = new HashSet<>();

    @Override
    public void load(@NonNull final Activity activity) {
        // With either value empty, no request is made and code 12 is reported with both values in
        // the message.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String msg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" +
                    getThirdBlockId() + "]";
            LogUtil.w(msg);
            refreshLifeCycle(12, msg);
            return;
        }
        LogUtil.d(TAG, String.format("[Toutiao2] Load banner ad tpAppKey=%s, tpBlockId=%s",
                getThirdAppKey(), getThirdBlockId()));
        mActivityRef = new WeakReference<>(activity);

        // Captured before the runnable so the manager lookup and app-name lookup use the
        // application context.
        final Context appContext = activity.getApplicationContext();

        // Example: accepted width 500 with getScreenWidth returning 360 gives 360, and height -1
        // gives 50; with no load params the size is 320 by 50. The float-to-int cast truncates, so
        // 320.9 becomes 320.
        if (getLoadParams() == null) {
            mBannerWidth = DEFAULT_WIDTH;
            mBannerHeight = DEFAULT_HEIGHT;
        } else {
            mBannerWidth = (int) getLoadParams().getExpressViewAcceptedWidth();
            mBannerHeight = (int) getLoadParams().getExpressViewAcceptedHeight();
            if (mBannerWidth <= 0) {
                mBannerWidth = DEFAULT_WIDTH;
            } else {
                int screenWidth = ScreenUtil.getScreenWidth(activity);
                if (mBannerWidth > screenWidth) {
                    mBannerWidth = screenWidth;
                }
            }
            if (mBannerHeight <= 0) {
                mBannerHeight = DEFAULT_HEIGHT;
            }
        }
        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth + ", BannerHeight: " + mBannerHeight);

        // Code 10 is reported synchronously, before the asynchronous request is posted to the UI
        // thread.
        refreshLifeCycle(10);

        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(appContext);
                // A null manager skips the request and reports code 12 instead.
                mTTAdManager = ToutiaoManagerHolder.getInstance(getThirdAppKey(), appName, appContext);
                if (mTTAdManager != null) {
                    reportEvent("03");
                    if (mTTAdNative == null) {
                        mTTAdNative = mTTAdManager.createAdNative(activity);
                    }
                    // Requests exactly one ad, and the express view size comes from the width and
                    // height computed above.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(getThirdBlockId())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(mBannerWidth, mBannerHeight)
                            .setImageAcceptedSize(640, 320)
                            .setUserID("user123")
                            .build();
                    mTTAdNative.loadBannerExpressAd(adSlot, new NativeExpressLoadCallback());
                } else {
                    refreshLifeCycle(12,
                            "Ad platform is not available.");
                }
            }
        });
    }


    @Override
    public int getRealInterval() {
        // The clamped value is applied through setSlideIntervalTime once an ad loads; for example,
        // 3000 becomes 5000, 150000 becomes 120000, and 30000 is kept.
        int interval = getExtraParams().getInterval();
        if (interval < 5000) {
            interval = 5000;// 不足5秒，以5秒计算
        } else if (interval > 120000) {
            interval = 120000;// 超过2分钟，以2分钟计算
        }
        return interval;
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {
        // Both the status and the loaded ad must be present; otherwise code 14 is reported and the
        // container is left untouched.
        if (getStatus() != 11 || mTTNativeBannerAd == null) {
            LogUtil.w(TAG, "AD is no ready, but call show");
            refreshLifeCycle(14, "AD is no ready, but call show");
            return;
        }
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView == null) {
                    LogUtil.w(TAG, "AD is ready, but view is null");
                    refreshLifeCycle(14, "AD is ready, but view is null");
                    return;
                }
                // If the activity has already been collected, the ad is shown without a dislike
                // callback.
                if (mActivityRef != null && mActivityRef.get() != null) {
                    mTTNativeBannerAd.setDislikeCallback(mActivityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), value));
                            // When the close button is disabled, choosing a dislike reason only
                            // logs, and the banner stays in the container.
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
                }
                // Clearing the filter lets the first onAdShow after each show() call report again,
                // even for a request id seen before.
                reportEvent("14");
                // 重置
                showEventFilter.clear();

                // Existing children are removed first, so the container holds only this banner.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(mBannerView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "onAdClicked, type is " + type);
                reportEvent("06");
                reportClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                // The request id from the media extra info is the key for de-duplication. When it
                // is missing, every onAdShow reports.
                Object requestId = ad.getMediaExtraInfo().get("request_id");
                if (requestId != null) {
                    if (showEventFilter.contains(requestId.toString())) {
                        LogUtil.d(TAG, "onAdShow: this event statistic is repeat, so don't report, eventId is " + requestId.toString());
                    } else {
                        LogUtil.d(TAG, "onAdShow: show event is " + requestId.toString());
                        showEventFilter.add(requestId.toString());
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }
                } else {
                    LogUtil.d(TAG, "onAdShow: can't get judge of show event, " +
                            "should i report and callback ??? ");
                    reportEvent("05");
                    refreshLifeCycle(13);
                }
                LogUtil.d(TAG, "onAdShow, type is " + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {
                LogUtil.w(TAG, "render fail:" + (System.currentTimeMillis() - startTime) + " error code is " + errCode);
                // A failed render reports code 12 even though loading succeeded, and mBannerView
                // is left unchanged.
                refreshLifeCycle(12, "Ad load success, but ad render failed, error code is" + errCode);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime) + ", width="
                        + width + ", height=" + height);
                // This is the only place the displayable view is stored; show() depends on it.
                mBannerView = view;
                reportEvent("04");
                refreshLifeCycle(11);
            }
        });
        //只有是app下载类型的时候才设置
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Every download callback is empty, so download progress is received but not acted on.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Non-static so it can call this banner's refreshLifeCycle and store into its fields.
     */
    class NativeExpressLoadCallback implements TTAdNative.NativeExpressAdListener {
        @Override
        public void onError(int errorCode, String msg) {
            if (errorCode == 40018) {
                Log.e("tag_valretix", "Toutiao: The package names do not match."+msg);
            }
            LogUtil.w(TAG, "onError, errorCode " + errorCode + ", msg " + msg);
            refreshLifeCycle(12, msg);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> nativeExpressAdList) {
            // A null or empty list is treated like an error: code 12 is reported and nothing is
            // rendered.
            if (nativeExpressAdList == null || nativeExpressAdList.size() == 0) {
                refreshLifeCycle(12, "Ad load method is invoked, but ad data list is empty.");
                return;
            }

            // Only the first ad is used, matching the single-ad request.
            mTTNativeBannerAd = nativeExpressAdList.get(0);
            // The interval and listeners are set before render() so the render callbacks find them
            // in place.
            mTTNativeBannerAd.setSlideIntervalTime(getRealInterval());
            bindAdListener(mTTNativeBannerAd);
            startTime = System.currentTimeMillis();
            mTTNativeBannerAd.render();
        }
    }

    @Override
    public boolean isSDKIncluded() {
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
