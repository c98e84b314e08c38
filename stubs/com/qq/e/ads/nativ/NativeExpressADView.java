// Stand-in for the GDT (Tencent) ads SDK: the view of one express ad. render() fills it with the
// ad's text and a close mark; exposure once it is rendered and attached to a window, click when it
// is clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final AdData data;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize size, AdData data, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.data = data;
        this.listener = listener;
        // Sizes of 0 or less stay as given: -1 fills the width, -2 wraps the height.
        setLayoutParams(new ViewGroup.LayoutParams(px(size.getWidth()), px(size.getHeight())));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                checkExposure();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private int px(int dp) {
        return dp > 0 ? Math.round(dp * getResources().getDisplayMetrics().density) : dp;
    }

    public AdData getBoundData() {
        return data;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(NativeExpressADView.this);
                    return;
                }
                // GDT lays the ad out from its template, with images; this stub fills the view
                // with the title and description text and a close mark only.
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText(data.getTitle() + "\n" + data.getDesc());
                addView(text);
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setContentDescription("close");
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed(NativeExpressADView.this);
                    }
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
                checkExposure();
            }
        });
    }

    private void checkExposure() {
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
