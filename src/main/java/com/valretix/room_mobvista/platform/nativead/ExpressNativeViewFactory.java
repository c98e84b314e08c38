/*
 * Creates the template view for express Mintegral ads; the view type is ignored and every call
 * builds a new ExpressNativeTemplateView.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.app.Activity;

import com.mintegral.msdk.out.Campaign;

public class ExpressNativeViewFactory {

    /** There is one template so far; every view type gets it. */
    public static IExpressNativeView<Campaign> createNativeView(Activity activity, int viewType) {
        return new ExpressNativeTemplateView(activity);
    }
}
