// Stand-in for the Valretix ADX SDK: one native ad as served, bound into the caller's views.
package com.valretix.adx.api.nativead;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an ad's fields as given at construction and binds them: bindAdToView posts error 4001 to
 * the main looper for a null container, otherwise reports show once, if the container is shown
 * when its posted runnable runs, and a click from every click or creative view.
 */
public class NativeAdData {

    private final List<String> imageUrlList;
    private final String iconUrl;
    private final String title;
    private final String description;
    private final String actionText;
    private final Bitmap adLogo;
    private final int adType;

    public NativeAdData(List<String> imageUrlList, String iconUrl, String title, String description,
                        String actionText, Bitmap adLogo, int adType) {
        this.imageUrlList = imageUrlList;
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
        this.actionText = actionText;
        this.adLogo = adLogo;
        this.adType = adType;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    /** The first image. */
    public String getImageUrl() {
        return imageUrlList == null || imageUrlList.isEmpty() ? null : imageUrlList.get(0);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public int getAdType() {
        return adType;
    }

    /** Reports show once the container is shown and a click from any given view; a null container is an error. */
    public void bindAdToView(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             final NativeAdInteractionListener listener) {
        if (container == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdError(4001, "container is null");
                }
            });
            return;
        }
        // View.post waits until the container is attached.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.isShown()) {
                    listener.onAdShow();
                }
            }
        });
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
        }
    }
}
