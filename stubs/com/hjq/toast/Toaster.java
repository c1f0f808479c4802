/** Stand-in for the Toaster library's Toaster (not served on Maven Central): shows short android.widget.Toast messages on the main thread. */
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {

    private static Application sApplication;
    private static Toast sToast;

    private Toaster() {
    }

    /** Keeps the application context the toasts are made with. */
    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        showText(text);
    }

    public static void show(int id) {
        Context context = context();
        if (context != null) {
            showText(context.getText(id));
        }
    }

    public static void showShort(CharSequence text) {
        showText(text);
    }

    private static void showText(final CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable show = () -> {
            Context context = context();
            if (context == null) {
                return;
            }
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** The context given to init, or else the running application. */
    private static Context context() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // not inside a running app
            }
        }
        return sApplication;
    }
}
