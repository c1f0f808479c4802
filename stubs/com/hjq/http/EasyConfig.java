/**
 * Stand-in for the EasyHttp library's EasyConfig (not served on Maven Central): the global set-up of requests
 * (server, OkHttp client, fixed headers, optional result handler, logging).
 */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    private volatile IRequestServer mServer;
    private OkHttpClient mClient;
    private volatile IRequestHandler mHandler;
    private volatile boolean mLogEnabled = true;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    private EasyConfig() {
    }

    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    /** Server whose host every later request's path is joined to. */
    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    /** OkHttp client used for the requests (its interceptors can add changing headers such as a token). */
    public synchronized EasyConfig setClient(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        return mClient;
    }

    /** A header sent with every request; adding the same name again replaces the value. */
    public EasyConfig addHeader(String name, String value) {
        synchronized (mHeaders) {
            mHeaders.put(name, value);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        synchronized (mHeaders) {
            return new LinkedHashMap<>(mHeaders);
        }
    }

    /** Turns answers into the callback's type; null means "String as is, anything else through Gson". */
    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }
}
