/*
 * The width is converted to dp and truncated: 1080 px at density 2.625 is 411.4, returned as 411.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /** The display width in dp: pixels divided by density. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }
}
