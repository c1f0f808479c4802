/** Stand-in for the uni-MP SDK's IUniMPReleaseCallBack (DCloud's SDK is not published on Maven Central): result of unpacking a .wgt; code 1 is success. */
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object data);
}
