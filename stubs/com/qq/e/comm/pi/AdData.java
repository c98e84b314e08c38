// Stand-in for the GDT (Tencent) ads SDK: the data of one ad as the network serves it.
package com.qq.e.comm.pi;

public class AdData {

    private final String title;
    private final String desc;
    private final int adPatternType;

    public AdData(String title, String desc, int adPatternType) {
        this.title = title;
        this.desc = desc;
        this.adPatternType = adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getAdPatternType() {
        return adPatternType;
    }
}
