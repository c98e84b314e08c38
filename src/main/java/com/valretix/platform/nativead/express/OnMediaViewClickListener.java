/*
 * Reports a click on a media view, passing its data as Object.
 */
package com.valretix.platform.nativead.express;

public interface OnMediaViewClickListener {

    void onClick(Object data);
}
