/** Stand-in for Aliyun ZIM face verification's ZIMCallback (the SDK is not published on Maven Central): receives the verification result. */
package com.alipay.face.api;

public interface ZIMCallback {
    /** Returns true when the result was handled. */
    boolean response(ZIMResponse response);
}
