/*
 * Moves work onto the main looper. runOnUiThread runs the work at once when already on the main
 * thread, while post always defers it until after the current message.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler {

    /**
     * Runs now when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
