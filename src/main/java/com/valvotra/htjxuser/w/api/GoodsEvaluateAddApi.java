/*
 * Submits one goods review. A caller chains setters for the product ids, order, text, three star
 * ratings and an image value. The HTTP library then sends those fields to the add endpoint named
 * by getApi. The reply is read into Bean, which has the same fifteen fields as GiftNumberApi.Bean.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class GoodsEvaluateAddApi  implements IRequestApi {

    /**
     * Nothing forces id, spuId, skuId or orderId to be set, since there is no constructor and no
     * check, so an instance can be sent with any of them still null.
     */
    private String id;
    private String spuId;
    private String skuId;
    private String content;
    /**
     * The three ratings are text, so a caller turns a number into a string first, e.g. a 4-star
     * pick becomes "4". Nothing here limits the range.
     */
    private String star;
    private String transStar;
    private String serviceStar;
    /**
     * img is one String, not a list, so the request carries a single text value for images.
     */
    private String img;
    private String orderId;

    public GoodsEvaluateAddApi setId(String id) {
        this.id = id;
        return this;
    }

    public GoodsEvaluateAddApi setSpuId(String spuId) {
        this.spuId = spuId;
        return this;
    }

    public GoodsEvaluateAddApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    /**
     * Stored exactly as given, including null; no trimming or length limit is applied here.
     */
    public GoodsEvaluateAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public GoodsEvaluateAddApi setStar(String star) {
        this.star = star;
        return this;
    }

    public GoodsEvaluateAddApi setTransStar(String transStar) {
        this.transStar = transStar;
        return this;
    }

    public GoodsEvaluateAddApi setServiceStar(String serviceStar) {
        this.serviceStar = serviceStar;
        return this;
    }

    public GoodsEvaluateAddApi setImg(String img) {
        this.img = img;
        return this;
    }

    public GoodsEvaluateAddApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsEvaluate/add";
    }
    /**
     * Reply type. Its int counters default to 0 and its String fields to null when the reply
     * leaves them out, so a missing count cannot be told apart from a zero.
     */
    public static  final  class Bean {

        private String id;
        private String username;
        private String password;
        private String nickname;
        private String avatarUrl;
        private String vipId;
        private String vipUrl;
        private String number;
        /**
         * dealerId sits after number here but before the other fields in GiftNumberApi.Bean. Field
         * order has no effect when values are matched by name.
         */
        private String dealerId;
        private int evaluateFreeNum;
        private int forbidden;
        private String token;
        private int testingNum;
        private int isDealer;
        private String antiEmbrace;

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
