/** Stand-in for the uni-MP SDK's UniMPOpenConfiguration (DCloud's SDK is not published on Maven Central): how to open a mini-program. */
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniMPOpenConfiguration {
    /** Page path (with query) to open inside the mini-program. */
    public String path;
    /** Splash view shown while it loads. */
    public Class<? extends IDCUniMPAppSplashView> splashClass;
    /** Data handed to the mini-program at start. */
    public JSONObject extraData = new JSONObject();
    /** Start arguments of the mini-program. */
    public JSONObject arguments = new JSONObject();
}
