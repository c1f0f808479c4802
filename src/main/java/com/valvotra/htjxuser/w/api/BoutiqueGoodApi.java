/*
 * Defines a paged request for goods and the shape of one goods entry in the reply. getApi gives
 * the path, and setPageNo and setPageSize record the page and return this for chaining. Bean mixes
 * String and int fields with many fields declared as Object, whose content has no fixed type here,
 * and every getter returns its field unchanged, so null, 0 or an arbitrary object can come back.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class BoutiqueGoodApi implements IRequestApi {

    /**
     * Returns a path without scheme or host, so the full address depends on how the HTTP client
     * resolves it.
     */
    @Override
    public String getApi() {
        return "/api/boutique/goodsList";
    }

    /**
     * Kept as text, unchecked, and null until setPageNo runs; the caller formats the number, for
     * example "1".
     */
    private String pageNo;

    public BoutiqueGoodApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    /**
     * Same rules as pageNo; a size such as "0" is stored as given, since nothing here enforces a
     * range.
     */
    private String pageSize;

    public BoutiqueGoodApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * One goods entry of the reply; no constructor is declared, so Java supplies a public
     * no-argument one, every getter returns its field as is, and every setter overwrites it
     * without checks.
     */
    public static final class Bean{

        private String id;
        /**
         * Declared as Object, so it can hold a value of any type; callers must test the runtime
         * type before casting, because a wrong cast throws ClassCastException.
         */
        private Object ids;
        private String shopId;
        private Object shopName;
        private Object addRess;
        private String goodsName;
        private String coverPicture;
        private Object shopLog;
        private String goodsUps;
        private String goodsPicture;
        private String content;
        private String stId;
        private Object stName;
        private String gtId;
        private Object gtName;
        private Object gtUrl;
        private String saleType;
        /**
         * Primitive int, so an entry whose status was never set reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        private int status;
        private Object checkComment;
        private String checkDt;
        private String onShelfDt;
        private String offShelfDt;
        /**
         * Also int and 0 when never set; nothing stops a negative count from being stored.
         */
        private int sellNum;
        /**
         * Held as a String, unlike status and the other flags kept as int, so comparisons against
         * it must use text such as "0" rather than the number 0.
         */
        private String delFlag;
        private String createTime;
        private Object createUser;
        private String updateTime;
        private Object updateUser;
        /**
         * Both scribingPrice and price are text, so showing them as numbers or comparing them
         * needs parsing, which fails for null or non-numeric content.
         */
        private String scribingPrice;
        private String price;
        /**
         * Primitive int flag that reads as 0 when never set.
         */
        private int unifiedAttrFlag;
        private String salesPoint;
        /**
         * Declared as Object while price, salesPrice and scribingPrice are String, so code that
         * treats all prices alike must convert this one separately and handle null.
         */
        private Object marketPrice;
        private String salesPrice;
        /**
         * Object rather than a typed list; the caller has to check what the runtime value is
         * before iterating it.
         */
        private Object imageList;
        private Object specsIds;
        private Object attrIds;
        private Object attrName;
        /**
         * Both goodsSkuVOS and goodsSku are untyped Object, so reading any SKU detail from them
         * needs a type check and cast by the caller.
         */
        private Object goodsSkuVOS;
        private Object goodsSku;
        private Object goodsEvaluate;
        /**
         * Primitive int, 0 when never set.
         */
        private int evaluateNum;
        /**
         * A separate field from status: status is an int, while statu is an untyped Object, and
         * the two are never linked by any code here.
         */
        private Object statu;
        private Object asDouble;
        private Object deductionRatio;
        /**
         * Like isShopService, a primitive int, so it reads as 0 when never set.
         */
        private int isPoint;
        private Object deductionRules;
        private Object freightTemplateId;
        private int isShopService;
        private Object goodsNumber;
        private Object serviceId;
        private Object goodsServiceId;
        /**
         * Declared as Object rather than boolean or int, so a caller cannot test it directly and
         * must check for null and for its runtime type first.
         */
        private Object isCollection;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the stored reference itself, so if it holds a mutable object, changes made
         * through the result are seen by every later reader of this Bean.
         */
        public Object getIds() {
            return ids;
        }

        public void setIds(Object ids) {
            this.ids = ids;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getCheckComment() {
            return checkComment;
        }

        public void setCheckComment(Object checkComment) {
            this.checkComment = checkComment;
        }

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

        public int getSellNum() {
            return sellNum;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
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

        public String getScribingPrice() {
            return scribingPrice;
        }

        public void setScribingPrice(String scribingPrice) {
            this.scribingPrice = scribingPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getUnifiedAttrFlag() {
            return unifiedAttrFlag;
        }

        public void setUnifiedAttrFlag(int unifiedAttrFlag) {
            this.unifiedAttrFlag = unifiedAttrFlag;
        }

        public String getSalesPoint() {
            return salesPoint;
        }

        public void setSalesPoint(String salesPoint) {
            this.salesPoint = salesPoint;
        }

        /**
         * Returns Object, so a caller that needs a number has to check for null and for the
         * runtime type before converting.
         */
        public Object getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(Object marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }

        /**
         * Same as getIds: the returned reference is the stored object, not a separate one.
         */
        public Object getImageList() {
            return imageList;
        }

        public void setImageList(Object imageList) {
            this.imageList = imageList;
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

        public int getEvaluateNum() {
            return evaluateNum;
        }

        public void setEvaluateNum(int evaluateNum) {
            this.evaluateNum = evaluateNum;
        }

        /**
         * Not an alias for getStatus; it returns the separate Object field statu.
         */
        public Object getStatu() {
            return statu;
        }

        public void setStatu(Object statu) {
            this.statu = statu;
        }

        public Object getAsDouble() {
            return asDouble;
        }

        public void setAsDouble(Object asDouble) {
            this.asDouble = asDouble;
        }

        public Object getDeductionRatio() {
            return deductionRatio;
        }

        public void setDeductionRatio(Object deductionRatio) {
            this.deductionRatio = deductionRatio;
        }

        public int getIsPoint() {
            return isPoint;
        }

        public void setIsPoint(int isPoint) {
            this.isPoint = isPoint;
        }

        public Object getDeductionRules() {
            return deductionRules;
        }

        public void setDeductionRules(Object deductionRules) {
            this.deductionRules = deductionRules;
        }

        public Object getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(Object freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public int getIsShopService() {
            return isShopService;
        }

        public void setIsShopService(int isShopService) {
            this.isShopService = isShopService;
        }

        public Object getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(Object goodsNumber) {
            this.goodsNumber = goodsNumber;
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
         * May return null or a value of any type, so a collection check must test both before
         * deciding.
         */
        public Object getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(Object isCollection) {
            this.isCollection = isCollection;
        }
    }
}
