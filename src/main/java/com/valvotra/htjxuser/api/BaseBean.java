/*
 * Mutable envelope with getters and setters only; code is text, so success checks compare strings,
 * and data stays an untyped Object that callers must convert themselves.
 */
package com.valvotra.htjxuser.api;

/**
 * 旧接口（Retrofit）的返回外壳：code 为 "00000" 表示成功，message 是提示，data 是数据
 */
public class BaseBean {

    private String code;
    private Object data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
