/** Stand-in for the EasyHttp library's EasyLog (not served on Maven Central): writes request logs and pretty JSON to logcat when logging is on. */
package com.hjq.http;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class EasyLog {

    private static final String TAG = "EasyHttp";
    private static final int CHUNK = 3000;

    private EasyLog() {
    }

    /** Logs a line (split into pieces, logcat cuts long lines). */
    public static void print(String text) {
        if (!EasyConfig.getInstance().isLogEnabled() || text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i += CHUNK) {
            Log.d(TAG, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }

    /** Logs JSON text indented; text that is not JSON is logged as it is. */
    public static void json(String json) {
        if (!EasyConfig.getInstance().isLogEnabled() || json == null) {
            return;
        }
        String text;
        try {
            JsonElement element = JsonParser.parseString(json);
            text = element.isJsonObject() || element.isJsonArray()
                    ? new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(element)
                    : json;
        } catch (RuntimeException e) {
            text = json;
        }
        print(text);
    }
}
