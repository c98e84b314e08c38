// Stand-in for the Toutiao SDK: a loaded express ad. render() builds its view at the slot's express
// size (dp) on the main thread, or fails when the host activity is already destroyed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private final int interactionType;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private int slideIntervalTime;
    private ExpressAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot, int interactionType, String requestId) {
        this.context = context;
        this.slot = slot;
        this.interactionType = interactionType;
        mediaExtraInfo.put("request_id", requestId);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setSlideIntervalTime(int slideIntervalTime) {
        // Stored but never read in this stub, unlike Pangle, where it sets how often a carousel of
        // express ads moves to the next ad.
        this.slideIntervalTime = slideIntervalTime;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Stored but never called in this stub, unlike Pangle, which reports download progress of
        // download-type ads through this listener.
        downloadListener = listener;
    }

    /** The activity would host the dislike menu; here the close mark picks a reason at once. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    interactionListener.onRenderFail(null, "host activity is destroyed", 106);
                    return;
                }
                float width = slot.getExpressViewAcceptedWidth();
                float height = slot.getExpressViewAcceptedHeight();
                float density = context.getResources().getDisplayMetrics().density;
                View view = new TTAdView(context, (int) (width * density), (int) (height * density)) {
                    @Override
                    void shown() {
                        interactionListener.onAdShow(this, interactionType);
                    }

                    @Override
                    void clicked() {
                        interactionListener.onAdClicked(this, interactionType);
                    }

                    @Override
                    void disliked(int position, String reason) {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(position, reason);
                        }
                    }
                };
                interactionListener.onRenderSuccess(view, width, height);
            }
        });
    }
}
