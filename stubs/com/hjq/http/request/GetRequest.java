/** Stand-in for the EasyHttp library's GetRequest (not served on Maven Central): the api object's fields go into the query string. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected Request.Builder createRequest(String url, Map<String, Object> params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad URL: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    builder.addQueryParameter(param.getKey(), String.valueOf(item));
                }
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    builder.addQueryParameter(param.getKey(), String.valueOf(Array.get(value, i)));
                }
            } else {
                builder.addQueryParameter(param.getKey(), String.valueOf(value));
            }
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
