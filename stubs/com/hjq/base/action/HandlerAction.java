/**
 * Stand-in for the app template's base module HandlerAction (com.hjq.base, never published):
 * posts work to the main thread through one shared Handler, tagged with the caller, so that
 * {@link #removeCallbacks()} drops everything a screen or dialog has still pending.
 */
package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // The caller is the token, so removeCallbacks() can find its own runnables again.
        return HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /** Removes every runnable this object posted and that has not run yet. */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
