/*
 * Describes a paged list request to /api/activityArea/selectList for the com.hjq.http request
 * library. getApi supplies the path, and chained setters fill the page number, page size, type and
 * name, all held as strings. Bean is the row shape the reply is mapped into. It is a plain holder
 * of product, shop, pricing, review and audit data with matching getters and setters, and no logic
 * of its own.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class ActivityAreaSelectListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/activityArea/selectList";
    }
    /**
     * Paging values are kept as strings, so callers pass them already formatted, for example "1"
     * and "20". Any setter left uncalled keeps its field null.
     */
    private String pageNo;
    private String pageSize;
    private String type;
    private String name;

    /** 页码 */
    public ActivityAreaSelectListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    /** 条数 */
    public ActivityAreaSelectListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Like the other setters, this stores the value as given with no check and returns this, so
     * calls chain, e.g. new
     * ActivityAreaSelectListApi().setPageNo("1").setPageSize("10").setType(t).
     */
    public ActivityAreaSelectListApi setType(String type) {
        this.type = type;
        return this;
    }

    public ActivityAreaSelectListApi setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Reply row holding one entry's product, shop, price, audit and timing data. Since it has no
     * logic, each getter returns exactly what the parser or a setter last stored.
     */
    public static final class Bean {

        /**
         * Fields declared as Object accept whatever JSON value the reply carries, whether null,
         * text, a number or a nested object. Readers must check the runtime type before casting.
         */
        private Object content;
        private String id;
        private String name;
        private String shopId;
        private Object shopName;
        private Object addRess;
        private String goodsName;
        private String coverPicture;
        private Object shopLog;
        private String goodsUps;
        private String goodsPicture;
        private Object price;
        private String stId;
        private Object stName;
        private String gtId;
        private Object gtName;
        private Object gtUrl;
        private String checkComment;
        private String introduce;
        private Object imageList;
        /**
         * Numeric primitives such as marketPrice, sellNum and status hold 0 until set, so callers
         * cannot tell a missing value from a real zero.
         */
        private double marketPrice;
        private double deductionRules;
        private int sellNum;
        private int saleType;
        private String salesPoint;
        /**
         * salesPrice here and salePrice further down are two separate fields with their own
         * accessors. Setting one leaves the other unchanged.
         */
        private String salesPrice;
        private String checkDt;
        private String onShelfDt;
        private String offShelfDt;
        /**
         * status is an int while statu further down is an Object. They are separate fields, read
         * and written independently.
         */
        private int status;
        /**
         * delFlag is a String while flags such as isPoint are ints, so it is compared as text
         * rather than as a number.
         */
        private String delFlag;
        private String createTime;
        private Object createUser;
        private String updateTime;
        private Object updateUser;
        private String coverUrl;
        private String logoUrl;
        private Object specsIds;
        private Object attrIds;
        private Object attrName;
        private Object goodsSkuVOS;
        private Object goodsSku;
        private Object goodsEvaluate;
        private Object scribingPrice;
        private Object asDouble;
        /**
         * deductionRatio is an int while deductionRules is a double, so only the latter can hold a
         * fractional value.
         */
        private int deductionRatio;
        private int evaluateNum;
        private Object freightTemplateId;
        private Object statu;
        private String goodsNumber;
        private int isPoint;
        private int unifiedAttrFlag;
        private int isShopService;
        private Object serviceId;
        private Object goodsServiceId;
        private Object isCollection;
        private Object ids;

        /**
         * The firstPrice, salePrice, mileage and modelName fields are declared beside their
         * accessors instead of in the block above. Field position has no effect on how the class
         * behaves.
         */
        public String getFirstPrice() {
            return firstPrice;
        }

        public void setFirstPrice(String firstPrice) {
            this.firstPrice = firstPrice;
        }

        private String firstPrice;//起步价

        /**
         * Returns the salePrice string, not salesPrice; the two names differ by one letter.
         */
        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        private String salePrice;

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        private String mileage;//里程数

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        private String modelName;

        /**
         * Returns content exactly as stored, so it may be null or any type built from the JSON
         * value.
         */
        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public Object getShopName() {
            return shopName;
        }

        public void setShopName(Object shopName) {
            this.shopName = shopName;
        }

        public Object getAddRess() {
            return addRess;
        }

        public void setAddRess(Object addRess) {
            this.addRess = addRess;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public Object getShopLog() {
            return shopLog;
        }

        public void setShopLog(Object shopLog) {
            this.shopLog = shopLog;
        }

        public String getGoodsUps() {
            return goodsUps;
        }

        public void setGoodsUps(String goodsUps) {
            this.goodsUps = goodsUps;
        }

        public String getGoodsPicture() {
            return goodsPicture;
        }

        public void setGoodsPicture(String goodsPicture) {
            this.goodsPicture = goodsPicture;
        }

        /**
         * price is an Object, unlike the String salesPrice and the double marketPrice. Any
         * arithmetic on it needs a type check and conversion first.
         */
        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public String getStId() {
            return stId;
        }

        public void setStId(String stId) {
            this.stId = stId;
        }

        public Object getStName() {
            return stName;
        }

        public void setStName(Object stName) {
            this.stName = stName;
        }

        public String getGtId() {
            return gtId;
        }

        public void setGtId(String gtId) {
            this.gtId = gtId;
        }

        public Object getGtName() {
            return gtName;
        }

        public void setGtName(Object gtName) {
            this.gtName = gtName;
        }

        public Object getGtUrl() {
            return gtUrl;
        }

        public void setGtUrl(Object gtUrl) {
            this.gtUrl = gtUrl;
        }

        public String getCheckComment() {
            return checkComment;
        }

        public void setCheckComment(String checkComment) {
            this.checkComment = checkComment;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public Object getImageList() {
            return imageList;
        }

        public void setImageList(Object imageList) {
            this.imageList = imageList;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getDeductionRules() {
            return deductionRules;
        }

        public void setDeductionRules(double deductionRules) {
            this.deductionRules = deductionRules;
        }

        public int getSellNum() {
            return sellNum;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getSalesPoint() {
            return salesPoint;
        }

        public void setSalesPoint(String salesPoint) {
            this.salesPoint = salesPoint;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }

        /**
         * checkDt, onShelfDt and offShelfDt are raw strings. Any parsing into dates is left to the
         * caller.
         */
        public String getCheckDt() {
            return checkDt;
        }

        public void setCheckDt(String checkDt) {
            this.checkDt = checkDt;
        }

        public String getOnShelfDt() {
            return onShelfDt;
        }

        public void setOnShelfDt(String onShelfDt) {
            this.onShelfDt = onShelfDt;
        }

        public String getOffShelfDt() {
            return offShelfDt;
        }

        public void setOffShelfDt(String offShelfDt) {
            this.offShelfDt = offShelfDt;
        }

        /**
         * Returns 0 when no status was set, which cannot be told apart from a real status of 0.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        /**
         * coverUrl, coverPicture and goodsPicture are three independent strings; none is derived
         * from another.
         */
        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /**
         * Returns only the stored logo path. Any host prefix has to be added by the caller, as the
         * shop list adapter does.
         */
        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public Object getSpecsIds() {
            return specsIds;
        }

        public void setSpecsIds(Object specsIds) {
            this.specsIds = specsIds;
        }

        public Object getAttrIds() {
            return attrIds;
        }

        public void setAttrIds(Object attrIds) {
            this.attrIds = attrIds;
        }

        public Object getAttrName() {
            return attrName;
        }

        public void setAttrName(Object attrName) {
            this.attrName = attrName;
        }

        public Object getGoodsSkuVOS() {
            return goodsSkuVOS;
        }

        public void setGoodsSkuVOS(Object goodsSkuVOS) {
            this.goodsSkuVOS = goodsSkuVOS;
        }

        public Object getGoodsSku() {
            return goodsSku;
        }

        public void setGoodsSku(Object goodsSku) {
            this.goodsSku = goodsSku;
        }

        public Object getGoodsEvaluate() {
            return goodsEvaluate;
        }

        public void setGoodsEvaluate(Object goodsEvaluate) {
            this.goodsEvaluate = goodsEvaluate;
        }

        public Object getScribingPrice() {
            return scribingPrice;
        }

        public void setScribingPrice(Object scribingPrice) {
            this.scribingPrice = scribingPrice;
        }

        public Object getAsDouble() {
            return asDouble;
        }

        public void setAsDouble(Object asDouble) {
            this.asDouble = asDouble;
        }

        public int getDeductionRatio() {
            return deductionRatio;
        }

        public void setDeductionRatio(int deductionRatio) {
            this.deductionRatio = deductionRatio;
        }

        public int getEvaluateNum() {
            return evaluateNum;
        }

        public void setEvaluateNum(int evaluateNum) {
            this.evaluateNum = evaluateNum;
        }

        public Object getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(Object freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        /**
         * Returns the Object statu field, which is separate from the int returned by getStatus.
         */
        public Object getStatu() {
            return statu;
        }

        public void setStatu(Object statu) {
            this.statu = statu;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        /**
         * isPoint, unifiedAttrFlag and isShopService are ints rather than booleans, so callers
         * compare them with specific numbers. Each one reads 0 when unset.
         */
        public int getIsPoint() {
            return isPoint;
        }

        public void setIsPoint(int isPoint) {
            this.isPoint = isPoint;
        }

        public int getUnifiedAttrFlag() {
            return unifiedAttrFlag;
        }

        public void setUnifiedAttrFlag(int unifiedAttrFlag) {
            this.unifiedAttrFlag = unifiedAttrFlag;
        }

        public int getIsShopService() {
            return isShopService;
        }

        public void setIsShopService(int isShopService) {
            this.isShopService = isShopService;
        }

        public Object getServiceId() {
            return serviceId;
        }

        public void setServiceId(Object serviceId) {
            this.serviceId = serviceId;
        }

        public Object getGoodsServiceId() {
            return goodsServiceId;
        }

        public void setGoodsServiceId(Object goodsServiceId) {
            this.goodsServiceId = goodsServiceId;
        }

        /**
         * isCollection is an Object, so a boolean, a number or null may appear here depending on
         * the reply.
         */
        public Object getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(Object isCollection) {
            this.isCollection = isCollection;
        }

        /**
         * ids is held as an Object, so a list arrives as whatever collection type the parser
         * builds rather than as a typed List.
         */
        public Object getIds() {
            return ids;
        }

        public void setIds(Object ids) {
            this.ids = ids;
        }
    }
}
