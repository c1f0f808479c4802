/**
 * Stand-in for the uni-MP SDK's DCUniMPSDK entry point (DCloud's SDK is not published on Maven Central).
 * The mini-program engine is a host program of its own (a JS runtime with native parts) that is not in this build:
 * - openUniMP tells the user that the engine is not available (a toast: "小程序引擎不可用") and throws Exception("mini-program engine not available"); every
 *   caller catches Exception and keeps its IUniMP field null, which is what its null checks expect;
 * - releaseWgtToRunPath answers code RELEASE_FAILED (-1) with a message (callers go on only on code 1); for a package
 *   file that exists it tells the user the same as openUniMP;
 * - getAppVersionInfo answers null: no mini-program was ever installed;
 * - setOnUniMPEventCallBack keeps the callback, but no mini-program runs to send events.
 */
package io.dcloud.feature.sdk;

import android.content.Context;

import com.hjq.toast.Toaster;

import org.json.JSONObject;

import java.io.File;

import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    public static final int RELEASE_FAILED = -1;

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private IOnUniMPEventCallBack eventCallBack;

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /** What the user is told when a mini-program would start. */
    public static final String NOT_AVAILABLE = "小程序引擎不可用";

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        Toaster.show(NOT_AVAILABLE);
        throw new Exception("mini-program engine not available (cannot open " + appId + ")");
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        if (callBack == null) {
            return;
        }
        String wgtPath = configuration == null ? null : configuration.wgtPath;
        if (wgtPath == null || !new File(wgtPath).isFile()) {
            callBack.onCallBack(RELEASE_FAILED, "wgt package not found: " + wgtPath);
        } else {
            Toaster.show(NOT_AVAILABLE);
            callBack.onCallBack(RELEASE_FAILED, "mini-program engine not available: cannot release " + appId);
        }
    }

    public JSONObject getAppVersionInfo(String appId) {
        return null;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }
}
