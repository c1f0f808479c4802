/*
 * Single string holder; data stays null until setData is called.
 */
package com.valvotra.htjxuser.bean;

/**
 * 文件上传的返回：data 是文件路径
 */
public class ImgListBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
