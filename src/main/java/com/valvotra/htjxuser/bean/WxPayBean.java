/*
 * Holds payment parameters nested as data, then wechatOrder, then six String fields: app id, nonce
 * string, partner id, prepay id, sign and timestamp. Reaching any of the six means going through
 * getData() and getWechatOrder(), either of which returns null until set. The setters store
 * references without copying or checking them.
 */
package com.valvotra.htjxuser.bean;

/**
 * 微信支付参数
 */
public class WxPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private WechatOrderBean wechatOrder;

        public WechatOrderBean getWechatOrder() {
            return wechatOrder;
        }

        public void setWechatOrder(WechatOrderBean wechatOrder) {
            this.wechatOrder = wechatOrder;
        }

        /**
         * The six values are kept exactly as set. This class builds, combines and checks none of
         * them.
         */
        public static class WechatOrderBean {

            private String appid;
            private String noncestr;
            private String partnerid;
            private String prepayid;
            /**
             * Stored as it was set. This class neither computes nor verifies it against the other
             * fields.
             */
            private String sign;
            /**
             * A String rather than a number, so it is handed back unchanged with no numeric
             * conversion.
             */
            private String timestamp;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }
}
