/** Stand-in for Aliyun ZIM face verification's ZIMFacadeBuilder (the SDK is not published on Maven Central): makes a ZIMFacade. */
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
