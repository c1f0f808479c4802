/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its Utils helper class. Keeps the app's small key/value state (login token, is_login, userId, ...) in one
 * SharedPreferences file, converts date texts to epoch milliseconds, converts dp to px and shows toasts.
 */
package com.borax.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Utils {

    /** The one preferences file that every get/save method below reads and writes. */
    public static final String PREFS_NAME = "borax_prefs";

    private Utils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a text value under key. */
    public static void saveSharedPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Returns the text stored under key, or "" when nothing is stored (callers call equals on it). */
    public static String getSharedPreferences(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Stores a flag under key. */
    public static void saveSharedPreferencesBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Returns the flag stored under key, or false when nothing is stored. */
    public static boolean getSharedPreferencesBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** "yyyy-MM-dd" in the default time zone to epoch milliseconds as text; "" when it does not parse. */
    public static String dataOne(String date) {
        return toMillisText(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch milliseconds as text; "" when it does not parse. */
    public static String dataThree(String dateTime) {
        return toMillisText(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    private static String toMillisText(String text, String pattern) {
        if (text == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            return String.valueOf(format.parse(text.trim()).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Shows a short toast (on the main thread). */
    public static void showToast(Context context, CharSequence text) {
        ToastUtils.showShortToast(context, text);
    }
}
