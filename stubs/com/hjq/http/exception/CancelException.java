/** Stand-in for the EasyHttp library's CancelException (not served on Maven Central): the request was cancelled. */
package com.hjq.http.exception;

public class CancelException extends Exception {

    public CancelException(String message) {
        super(message);
    }
}
