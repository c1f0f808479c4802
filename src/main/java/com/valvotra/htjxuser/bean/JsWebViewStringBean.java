/*
 * Same wrapper shape as JsWebViewBean, but datas is a single string.
 */
package com.valvotra.htjxuser.bean;

/**
 * 网页传来的文本数据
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
