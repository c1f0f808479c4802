/** Stand-in for JsBridge's CallBackFunction (JsBridge is not served on Maven Central): the answer a handler sends back to the caller. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
