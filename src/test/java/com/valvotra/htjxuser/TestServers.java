package com.valvotra.htjxuser;

import java.io.IOException;

import server.im.ImServers;
import server.shop.ShopServer;

/**
 * Starts the stand-in servers once per test JVM and points the app's server settings at them
 * (the Retrofit base URL is read once per JVM, so every test shares one shop server).
 */
public final class TestServers {

    private static ShopServer shop;
    private static ImServers im;

    private TestServers() {
    }

    public static synchronized ShopServer shop() throws IOException {
        if (shop == null) {
            shop = ShopServer.start(0);
            System.setProperty("htjx.host", shop.getBaseUrl() + "/");
            System.setProperty("htjx.h5", shop.getBaseUrl());
            System.setProperty("htjx.files", shop.getBaseUrl() + "/files/");
            System.setProperty("htjx.oss.url", shop.getBaseUrl() + "/files");
        }
        return shop;
    }

    public static synchronized ImServers im() throws IOException {
        if (im == null) {
            im = ImServers.start();
            System.setProperty("im.server.ip", "127.0.0.1");
            System.setProperty("im.server.port", String.valueOf(im.getImPort()));
            System.setProperty("im.http.root", im.getRestRootUrl());
            System.setProperty("im.web.root", im.getRestRootUrl());
        }
        return im;
    }
}
