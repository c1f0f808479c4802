/*
 * Holds the user returned after login: avatar, id, nickname, phone and token, all as strings with
 * no checks.
 */
package com.valvotra.htjxuser.bean;

/**
 * 登录返回的用户信息
 */
public class LoginBean {

    private String avatarUrl;
    private String id;
    private String nickName;
    private String tel;
    /**
     * Stored as plain text in the bean and returned unchanged by getToken.
     */
    private String token;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
