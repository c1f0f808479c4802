/*
 * Gives the HTTP library a host fixed at construction; switching servers means building a new
 * instance.
 */
package com.valvotra.htjxuser.w.model;

import com.hjq.http.config.IRequestServer;

/**
 * 可切换的服务器配置：地址由调用方给出（启动页的服务器选择、MyApplication 的默认地址）。
 */
public class CeShiRequestServer implements IRequestServer {

    private final String mHost;

    public CeShiRequestServer(String host) {
        mHost = host;
    }

    @Override
    public String getHost() {
        return mHost;
    }
}
