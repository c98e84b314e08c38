// Stand-in for the Baidu mobads SDK: one feed ad as served; impressions and clicks go to the log.
package com.baidu.mobad.feeds;

import android.util.Log;
import android.view.View;

import java.util.List;

public class NativeResponse {

    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> multiPicUrls;
    private final boolean downloadApp;
    private final MaterialType materialType;

    public NativeResponse(String title, String desc, String iconUrl, List<String> multiPicUrls,
                          boolean downloadApp, MaterialType materialType) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.multiPicUrls = multiPicUrls;
        this.downloadApp = downloadApp;
        this.materialType = materialType;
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

    /** The first picture. */
    public String getImageUrl() {
        return multiPicUrls == null || multiPicUrls.isEmpty() ? null : multiPicUrls.get(0);
    }

    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public MaterialType getMaterialType() {
        return materialType;
    }

    /**
     * Only logs here; the Baidu SDK reports the impression to its ad servers.
     */
    public void recordImpression(View view) {
        Log.i("NativeResponse", "impression " + title);
    }

    /**
     * Only logs here; the Baidu SDK opens the ad's landing page or starts its download on a click.
     */
    public void handleClick(View view) {
        Log.i("NativeResponse", "click " + title);
    }
}
