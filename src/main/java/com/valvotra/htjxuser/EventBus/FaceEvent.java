/*
 * Immutable carrier for a name and an ID-card number; both are set once in the constructor and
 * only read through the getters.
 */
package com.valvotra.htjxuser.EventBus;

/**
 * 小程序请求人脸核身：姓名和身份证号。
 */
public class FaceEvent {

    private final String name;
    private final String idcard;

    public FaceEvent(String name, String idcard) {
        this.name = name;
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }
}
