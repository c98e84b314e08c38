// Stand-in for the Toutiao (Pangle) ads SDK: one feed ad as served, registered with the caller's views.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTFeedAd {

    /**
     * Pangle's interaction listener also has onAdCreativeClick for clicks on creative views; this
     * stub has no such callback, so such clicks cannot be reported.
     */
    public interface AdInteractionListener {
        void onAdShow(TTFeedAd ad);

        void onAdClicked(View view, TTFeedAd ad);
    }

    private final String title;
    private final String description;
    private final TTImage icon;
    private final List<TTImage> imageList;
    private final String buttonText;
    private final int interactionType;
    private final Bitmap adLogo;
    private List<View> clickViews;
    private AdInteractionListener listener;

    public TTFeedAd(String title, String description, TTImage icon, List<TTImage> imageList, String buttonText,
                    int interactionType, Bitmap adLogo) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.imageList = imageList;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.adLogo = adLogo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    /** Reports show once the container is shown (posted) and a click from the click views. */
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        this.clickViews = clickViews;
        this.listener = listener;
        // View.post waits until the container is attached.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.isShown() && TTFeedAd.this.listener != null) {
                    TTFeedAd.this.listener.onAdShow(TTFeedAd.this);
                }
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TTFeedAd.this.listener != null) {
                        TTFeedAd.this.listener.onAdClicked(v, TTFeedAd.this);
                    }
                }
            });
        }
    }

    /** Lets go of the registered views and listener. */
    public void destroy() {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
        }
        clickViews = null;
        listener = null;
    }
}
