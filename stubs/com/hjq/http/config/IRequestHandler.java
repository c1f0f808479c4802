/**
 * Stand-in for the EasyHttp library's result-handler hook (not served on Maven Central): turns a successful HTTP
 * answer into the callback's type. The app's set-up can install one (EasyConfig.setHandler) to check its own
 * success code and throw a ResultException; without one, String callbacks get the raw body and all others are
 * parsed with Gson.
 */
package com.hjq.http.config;

import java.lang.reflect.Type;

public interface IRequestHandler {

    /** @param body the response text; @param type the callback's type argument. Throw to make the request fail. */
    Object requestSucceed(IRequestApi api, String body, Type type) throws Exception;
}
