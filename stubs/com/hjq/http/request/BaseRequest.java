/**
 * Stand-in for the EasyHttp library's common request base (not served on Maven Central). It reads the
 * IRequestApi object's fields as the parameters, sends the request with OkHttp to the configured server,
 * parses the answer into the listener's type argument (found by reflection; String gets the raw text, other
 * types go through Gson or the configured IRequestHandler) and calls the listener on the main thread. When
 * the LifecycleOwner is destroyed the request is cancelled and nothing more is delivered.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.exception.CancelException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<T extends BaseRequest<T>> {

    protected static final Gson GSON = new Gson();

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;
    private Object mTag;

    protected BaseRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    /** Method name and body of the request for the given URL and parameters. */
    protected abstract Request.Builder createRequest(String url, Map<String, Object> params) throws Exception;

    /** Sends the request; the listener's steps run on the main thread. */
    public void request(final OnHttpListener<?> listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(listener);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> start(listener));
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void start(final OnHttpListener listener) {
        if (isDestroyed()) {
            return;
        }
        final Type type = resultType(listener);
        final Call call;
        try {
            Request.Builder builder = createRequest(url(), params());
            for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (mTag != null) {
                builder.tag(mTag);
            }
            Request request = builder.build();
            EasyLog.print(request.method() + " " + request.url());
            call = EasyConfig.getInstance().getClient().newCall(request);
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isDestroyed()) {
                    listener.onFail(e);
                }
            });
            return;
        }
        final LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                call.cancel();
            }
        };
        if (mOwner != null) {
            mOwner.getLifecycle().addObserver(observer);
        }
        listener.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(listener, observer, c, null, c.isCanceled() ? new CancelException("request cancelled") : e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    EasyLog.json(text);
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = convert(text, type);
                } catch (Exception e) {
                    error = e;
                }
                finish(listener, observer, c, result, error);
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void finish(final OnHttpListener listener, final LifecycleEventObserver observer, final Call call,
                        final Object result, final Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mOwner != null) {
                mOwner.getLifecycle().removeObserver(observer);
            }
            if (isDestroyed()) {
                return;
            }
            Exception failure = error;
            if (failure == null && call.isCanceled()) {
                failure = new CancelException("request cancelled");
            }
            if (failure != null) {
                listener.onFail(failure);
            } else {
                listener.onSucceed(result);
            }
            listener.onEnd(call);
        });
    }

    private Object convert(String text, Type type) throws Exception {
        IRequestHandler handler = EasyConfig.getInstance().getHandler();
        if (handler != null) {
            return handler.requestSucceed(mApi, text, type);
        }
        if (type == null || type == String.class || type == Object.class) {
            return text;
        }
        return GSON.fromJson(text, type);
    }

    private boolean isDestroyed() {
        return mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /** Full URL: a path that is already absolute is used as is, otherwise it is joined to the server's host. */
    private String url() {
        if (mApi == null) {
            throw new IllegalStateException("no api(...) given");
        }
        String path = mApi.getApi();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        IRequestServer server = EasyConfig.getInstance().getServer();
        if (server == null) {
            throw new IllegalStateException("EasyConfig has no server");
        }
        String host = server.getHost();
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }

    /** The api object's non-static, non-transient fields that are not null, by name. */
    private Map<String, Object> params() throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            }
        }
        return params;
    }

    /** The type argument T of the listener's HttpCallback<T> superclass or OnHttpListener<T> interface. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return concrete(((ParameterizedType) superType).getActualTypeArguments()[0]);
            }
            for (Type face : c.getGenericInterfaces()) {
                if (face instanceof ParameterizedType
                        && ((ParameterizedType) face).getRawType() == OnHttpListener.class) {
                    return concrete(((ParameterizedType) face).getActualTypeArguments()[0]);
                }
            }
        }
        return null;
    }

    private static Type concrete(Type type) {
        return type instanceof Class || type instanceof ParameterizedType ? type : null;
    }
}
