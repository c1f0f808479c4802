/** Stand-in for the EasyHttp library's IRequestApi (not served on Maven Central): a request class names its path; its fields are the parameters. */
package com.hjq.http.config;

public interface IRequestApi {

    /** Path of the endpoint, joined to the configured server's host (or a full http(s) URL). */
    String getApi();
}
