/*
 * Builds the request for a paged list of evaluations of one goods item. A caller creates an
 * instance and chains setGoodsId, setPageNo and setPageSize. getApi then gives the request library
 * the fixed path "/api/goodsEvaluate/list". The three request fields have setters and no getters,
 * so their values leave the object only when the library reads its fields. The nested Bean is a
 * plain holder for one reply record, with accessors and no checks or logic.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 商品评论列表
 */
public final class GoodsEvaluateListApi implements IRequestApi {

    /**
     * The goods id is kept as text, and nothing here checks that it is set or non-empty before the
     * request goes out.
     */
    private String goodsId;
    /**
     * Page number and size are strings rather than ints, so the caller formats them, e.g.
     * setPageNo("1") and setPageSize("10"); nothing here checks that they are numeric or positive.
     */
    private String pageNo;
    private String pageSize;
    /**
     * Each setter stores its argument and returns this, so calls chain in any order; setting the
     * same field twice keeps only the last value.
     */
    public GoodsEvaluateListApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }
    public GoodsEvaluateListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GoodsEvaluateListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The path is constant and does not depend on any field, so the goods id and paging go out as
     * parameters and not inside the path.
     */
    @Override
    public String getApi() {
        return "/api/goodsEvaluate/list";
    }


    /**
     * Static nested, so a Bean can be created without an enclosing request instance.
     */
    public final static class Bean{

        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * The int fields evaluateFreeNum, forbidden, isDealer and testingNum start at 0 when never
         * set, so a reader cannot tell a missing value from a real zero.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        /**
         * password and token are stored and returned as the same String references, with no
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
