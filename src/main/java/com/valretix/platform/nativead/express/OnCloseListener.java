/*
 * Reports a close along with the view it concerns.
 */
package com.valretix.platform.nativead.express;

import android.view.View;

public interface OnCloseListener {

    void onClose(View view);
}
