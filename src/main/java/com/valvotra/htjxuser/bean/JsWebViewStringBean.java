package com.valvotra.htjxuser.bean;

/**
 *
 */
public class JsWebViewStringBean {

    private String datas;

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}
