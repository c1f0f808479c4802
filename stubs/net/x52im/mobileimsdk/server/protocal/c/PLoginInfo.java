/** Stand-in for MobileIMSDK's login request content (not on Maven Central): the user id and token sent in a LOGIN packet. */
package net.x52im.mobileimsdk.server.protocal.c;

public class PLoginInfo {
    private final String loginUserId;
    private final String loginToken;

    public PLoginInfo(String loginUserId, String loginToken) {
        this.loginUserId = loginUserId;
        this.loginToken = loginToken;
    }

    public String getLoginUserId() { return loginUserId; }
    public String getLoginToken() { return loginToken; }
}
