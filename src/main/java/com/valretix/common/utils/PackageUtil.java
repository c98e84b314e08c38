/*
 * loadLabel resolves a label resource to text through the package manager; the context must not be
 * null.
 */
package com.valretix.common.utils;

import android.content.Context;

public class PackageUtil {

    /** The application label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
