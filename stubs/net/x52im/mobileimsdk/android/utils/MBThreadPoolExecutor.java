/** Stand-in for MobileIMSDK's thread helper (not on Maven Central): a background pool and a main-thread poster. */
package net.x52im.mobileimsdk.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MBThreadPoolExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mbsdk-bg");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    private MBThreadPoolExecutor() {}

    public static void runInBackground(Runnable r) {
        POOL.execute(r);
    }

    /** Runs r on the Android main thread (later, through the main looper's queue). */
    public static synchronized void runOnMainThread(Runnable r) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }
}
