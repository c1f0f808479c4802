/** Stand-in for the uni-MP SDK's IOnUniMPEventCallBack (DCloud's SDK is not published on Maven Central): events a mini-program sends to the host app. */
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback);
}
