/*
 * Only the Context constructor exists, so this is built in code; XML inflation needs a constructor
 * taking an AttributeSet.
 */
package com.valretix.ads.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad is bound into.
 */
public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
