/** Stand-in for the EasyHttp library's IRequestServer (not served on Maven Central): gives the base URL of the server. */
package com.hjq.http.config;

public interface IRequestServer {

    /** Base URL, e.g. "https://api.example.com". */
    String getHost();
}
