/** Stand-in for the EasyHttp library's PostRequest (not served on Maven Central): sends the api object's fields as a JSON body, or the body(...) given. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyLog;
import com.hjq.http.body.JsonBody;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody mBody;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    /** Sends this body instead of the api object's fields. */
    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    protected Request.Builder createRequest(String url, Map<String, Object> params) {
        RequestBody body = mBody;
        if (body == null) {
            String json = GSON.toJson(params);
            EasyLog.json(json);
            body = new JsonBody(json);
        }
        return new Request.Builder().url(url).post(body);
    }
}
