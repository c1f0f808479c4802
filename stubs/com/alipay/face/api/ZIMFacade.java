/**
 * Stand-in for Aliyun ZIM face verification's ZIMFacade (the SDK is not published on Maven Central).
 * The real check films the user's face with the camera and verifies it against Aliyun's service; this build has
 * neither. install() only records that it ran, getMetaInfos() describes the device as JSON (what the app sends to
 * its server to obtain a verification token), and verify() answers, on the main thread, a ZIMResponse with
 * code CODE_NOT_AVAILABLE (1001), never the passing code 1000; asked to show its message box, it tells the user so
 * in a toast ("人脸认证服务不可用").
 */
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    public static final int CODE_PASSED = 1000;
    public static final int CODE_NOT_AVAILABLE = 1001;

    private static volatile boolean installed;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
        installed = true;
    }

    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context == null ? "" : context.getPackageName());
            meta.put("faceSdkAvailable", false);
        } catch (JSONException e) {
            // put() of plain strings and booleans does not fail
        }
        return meta.toString();
    }

    public void verify(String verificationToken, final boolean useMsgBox, Map<String, String> extParams, final ZIMCallback callback) {
        final ZIMResponse response = new ZIMResponse();
        response.code = CODE_NOT_AVAILABLE;
        response.reason = installed ? "face verification not available: no camera capture or verification service"
                : "face SDK not installed";
        response.msg = response.reason;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (useMsgBox && context != null) {
                    Toast.makeText(context, "人脸认证服务不可用", Toast.LENGTH_SHORT).show();
                }
                callback.response(response);
            }
        });
    }
}
