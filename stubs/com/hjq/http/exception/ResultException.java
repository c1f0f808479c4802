/** Stand-in for the EasyHttp library's ResultException (not served on Maven Central): the server answered, but reported a failure. */
package com.hjq.http.exception;

public class ResultException extends Exception {

    private final Object data;

    public ResultException(String message, Object data) {
        super(message);
        this.data = data;
    }

    /** The parsed answer that carried the failure. */
    public Object getData() {
        return data;
    }
}
