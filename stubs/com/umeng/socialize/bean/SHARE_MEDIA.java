/** Stand-in for U-Share's SHARE_MEDIA platform enum (Umeng share-core is not served on Maven Central): the two platforms the app shares to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** WeChat chat (a friend or group). */
    WEIXIN("com.tencent.mm", "WeChat"),
    /** WeChat Moments. */
    WEIXIN_CIRCLE("com.tencent.mm", "WeChat");

    private final String clientPackage;
    private final String clientName;

    SHARE_MEDIA(String clientPackage, String clientName) {
        this.clientPackage = clientPackage;
        this.clientName = clientName;
    }

    /** Package of the client app that performs a share to this platform. */
    public String getClientPackage() {
        return clientPackage;
    }

    public String getClientName() {
        return clientName;
    }
}
