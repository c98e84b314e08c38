// Stand-in for the Mintegral SDK: one ad as the network serves it.
package com.mintegral.msdk.out;

public class Campaign {

    private final String id;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;
    private final String imageUrl;
    private final String adCall;
    private final double rating;
    private final int type;

    public Campaign(String id, String appName, String appDesc, String iconUrl, String imageUrl,
                    String adCall, double rating, int type) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.adCall = adCall;
        this.rating = rating;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdCall() {
        return adCall;
    }

    public double getRating() {
        return rating;
    }

    public int getType() {
        return type;
    }
}
