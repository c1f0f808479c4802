package com.valvotra.htjxuser.bean;

/**
 *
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
