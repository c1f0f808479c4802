/** Stand-in for the EasyHttp library's OnHttpListener (not served on Maven Central): the four steps of a request, called on the main thread. */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    /** Before the request goes out. */
    default void onStart(Call call) {
    }

    /** The answer, parsed into T. */
    void onSucceed(T result);

    /** Network error, HTTP error, parse error, ResultException or CancelException. */
    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {
    }
}
