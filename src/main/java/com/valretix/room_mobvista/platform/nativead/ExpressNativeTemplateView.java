/*
 * Builds a fixed express layout in code for one Mintegral campaign and reports render results,
 * close taps and media taps through listeners set beforehand. The owner sets the listeners, puts
 * getView on screen and calls render. The campaign passed to render is kept so that a later media
 * tap can report which campaign it was. destroy detaches the root from its parent and drops the
 * listeners, after which taps report nothing.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mintegral.msdk.out.Campaign;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.util.Arrays;
import java.util.List;

/**
 * The plain template, built in code: close mark, image area (the media view), title, description
 * and action button, stacked.
 */
public class ExpressNativeTemplateView implements IExpressNativeView<Campaign> {

    private final LinearLayout rootView;
    private final ImageView mediaView;
    private final TextView titleView;
    private final TextView descView;
    private final Button actionView;
    private OnRenderListener renderListener;
    private OnCloseListener closeListener;
    private OnMediaViewClickListener mediaViewClickListener;
    /**
     * Set by render, even to null; the media click listener reports whatever is held at the time
     * of the tap.
     */
    private Campaign campaign;

    public ExpressNativeTemplateView(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        TextView closeView = new TextView(context);
        // The close mark is a text glyph; tests find it by the content description "close".
        closeView.setText("×");
        closeView.setContentDescription("close");
        closeView.setGravity(Gravity.END);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    // Reports the root view, not the mark itself.
                    closeListener.onClose(rootView);
                }
            }
        });
        mediaView = new ImageView(context);
        mediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaViewClickListener != null) {
                    // Before any render, this reports a null campaign.
                    mediaViewClickListener.onClick(campaign);
                }
            }
        });
        titleView = new TextView(context);
        descView = new TextView(context);
        actionView = new Button(context);
        // Child order is close, media, title, description, action; tests reach the media view as
        // child 1, so reordering breaks them.
        rootView.addView(closeView);
        rootView.addView(mediaView);
        rootView.addView(titleView);
        rootView.addView(descView);
        rootView.addView(actionView);
    }

    @Override
    public void setOnRenderListener(OnRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        mediaViewClickListener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public List<View> getClickableViewList() {
        // The media view and the close mark are left out, so only taps on the texts and the button
        // are reported by the network; media taps go to the media listener instead.
        return Arrays.<View>asList(titleView, descView, actionView);
    }

    @Override
    public void render(Campaign data) {
        // The campaign is stored before the null check, so a null render also clears the campaign
        // a media tap would report.
        campaign = data;
        if (data == null) {
            if (renderListener != null) {
                // A null campaign fails with code -1 and leaves the texts as they were.
                renderListener.onRenderFail(-1, "No campaign to render.");
            }
            return;
        }
        // Only the texts are filled; the media view gets no image here.
        titleView.setText(data.getAppName());
        descView.setText(data.getAppDesc());
        actionView.setText(data.getAdCall());
        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }

    @Override
    public void destroy() {
        // Removes the root only from a ViewGroup parent; a view that was never attached is left
        // alone.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Listeners are dropped after detaching, so no close or render report follows destroy.
        renderListener = null;
        closeListener = null;
        mediaViewClickListener = null;
    }
}
