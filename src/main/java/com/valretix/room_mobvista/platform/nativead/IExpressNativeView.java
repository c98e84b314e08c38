/*
 * Describes the view that a Mintegral express data object drives: set the listeners, place getView
 * on screen, register getClickableViewList for clicks, render the data and finally destroy.
 * Implementations report render results, closes and media taps through the listeners.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.view.View;

import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.util.List;

/**
 * A template view that renders one ad of type T.
 */
public interface IExpressNativeView<T> {

    void setOnRenderListener(OnRenderListener listener);

    void setOnCloseListener(OnCloseListener listener);

    void setOnMediaViewClickListener(OnMediaViewClickListener listener);

    View getView();

    /** The views whose clicks the network reports. */
    List<View> getClickableViewList();

    void render(T data);

    void destroy();
}
