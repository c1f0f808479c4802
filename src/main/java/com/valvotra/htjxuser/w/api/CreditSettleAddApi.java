/*
 * Builds the "/api/creditSettle/add" request. A caller sets ids, contact name and phone, province,
 * city and area codes, an address and a JSONArray of files through chained setters, and getApi
 * supplies the path. The setters store arguments as given, so nulls, empty strings and unchecked
 * codes pass through unchanged, and fields never set stay null. The nested Bean repeats the
 * fifteen-field response shape used by several sibling classes, and no code here creates or reads
 * it.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import org.json.JSONArray;

public final class CreditSettleAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/creditSettle/add";
    }

    /**
     * These fields have no getters and can be reached only by reflection, so their names matter to
     * anything that reads them.
     */
    private String creditId;
    private String id;
    private String name;
    private String phone;
    /**
     * The three location codes are separate Strings, and no code here checks that the city belongs
     * to the province or the area to the city.
     */
    private String provCode;
    private String cityCode;
    private String areaCode;
    private String address;
    private JSONArray fileList;

    /**
     * Each setter overwrites its field and returns this, so a chain like
     * setName(n).setPhone(p).setAddress(a) builds one request.
     */
    public CreditSettleAddApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }

    public CreditSettleAddApi setId(String id) {
        this.id = id;
        return this;
    }

    public CreditSettleAddApi setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * No phone format check is done here.
     */
    public CreditSettleAddApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public CreditSettleAddApi setProvCode(String provCode) {
        this.provCode = provCode;
        return this;
    }

    public CreditSettleAddApi setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public CreditSettleAddApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public CreditSettleAddApi setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * The JSONArray reference is kept as is, not copied, so editing the array after this call
     * changes what the request holds.
     */
    public CreditSettleAddApi setFileList(JSONArray fileList) {
        this.fileList = fileList;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {
        /**
         * Until set, String fields are null and int fields are 0.
         */
        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        private String password;
        private int testingNum;
        private String token;
        private String username;
        private String vipId;
        private String vipUrl;

        /**
         * Each accessor pair reads or writes one field with no validation.
         */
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
