package com.valvotra.htjxuser.bean;

/**
 *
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
