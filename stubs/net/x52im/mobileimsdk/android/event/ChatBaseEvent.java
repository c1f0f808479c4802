/** Stand-in for MobileIMSDK's link/login event interface (not on Maven Central). Called on the main thread. */
package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

public interface ChatBaseEvent {
    /** The server answered a login (first login or automatic re-login); 0 means accepted. */
    void onLoginResponse(int code);

    /** A logged-in link dropped (-1 read/write failure or closed by the server, -2 heartbeat timeout). */
    void onLinkClose(int code);

    /** The server ended this session; the SDK will not log in again by itself. */
    void onKickout(PKickoutInfo kickoutInfo);
}
