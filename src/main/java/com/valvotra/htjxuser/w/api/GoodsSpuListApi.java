/*
 * Describes one call to the paged goods list at /api/goodsSpu/list and the shape of the page that
 * comes back. A caller sets the four String parameters through chained setters, and the
 * com.hjq.http client takes the path from getApi. The nested Bean is the page envelope: counts for
 * the page and for the whole result, plus a list of RowsBean entries. Each RowsBean is one goods
 * entry. Its values are kept as typed fields or as raw Objects, and none of the classes here
 * converts or validates them.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品列表API
 */
public final class GoodsSpuListApi implements IRequestApi {
    /**
     * Page parameters are Strings, not ints, so a caller passes text such as "1" and "20". A
     * parameter that is never set stays null.
     */
    private String pageNo;
    private String pageSize;

    /**
     * Only setDistributionGoodse writes this field. Like the other request fields, it is a String
     * and stays null until that setter runs.
     */
    private String distributionGoods;
    private String name;
    /**
     * Each setter returns this, so a request can be built in one expression, for example new
     * GoodsSpuListApi().setPageNo("1").setPageSize("10").setName(text).
     */
    public GoodsSpuListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    /**
     * The value is stored as given. Nothing here checks that it is numeric or positive, so "0" or
     * "abc" is kept unchanged.
     */
    public GoodsSpuListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * This is the only way to set distributionGoods. It returns this like the other setters, so it
     * can sit anywhere in the chain.
     */
    public GoodsSpuListApi setDistributionGoodse(String distributionGoods) {
        this.distributionGoods = distributionGoods;
        return this;
    }

    /**
     * The name is stored as passed. There is no trimming and no check for null or empty text.
     */
    public GoodsSpuListApi setName(String name){
        this.name = name;
        return this;
    }

    /**
     * The path is a constant, so every instance targets the same endpoint. Paging and filtering
     * differ only through the fields above.
     */
    @Override
    public String getApi() {
        return "/api/goodsSpu/list";
    }

    /**
     * pageNo and pageSize describe the page returned, totalPage and totalRows describe the whole
     * result, and rows holds this page's entries. The int fields default to 0 when a value is
     * absent, so a 0 cannot be told apart from a missing value.
     */
    public static final class Bean {
        private int pageNo;
        private int pageSize;
        private int totalPage;
        private int totalRows;
        /**
         * This is null, not an empty list, when no rows value was filled in. Check for null before
         * iterating.
         */
        private List<RowsBean> rows;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Comparing this with pageNo is the usual last-page test: pageNo 3 with totalPage 3 means
         * no further page. The Bean itself performs no such check.
         */
        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * totalRows counts the whole result, not this page. A caller sizing a list from it should
         * not expect rows.size() to match.
         */
        public int getTotalRows() {
            return totalRows;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes to it show through
         * this Bean.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Keeps the given reference without copying it. Later changes to the caller's list are
         * visible here.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Fields typed Object hold whatever the mapper produced for that value (null, text, a
         * number or a nested structure), so test with instanceof before casting. String fields are
         * null and int fields are 0 when absent.
         */
        public static class RowsBean {
            private Object addRess;
            private Object asDouble;
            private Object attrIds;
            private Object attrName;
            private Object checkComment;
            private String checkDt;
            /**
             * Values such as commission and price are Strings. If they hold numbers, parse them
             * before doing arithmetic; for example, "12.50" needs new BigDecimal("12.50") to be
             * added to anything.
             */
            private String commission;
            private String content;
            private String coverPicture;
            private String createTime;
            private Object createUser;
            private Object deductionRatio;
            private Object deductionRules;
            private String delFlag;
            /**
             * Count-like ints such as evaluateNum and sellNum default to 0 when missing, so 0
             * covers both "none" and "not sent".
             */
            private int evaluateNum;
            private Object freightTemplateId;
            private Object goodsEvaluate;
            private String goodsName;
            private Object goodsNumber;
            private String goodsPicture;
            private Object goodsServiceId;
            private Object goodsSku;
            private Object goodsSkuVOS;
            private String goodsUps;
            private String gtId;
            private Object gtName;
            private Object gtUrl;
            /**
             * id, shopId, stId and gtId are Strings, while ids is an Object. Code comparing them
             * must not assume they share a type.
             */
            private String id;
            private Object ids;
            private Object imageList;
            private Object isCollection;
            /**
             * isPoint and isShopService are plain ints. Any int is accepted and no set of allowed
             * values is enforced.
             */
            private int isPoint;
            private int isShopService;
            private Object marketPrice;
            private String offShelfDt;
            private String onShelfDt;
            private String price;
            private int saleType;
            private Object salesPoint;
            private Object salesPrice;
            private Object scribingPrice;
            private int sellNum;
            private Object serviceId;
            private String shopId;
            private Object shopLog;
            private Object shopName;
            private Object specsIds;
            private String stId;
            private Object stName;
            /**
             * statu (an Object) and status (an int) are separate fields with separate accessors.
             * Setting one does not change the other.
             */
            private Object statu;
            private int status;
            private int unifiedAttrFlag;
            private String updateTime;
            private Object updateUser;

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            /**
             * Returns null when no id was set. Callers that use it as a key must handle that.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns a raw Object, and the caller decides its concrete type.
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

            /**
             * shopName is an Object rather than a String, so call toString or cast only after a
             * type check.
             */
            public Object getShopName() {
                return shopName;
            }

            public void setShopName(Object shopName) {
                this.shopName = shopName;
            }

            /**
             * Returns a raw Object. Whatever form the address value took is passed through
             * unchanged.
             */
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

            /**
             * goodsUps is a String, kept as received with no parsing or splitting.
             */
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

            /**
             * stId has a companion stName, which is an Object. The two are set independently and
             * are not kept in step.
             */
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

            /**
             * gtId pairs with gtName and gtUrl, which are both Objects. None of the three is
             * derived from another.
             */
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

            /**
             * A plain int with no mapping to named values here. Unknown codes are stored as they
             * are.
             */
            public int getSaleType() {
                return saleType;
            }

            public void setSaleType(int saleType) {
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

            /**
             * Time values such as checkDt, onShelfDt, offShelfDt, createTime and updateTime are
             * Strings. They are not parsed or compared as dates here.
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
             * Returns 0 both when the count was 0 and when it was never set.
             */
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

            public Object getScribingPrice() {
                return scribingPrice;
            }

            public void setScribingPrice(Object scribingPrice) {
                this.scribingPrice = scribingPrice;
            }

            /**
             * Returns the text as stored. Arithmetic needs a parse step first, and a null price
             * makes that parse fail.
             */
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

            public Object getSalesPoint() {
                return salesPoint;
            }

            public void setSalesPoint(Object salesPoint) {
                this.salesPoint = salesPoint;
            }

            /**
             * marketPrice, salesPrice and scribingPrice are Objects, unlike price. Reading one as
             * a number needs a type check first.
             */
            public Object getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(Object marketPrice) {
                this.marketPrice = marketPrice;
            }

            public Object getSalesPrice() {
                return salesPrice;
            }

            public void setSalesPrice(Object salesPrice) {
                this.salesPrice = salesPrice;
            }

            /**
             * imageList is an Object, not a List. Cast it only after checking, since it may also
             * be null.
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

            /**
             * goodsSkuVOS and goodsSku are two unrelated Object fields. Neither is filled from the
             * other.
             */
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

            /**
             * evaluateNum is an int, while goodsEvaluate is a separate Object. The count is not
             * computed from it.
             */
            public int getEvaluateNum() {
                return evaluateNum;
            }

            public void setEvaluateNum(int evaluateNum) {
                this.evaluateNum = evaluateNum;
            }

            public Object getStatu() {
                return statu;
            }

            public void setStatu(Object statu) {
                this.statu = statu;
            }

            /**
             * Typed Object, and no conversion to a number happens in this class.
             */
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

            /**
             * Any int is stored as given, including negative values.
             */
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

            /**
             * goodsNumber is an Object, so a numeric value may arrive as any Number subtype or as
             * text.
             */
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
             * An Object rather than a boolean. Test its type before treating it as a flag, and
             * treat null separately.
             */
            public Object getIsCollection() {
                return isCollection;
            }

            /**
             * Stores any Object, so a caller may put a value of a different type here than the one
             * read back elsewhere.
             */
            public void setIsCollection(Object isCollection) {
                this.isCollection = isCollection;
            }
        }
    }
}
