/** Stand-in for the uni-MP SDK's DCUniMPJSCallback (DCloud's SDK is not published on Maven Central): the host's answer to a mini-program event. */
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
