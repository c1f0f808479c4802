/**
 * Stand-in for MobileIMSDK's kick-out notice (not on Maven Central): the content of a KICKOUT packet.
 * code 1 = the same account logged in elsewhere, 2 = kicked by an administrator, other = see reason.
 */
package net.x52im.mobileimsdk.server.protocal.s;

public class PKickoutInfo {
    private final int code;
    private final String reason;

    public PKickoutInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() { return code; }
    public String getReason() { return reason; }
}
