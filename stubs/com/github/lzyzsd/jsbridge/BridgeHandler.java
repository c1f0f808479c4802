/** Stand-in for JsBridge's BridgeHandler (JsBridge is not served on Maven Central): Java code that a page calls by name. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
