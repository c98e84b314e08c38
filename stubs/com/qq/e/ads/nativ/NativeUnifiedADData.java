// Stand-in for the GDT (Tencent) ads SDK: one self-rendered ad as served, bound into a GDT container.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeUnifiedADData {

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgList;
    private final int adPatternType;
    private NativeADEventListener listener;

    public NativeUnifiedADData(String title, String desc, String iconUrl, List<String> imgList, int adPatternType) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgList = imgList;
        this.adPatternType = adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The first image. */
    public String getImgUrl() {
        return imgList == null || imgList.isEmpty() ? null : imgList.get(0);
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * Reports exposure once the container is shown and a click from the click views; without a
     * container or click views it reports an error. Reports are posted, so a listener set right
     * after this call hears them.
     */
    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        // The context and params arguments are ignored in this stub, unlike GDT, where params
        // places the ad logo inside the container.
        if (container == null || clickViews == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADError(new AdError(4001, "container or click views missing"));
                    }
                }
            });
            return;
        }
        // View.post waits until the container is attached.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.isShown() && listener != null) {
                    listener.onADExposed();
                }
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
            });
        }
    }
}
