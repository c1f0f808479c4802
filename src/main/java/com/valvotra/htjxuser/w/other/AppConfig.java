package com.valvotra.htjxuser.w.other;

/**
 * 应用配置。The server address is a setting: the system property "htjx.host" (e.g.
 * http://127.0.0.1:8080 for a local server), otherwise the committed default.
 */
public final class AppConfig {

    /** 默认的接口地址 */
    private static final String DEFAULT_HOST_URL = "https://api.shop.example/";

    private AppConfig() {
    }

    /**
     * 接口地址，总是以 "/" 结尾（Retrofit 的 baseUrl 要求如此）
     */
    public static String getHostUrl() {
        String host = System.getProperty("htjx.host", DEFAULT_HOST_URL).trim();
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * 图片、文件服务器地址：代码里写的各个文件服务器，由系统属性 "htjx.files" 统一指向一台服务器
     */
    public static String fileHost(String host) {
        return System.getProperty("htjx.files", host);
    }

    /**
     * 是否为调试模式（启动页会让人选择服务器），由系统属性 "htjx.debug" 打开
     */
    public static boolean isDebug() {
        return Boolean.getBoolean("htjx.debug");
    }
}
