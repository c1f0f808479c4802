/**
 * Stand-in for JsBridge's DefaultHandler (JsBridge is not served on Maven Central): takes the messages that name no
 * registered handler. It has nothing to do with them and answers null, so a waiting page callback is released.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
