/*
 * Loads express native ads for one block across several ad platform adapters and delivers one
 * result to the caller's listener on the main thread. performLoadAd checks the block ID,
 * impression limits and network, then either serves an ad already held in readyPlatforms or starts
 * loads on every eligible adapter. LoadEventListener collects the adapter callbacks: the first
 * success is handed to the caller, and later successes stay in readyPlatforms as a cache for the
 * next call. Failures are counted until every started adapter has failed, and only then is one
 * failure reported. The shared state is currentRequest, which the handler reads when it delivers,
 * pendingRequest, which blocks overlapping loads, and readyPlatforms, which is guarded by
 * readyLock.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.parser.ShowLimit;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.NetworkUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.common.utils.Utils;
import com.valretix.core.ClientProperties;
import com.valretix.core.app.LifecycleManager;
import com.valretix.core.config.AppBlockConfig;
import com.valretix.core.config.ConfigContainer;
import com.valretix.core.config.GlobalConfig;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.core.IUIDisplay;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class ExpressNativeAdProcessor {

    private static final String LOG_TAG = "ValretixAds_ExpressNativeAdProcessor";

    /**
     * Log tag with the block ID appended, so each block's processor logs under its own tag.
     */
    private final String logTag;

    /**
     * Request whose listener receives results. The handler reads it when a message runs, not when
     * the message is sent.
     */
    private ExpressNativeAdRequest currentRequest;

    /**
     * Non-null while adapters are loading for a request. New loads are refused until
     * setCurrentRequest clears it or the request times out.
     */
    private volatile ExpressNativeAdRequest pendingRequest;

    private static final int MSG_LOAD_SUCCESS = 0x100;

    private static final int MSG_LOAD_FAILED  = 0x101;

    private Handler          handler;

    private String blockId;

    /**
     * Guards readyPlatforms, which is changed both by load callbacks and by performLoadAd.
     */
    private final Object readyLock =  new Object();

    private List<AbstractExpressNativePlatform> platforms;

    /**
     * Adapters that finished loading and whose ad has not been handed out yet. Each entry is
     * removed once its data is delivered.
     */
    private volatile Set<AbstractExpressNativePlatform> readyPlatforms;

    private ConfigContainer configContainer;

    private LoadEventListener platformListener;

    /**
     * Lifecycle events forwarded to the adapters: resume and destroy only.
     */
    private static Set<LifecycleManager.Status> LIFECYCLE_STATUSES = new HashSet<>();
static{
    LIFECYCLE_STATUSES.add(LifecycleManager.Status.ON_RESUME);
    LIFECYCLE_STATUSES.add(LifecycleManager.Status.ON_DESTROY);
}

    private LifecycleManager.LifecycleCallback lifecycleCallback = new LifecycleManager.LifecycleCallback() {
        @Override
        public void callback(LifecycleManager.Status status) {
            // Every adapter of the block receives the event, not just the ones loading right now.
            // Adapters that implement neither interface are skipped.
            if (platforms == null || platforms.size() == 0) {
                return;
            }
            Iterator<AbstractExpressNativePlatform> iterator = platforms.iterator();
            while (iterator.hasNext()) {
                AbstractExpressNativePlatform next = iterator.next();
                if (status.equals(LifecycleManager.Status.ON_RESUME) && next instanceof IUIDisplay) {
                    ((IUIDisplay) next).onResume();
                } else if (status.equals(LifecycleManager.Status.ON_DESTROY) && next instanceof IUIDestroy) {
                    ((IUIDestroy) next).onDestroy();
                }
            }
        }
    };

    public ExpressNativeAdProcessor(@NonNull String blockId, ConfigContainer configContainer, List<AbstractExpressNativePlatform> abstractPlatforms) {
        this.logTag = LOG_TAG + "#" + blockId;
        this.blockId = blockId;
        this.configContainer = configContainer;
        this.platforms = abstractPlatforms;
        this.platformListener = new LoadEventListener();   /**一个监听者,这就是适配器返回的  load 或者 error*/
        this.readyPlatforms = new HashSet<>();
        // Bound to the main looper, so the user's listener is always called on the main thread,
        // whichever thread sends the message.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The listener is looked up at delivery time. If setCurrentRequest runs again
                // before this message is handled, the newer request receives the result.
                ExpressNativeAdRequest request = currentRequest;
                switch (msg.what) {
                    case MSG_LOAD_SUCCESS:
                        if (request != null && request.getListener() != null) {
                            LogUtil.d(logTag, "Load success, invoke to user's callback : " + msg.obj);
                            request.getListener().onEvent(new AdEvent(1, msg.obj));
                        } else {
                            LogUtil.e(logTag, "Fatal error: can not find user's request or listener instance.");
                        }
                        break;
                    case MSG_LOAD_FAILED:
                        if (request != null && request.getListener() != null) {
                            LogUtil.w(logTag, "Load failed, invoke to user's callback : " + msg.obj);
                            request.getListener().onEvent(new AdEvent(2, msg.obj));
                        } else {
                            LogUtil.e(logTag, "Fatal error: can not find user's request or listener instance.");
                        }
                        break;
                }
            }
        };
    }

    /**
     * The block counts as limited when its configured limit is non-zero and the recorded
     * impressions have reached it. For example, a limit of 5 with 5 shows returns true, and a
     * limit of 0 never limits.
     */
    private static boolean isImpressionLimited(AppBlockConfig appBlockConfig) {
        String blockId = appBlockConfig.getBlockId();
        ShowLimit helper = ShowLimitHelper.getShowLimit(blockId);
        int showLimit = appBlockConfig.getShowLimit();
        int impression = helper.getImpression();
        LogUtil.d(LOG_TAG, "The block(id = " + blockId + ") is limited to " + showLimit + " impressions.");
        LogUtil.d(LOG_TAG, "The block(id = " + blockId + ") has been shown " + impression + " times.");
        return showLimit != 0 && impression >= showLimit;
    }

    /**
     * Per-platform cap, keyed by the hashed block and supplier ID. A limit of 0 or below means
     * unlimited, and a limit of 3 with 3 recorded shows returns true.
     */
    private static boolean isPlatformLimited(String blockId, SupplierBlockInfo supplierBlockInfo) {
        int showLimit = supplierBlockInfo.getShowLimit();
        if (showLimit > 0) {
            String key = buildCacheKey(blockId, supplierBlockInfo.getUniqueId(), supplierBlockInfo.isPrior());
            return ShowLimitHelper.getShowLimit(key).getImpression() >= supplierBlockInfo.getShowLimit();
        }
        return false;
    }

    private synchronized void setPendingRequest(ExpressNativeAdRequest request) {
        this.pendingRequest = request;
    }

    /**
     * Clearing pendingRequest here is what lets the next performLoadAd through. Every failure path
     * and the listener's reset go through this method.
     */
    private synchronized void setCurrentRequest(ExpressNativeAdRequest request) {
        this.currentRequest = request;
        this.pendingRequest = null;
    }

    /**
     * An adapter is (re)loaded only for status codes 0, 3 or 4, or after it has timed out. Any
     * other status is treated as loading or loaded and skipped.
     */
    private static boolean needsLoad(AbstractExpressNativePlatform nativePlatform) {
        int statusCode = nativePlatform.getStatusCode();
        return statusCode == 0 || statusCode == 3
                || statusCode == 4 || nativePlatform.isTimeout();
    }

    /**
     * The key is an MD5 of blockId + uniqueId, plus a suffix for prior suppliers. The same
     * supplier therefore keeps separate counters for its prior and non-prior entries.
     */
    private static String buildCacheKey(String blockId, String uniqueId, boolean prior) {
        String cacheKey = blockId + uniqueId;
        if (prior) {
            cacheKey = cacheKey + "priorit";
        }
        return Utils.md5(cacheKey);
    }

    /**
     * Failures go through the main-thread handler, like successes, so the listener sees the same
     * thread either way.
     */
    private void sendLoadFailed(Object argument) {
        Message message = handler.obtainMessage(MSG_LOAD_FAILED);
        message.obj = argument;
        message.sendToTarget();
    }
    /**
     * Orders by ascending SupplierBlockInfo index, so after sorting the lowest index comes first.
     * Nulls, equal objects and equal indexes compare as 0, and the stable sort then keeps their
     * set iteration order.
     */
    static class PriorityComparator implements Comparator<AbstractExpressNativePlatform> {

        @Override
        public int compare(AbstractExpressNativePlatform o1, AbstractExpressNativePlatform o2) {
            if (o1 == null || o2 == null || o1.equals(o2)) {
                // The same or None
                return 0;
            }
            SupplierBlockInfo info1 = o1.getSupplierBlockInfo();
            SupplierBlockInfo info2 = o2.getSupplierBlockInfo();
            if (info1 == null || info2 == null || info1.equals(info2) || info1.getIndex() == info2.getIndex()) {
                return 0;
            }
            return info1.getIndex() > info2.getIndex() ? 1 : -1;
        }
    }
    /**
     * 3 * 60 * 1000 * 1000 * 1000 ns = 180,000,000,000 ns, which is 3 minutes. The final L makes
     * the last multiplication long before it can overflow an int.
     */
    private static final long REQUEST_TIMEOUT_NANOS = 3 * 60 * 1000 * 1000 * 1000L;

    /**
     * Set at the start of every accepted load. isRequestExpired measures against it.
     */
    private long requestStartNanos = 0L;

    public synchronized void performLoadAd(final Activity activity, final ExpressNativeAdRequest request) {
        // A caller arriving while adapters are still loading gets no callback at all, unless the
        // earlier request started 3 minutes ago or more. In that case the stale pending request is
        // overridden.
        if (pendingRequest != null && !isRequestExpired()) {
            Log.e("tag_valretix", "The last load request was not completed, please try again later.");
            return;
        }

        requestStartNanos = System.nanoTime();
        // Made current early so that every failure sent below reaches this request's listener.
        setCurrentRequest(request);
        final String requestId = request.getSlot().getBlockId();
        // An empty slot block ID passes this check. A non-empty one must equal the ID this
        // processor was built for.
        if (!StringUtil.isEmpty(requestId) && !requestId.equals(blockId)) {
            Log.w("tag_valretix", "The block ID(" + requestId + ") " +
                    "does not be match or not exist.");
            setCurrentRequest(request);
            sendLoadFailed(new AdError(2005, "Block id error(No found or mismatch)."));
            return;
        }
        /**这个竟然可以为null*/
        final AppBlockConfig appBlockConfig = configContainer.getBlockConfigById(requestId);
        if (appBlockConfig == null || platforms.size() == 0) {
            LogUtil.w(logTag, "appBlock=" + appBlockConfig + ", PlatformList=" + platforms);
            Log.w("tag_valretix", "The block ID(" + requestId + ") " +
                    "does not be match or not exist.");
            setCurrentRequest(request);
            sendLoadFailed(new AdError(2005, "Block id error(No found or mismatch)."));
            return;
        }
        // A block already at its impression cap fails with 5003 before any cached ad is used or
        // any adapter is loaded.
        if (isImpressionLimited(appBlockConfig)) {
            LogUtil.d(logTag, "The impressions of block " + requestId + " is upper than limit.");
            setCurrentRequest(request);
            sendLoadFailed(new AdError(5003, "The impressions is out of limits."));
            return;
        }
        // 本地已缓存,直接走
        if (readyPlatforms.size() > 0) {
            // Load callbacks add to the set on the main thread, so it is read under readyLock.
            AbstractExpressNativePlatform platform;
            synchronized (readyLock) {
                platform = selectPlatform(readyPlatforms);
            }
            // A cached ad is served without contacting any adapter, and pendingRequest stays null,
            // so another call can follow right away.
            if (platform != null) {
                LogUtil.d(logTag, "Local cache exists, using local cache...");
                setCurrentRequest(request);
                Message message = handler.obtainMessage(MSG_LOAD_SUCCESS);
                message.obj = platform.getNativeADData();
                message.sendToTarget();
                // Removing the served adapter means each loaded ad is delivered at most once.
                synchronized (readyLock) {
                    readyPlatforms.remove(platform);       //使用了本地的，用过一次直接把他清了。
                }
                return;
            }
        }
        // checkNetwork sends its own failure, so this only returns.
        if(!checkNetwork(request))return;
        final List<AbstractExpressNativePlatform> platformList = new ArrayList<>();
        // Builds the list of adapters to load by skipping those over their own show limit and
        // those still loading or already loaded.
        for (AbstractExpressNativePlatform platform : platforms) {
            SupplierBlockInfo supplierBlockInfo = platform.getSupplierBlockInfo();
            if (isPlatformLimited(requestId, supplierBlockInfo)) {
                LogUtil.d(logTag, "The impressions of platform "
                        + platform.getMaskPlatformName() + " is upper than limit.");
            } else if (needsLoad(platform)) {
                platformList.add(platform);
            } else {
                LogUtil.d(logTag, "The platform " + platform.getRealPlatformName()
                        + "[id=" + platform.getPlatformId() + "] is loading or loaded.");
            }
        }
        if (platformList.size() > 0) {
            LogUtil.d(logTag, "Setup express native ad request num " + platformList.size());
            // The count is the number of adapters actually started. The listener expects that many
            // failures before it reports an overall failure.
            request.setPlatformCount(platformList.size());
            // Marked pending before any load starts, so a concurrent call is refused while these
            // loads run.
            setPendingRequest(request);
            platformListener.setAdRequest(request);
            // Adapter loads always start on the main thread. Off-main callers are posted to the
            // handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadPlatforms(activity, request, platformList);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPlatforms(activity, request, platformList);
                    }
                });
            }
        } else {
            // Nothing is sent here. Loads already in progress will deliver to this request,
            // because it was made current above.
            LogUtil.d(logTag, "All AD platforms are loading or have loaded successfully.");
        }
    }
    private boolean isRequestExpired() {
        // For example, a request started 200 s ago exceeds the 180 s limit, so the next
        // performLoadAd is accepted.
        return System.nanoTime() - requestStartNanos >= REQUEST_TIMEOUT_NANOS;
    }
    private boolean checkNetwork(ExpressNativeAdRequest request) {
        if (!NetworkUtil.isConnected(ClientProperties.sApplicationContext)) {
            Log.w("tag_valretix", "No network connection!");
            setCurrentRequest(request);
            sendLoadFailed(new AdError(3002, "Network disconnect"));
            return false;
        }

        GlobalConfig globalConfig = configContainer.getGlobalConfig();
        if (globalConfig != null) {
            // A supported-network type of 0 restricts loading to Wi-Fi. Any other value, or a
            // missing global config, accepts any connected network.
            if (globalConfig.getSupportNetworkType() == 0) {
                if (NetworkUtil.NetworkType.NETWORK_WIFI
                        != NetworkUtil.getNetworkType(ClientProperties.sApplicationContext)) {
                    Log.w("tag_valretix", "Network type mismatch!");
                    setCurrentRequest(request);
                    sendLoadFailed(new AdError(3003, "Network type mismatch."));
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * For each adapter, registers the lifecycle callback, routes its events to the shared
     * platformListener, and starts its load with a freshly built slot.
     */
    private void loadPlatforms(Activity activity, final ExpressNativeAdRequest request, final List<AbstractExpressNativePlatform> platforms) {
        for (AbstractExpressNativePlatform platform : platforms) {
            LifecycleManager.get().registerActivity(activity, LIFECYCLE_STATUSES, lifecycleCallback);
            platform.setAdEventListener(platformListener);
            platform.loadAd(activity, buildAdSlot(blockId, request.getSlot()));
        }
    }

    /**
     * The slot carries this processor's block ID instead of the caller's. Only the listed size,
     * count, close-button and pattern fields are copied.
     */
    private static AdSlot buildAdSlot(String blockId, AdSlot source) {
        return new AdSlot.Builder()
                .setBlockId(blockId)
                .setAdCount(source.getAdCount())
                .setADSize(source.getAdSize())
                .setExpressViewAcceptedSize(source.getExpressViewAcceptedWidth(), source.getExpressViewAcceptedHeight())
                .setShowCloseButton(source.isShowCloseButton())
                .setAdPatternType(source.getAdPatternType())
                .build();
    }

    /**
     * Returns a JSON object that maps each ready adapter's masked name to true, so adapters
     * sharing a name collapse into one key. Returns an empty string only if the set is null.
     */
    public String getReadyPlatformSet() {
        if (readyPlatforms != null) {
            Iterator<AbstractExpressNativePlatform> iterator = readyPlatforms.iterator();
            Map<String, Boolean> map = new HashMap<>();
            while (iterator.hasNext()) {
                AbstractExpressNativePlatform next = iterator.next();
                map.put(next.getMaskPlatformName(), true);
            }
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        }
        return "";
    }
    /**
     * One instance is shared by all adapters. setAdRequest resets its counters for each new
     * request.
     */
    class LoadEventListener implements AdEventListener {

        /**
         * Adapters still expected to report. Each failure decrements it, and reaching 0 or below
         * triggers the overall failure.
         */
        private volatile int remainingPlatforms;

        private volatile ExpressNativeAdRequest activeRequest;
        /**
         * True once a success has been passed on, so later successes for the same request only
         * fill the cache.
         */
        private volatile boolean requestDispatched;
        private AdEventListener userListener;
        private List<AdError> loadErrors = new ArrayList<>(0);

        public void setAdRequest(ExpressNativeAdRequest request) {
            if (request != null) {
                remainingPlatforms = request.getPlatformCount();
                userListener = request.getListener();
                activeRequest = request;
                requestDispatched = false;
                loadErrors.clear();
                LogUtil.d(logTag, "设置广告商请求监听，本次请求，广告商数量为: " + remainingPlatforms);
            } else {
                // A null argument leaves the counters untouched. It only clears pendingRequest,
                // via setCurrentRequest, so a new load is accepted.
                setCurrentRequest(activeRequest);
                LogUtil.d(logTag, "重置广告请求，等待下次请求到来！");
            }
        }
        @Override
        public void onEvent(AdEvent event) {
            final Object[] args = event.getExtras();
            LogUtil.e("" + event);
            // Type 1 is an adapter load success, 2 a load failure and 4 a display. 5 and 6 are
            // ignored, and any other type counts as one failure.
            switch (event.getType()) {
                case 1:
                    LogUtil.i(logTag, "AD platform load success callback, " + event);
                    if (args[0] instanceof AbstractExpressNativePlatform) {
                        synchronized (readyLock) {
                            readyPlatforms.add((AbstractExpressNativePlatform) args[0]); /**把我这次的广告平台加进去*/
                        }
                        // Only the first success per request is delivered. Selection runs over all
                        // ready adapters, so a cached prior adapter can win over the one that just
                        // loaded.
                        if (!requestDispatched) { /**进行后续处理*/
                            requestDispatched = true;
                            setAdRequest(null);
                            AbstractExpressNativePlatform platform = selectPlatform(readyPlatforms); /**选优*/
                            if (platform != null) {
                                Message message = handler.obtainMessage(MSG_LOAD_SUCCESS);
                                message.obj = platform.getNativeADData();
                                message.sendToTarget();
                            }
                            synchronized (readyLock) {
                                readyPlatforms.remove(platform);        /**拿走一个就移除一个*/
                            }
                        }
                    } else {

                        // A success event without an adapter as its first extra is counted as one
                        // failed adapter with code -1.
                        setAdRequest(null);
                        onLoadFailed(new Object[] {new
                                AdError(-1, "Unknown error!")
                        });
                    }
                    break;
                case 2:
                    LogUtil.i(logTag, "AD platform load failed callback, " + event);
                    onLoadFailed(args);
                    break;
                case 4:
                    if (args[0] instanceof AbstractExpressNativePlatform) {
                        AbstractExpressNativePlatform platform = (AbstractExpressNativePlatform) args[0];
                        // 本地展现次数
                        ShowLimitHelper.updateShowLimit(blockId);
                        ShowLimitHelper.updateShowLimit(buildCacheKey(blockId,
                                platform.getPlatformId(), platform.isPrior()));
                    } else {
                        LogUtil.d(logTag, "Display success, but no record.");
                    }
                    break;
                case 5:
                case 6:
                    break;
                default:
                    setAdRequest(null);
                    onLoadFailed(new Object[] {new
                            AdError(-1, "Unknown error!")});
                    break;
            }
        }

        /**
         * Synchronized so concurrent failures decrement the count one at a time. For example, 3
         * started adapters report failure 1001 after the third failure, with all three errors
         * collected in loadErrors.
         */
        private synchronized void onLoadFailed(Object[] args) {
            remainingPlatforms--;
            loadErrors.add((AdError) args[0]);  /**对每个平台出现加载异常的情况进行汇总，待加载平台数量为0时通知加载失败*/
            for (AdError adError : loadErrors) {
                LogUtil.w(String.format("#onLoadFailed: code=%d, message=%s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }
            if (remainingPlatforms <= 0) {
                Log.e("tag_valretix", "All platform load failed: " + loadErrors.toString());
                setAdRequest(null);
                sendLoadFailed(new AdError(1001, "No AD ready."));
            }
        }
    }
    /**
     * A single ready adapter is returned directly. Otherwise prior adapters always win over
     * non-prior ones, whatever their weights.
     */
    private AbstractExpressNativePlatform selectPlatform(Set<AbstractExpressNativePlatform> platformSet) {
        if (platformSet.size() > 0) {
            if (platformSet.size() == 1) {
                return platformSet.iterator().next();
            }
            List<AbstractExpressNativePlatform> priorPlatforms = new ArrayList<>();
            List<AbstractExpressNativePlatform> nonPriorPlatforms = new ArrayList<>();
            for (AbstractExpressNativePlatform platform : platformSet) {
                if (platform.isPrior()) {
                    priorPlatforms.add(platform);
                } else {
                    nonPriorPlatforms.add(platform);
                }
            }
            // Select prior platform first
            AbstractExpressNativePlatform platform = selectPriorPlatform(priorPlatforms);
            if (platform == null) {
                platform = selectNonPriorPlatform(nonPriorPlatforms);
            }
            return platform;
        }
        return null;
    }
    /**
     * Sorts the prior adapters with PriorityComparator and takes the first, which is the one with
     * the lowest index.
     */
    private AbstractExpressNativePlatform selectPriorPlatform(List<AbstractExpressNativePlatform> platformList) {
        if (platformList.size() > 0) {
            Collections.sort(platformList, new PriorityComparator());
            return platformList.get(0);
        }
        return null;
    }
    private AbstractExpressNativePlatform selectNonPriorPlatform(List<AbstractExpressNativePlatform> platformList) {
        if (platformList.size() > 0) {
            return selectWeightedPlatform(platformList);
        }
        return null;
    }

    /**
     * Non-prior adapters are picked at random in proportion to their configured rate. Any
     * exception thrown while building the weights or drawing gives null.
     */
    private AbstractExpressNativePlatform selectWeightedPlatform(List<AbstractExpressNativePlatform> platformList) {
        if (platformList == null || platformList.isEmpty()) {
            return null;
        }
        int size = platformList.size();
        if (size == 1) {
            return platformList.get(0);
        }
        try {
            int[] rateArr = new int[platformList.size()];
            int sumRate = 0;
            double temp = 0d;
            for (int i = 0; i < rateArr.length; i++) {
                if (platformList.get(i).getSupplierBlockInfo() != null) {
                    // Adapters without supplier info add nothing to the running total, and their
                    // slot stays 0.
                    temp += platformList.get(i).getSupplierBlockInfo().getRate();
                    // Stores cumulative weights in hundredths, truncated. Example: rates 0.3 and
                    // 0.7 give rateArr [30, 100] and sumRate 100. A draw from 0 to 29 picks the
                    // first platform, and 30 to 99 picks the second. A null supplier info leaves
                    // its slot at 0, so that platform is picked only when none has a weight.
                    rateArr[i] = (int) (temp * 100);
                    // sumRate always holds the latest cumulative value, so after the loop it is
                    // the total of all weights in hundredths.
                    sumRate = rateArr[i];
                }
            }
            LogUtil.d(logTag, "The random seed：" + sumRate);
            // 在累计权重范围内取一个随机数
            Random random = new Random();
            // With no weight at all (every rate 0 or every supplier info null) each platform is
            // equally likely, so a ready ad is always picked.
            if (sumRate <= 0) {
                return platformList.get(random.nextInt(size));
            }
            // The draw lies in [0, sumRate), so it is always below the final non-zero cumulative
            // entry, and the loop below always returns.
            int randomNumber = random.nextInt(sumRate);
            LogUtil.d(logTag, "The random value：" + randomNumber);

            for (int i = 0; i < rateArr.length; i++) {
                if (randomNumber < rateArr[i]) {
                    return platformList.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
