/** Stand-in for the uni-MP SDK's IUniMP (DCloud's SDK is not published on Maven Central): a running mini-program. */
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    /** Sends an event to the mini-program; true when it was delivered. */
    boolean sendUniMPEvent(String event, Object data);
}
