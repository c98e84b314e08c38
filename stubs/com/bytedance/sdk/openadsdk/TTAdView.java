// Stand-in for the Toutiao SDK: an ad's view. It reports a show each time it is attached to a
// window, a click when clicked, and a dislike reason when its close mark (child 0) is clicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class TTAdView extends FrameLayout {

    TTAdView(Context context, int width, int height) {
        super(context);
        setMinimumWidth(width);
        setMinimumHeight(height);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
            }
        });
        TextView closeMark = new TextView(context);
        closeMark.setText("\u00d7");
        closeMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disliked(0, "Not interested");
            }
        });
        addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown();
    }

    abstract void shown();

    abstract void clicked();

    abstract void disliked(int position, String reason);
}
