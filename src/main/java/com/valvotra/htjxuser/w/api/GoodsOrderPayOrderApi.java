/*
 * Builds the payment request for an existing order, sent to the fixed path
 * "/api/goodsOrder/payOrder". A caller chains setPayType, setOrderNumber and setPayAmount. The
 * order number is the same kind of String that GoodsOrderAddOrderApi.Bean returns as orderNumber,
 * so an order can be paid by passing that value here. The nested Bean is a plain holder for reply
 * fields, with accessors and no logic.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单支付
 */
public final class GoodsOrderPayOrderApi implements IRequestApi {

    /**
     * payType is free text; nothing here limits it to a set of values or checks that it is set.
     */
    private String payType;
    private String orderNumber;//订单编号
    /**
     * The amount is sent exactly as the caller writes it, e.g. "99.00"; nothing here parses,
     * rounds or compares it with the order.
     */
    private String payAmount;//金额

    /**
     * Every setter stores its argument and returns this; any field never set stays null.
     */
    public GoodsOrderPayOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public GoodsOrderPayOrderApi setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public GoodsOrderPayOrderApi setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }



    /**
     * The path is constant, so all three values go out as parameters and not inside the path.
     */
    @Override
    public String getApi() {
        return "/api/goodsOrder/payOrder";
    }


    /**
     * Static nested, so a Bean can be created independently of a request instance.
     */
    public final static class Bean{

        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * The int fields evaluateFreeNum, forbidden, isDealer and testingNum default to 0 when
         * unset, so a reader cannot distinguish a missing value from a real zero.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        /**
         * password and token are held and returned as the same String references, with no
         * transformation.
         */
        private String password;
        private int testingNum;
        private String token;
        private String username;
        private String vipId;
        private String vipUrl;
        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getAntiEmbrace() {
            return antiEmbrace;
        }

        public void setAntiEmbrace(String antiEmbrace) {
            this.antiEmbrace = antiEmbrace;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getEvaluateFreeNum() {
            return evaluateFreeNum;
        }

        public void setEvaluateFreeNum(int evaluateFreeNum) {
            this.evaluateFreeNum = evaluateFreeNum;
        }

        public int getForbidden() {
            return forbidden;
        }

        public void setForbidden(int forbidden) {
            this.forbidden = forbidden;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsDealer() {
            return isDealer;
        }

        public void setIsDealer(int isDealer) {
            this.isDealer = isDealer;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getTestingNum() {
            return testingNum;
        }

        public void setTestingNum(int testingNum) {
            this.testingNum = testingNum;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public String getVipUrl() {
            return vipUrl;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }
    }
}
