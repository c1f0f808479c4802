package com.valvotra.htjxuser.w.model;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResultException;

import java.lang.reflect.Type;

/**
 * EasyHttp 的结果处理：用 Gson 解析成回调的类型，返回码不是 "00000" 时按失败处理
 * （ResultException 带着服务器的提示语，onFail 里 toast 的就是它）。
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson mGson = new Gson();

    @Override
    public Object requestSucceed(IRequestApi api, String body, Type type) throws Exception {
        // String and Object callbacks get the raw text, as without a handler.
        if (type == null || type == String.class || type == Object.class) {
            return body;
        }
        Object result = mGson.fromJson(body, type);
        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            if (!model.isRequestSucceed()) {
                throw new ResultException(model.getMessage(), model);
            }
        }
        return result;
    }
}
