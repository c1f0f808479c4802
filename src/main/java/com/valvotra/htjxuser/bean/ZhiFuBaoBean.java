/*
 * Wraps a single order String inside a data object. Reading it goes through getData() and then
 * getZfbOrder(), and either step yields null until set.
 */
package com.valvotra.htjxuser.bean;

/**
 * 支付宝支付参数：zfbOrder 是下单串
 */
public class ZhiFuBaoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String zfbOrder;

        public String getZfbOrder() {
            return zfbOrder;
        }

        public void setZfbOrder(String zfbOrder) {
            this.zfbOrder = zfbOrder;
        }
    }
}
