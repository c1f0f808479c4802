package com.valvotra.htjxuser.w.model;

/**
 * 统一接口数据结构：{"code": "00000", "message": "...", "data": ...}。
 * Only code "00000" counts as success; RequestHandler turns any other code into a failure.
 */
public class HttpData<T> {

    /** 成功的返回码 */
    public static final String SUCCEED_CODE = "00000";

    /** 返回码 */
    private String code;
    /** 提示语 */
    private String message;
    /** 数据 */
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        return SUCCEED_CODE.equals(code);
    }
}
