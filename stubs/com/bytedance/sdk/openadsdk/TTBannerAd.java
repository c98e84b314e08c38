// Stand-in for the Toutiao SDK: a loaded banner ad. Its view has the slot's image size; it reports
// show, click and dislike through the listeners set on the ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final View bannerView;
    private int slideIntervalTime;
    private AdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTBannerAd(Context context, AdSlot slot, final int interactionType) {
        bannerView = new TTAdView(context, slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight()) {
            @Override
            void shown() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(this, interactionType);
                }
            }

            @Override
            void clicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(this, interactionType);
                }
            }

            @Override
            void disliked(int position, String reason) {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(position, reason);
                }
            }
        };
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * The interval is stored but never used in this stub; the Toutiao SDK rotates the banner at
     * this interval.
     */
    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * This stub never calls the callback's onCancel; only the close mark's onSelected is reported.
     */
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }
}
