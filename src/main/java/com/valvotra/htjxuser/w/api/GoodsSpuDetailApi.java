/*
 * Fetches the full detail of one goods item and models the answer. The caller chains setId,
 * setDefaultSkuId and setAddress to fill the request, and getApi names the endpoint. Bean holds
 * the item-wide data, a list of GoodsSkuVOSBean variants with their own prices and stock, and a
 * list of GoodsEvaluateBean entries. Request and response both keep a defaultSkuId, so a caller
 * can pass one in and read one back; nothing here relates that id to the entries in goodsSkuVOS.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品详情
 */
public final class GoodsSpuDetailApi implements IRequestApi {

    /**
     * Request parameters as strings; any left unset stays null.
     */
    private String address;
    private String defaultSkuId;
    private String id;

    /**
     * Setters return this so the three parameters can be filled in any order in a single chain.
     */
    public GoodsSpuDetailApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public GoodsSpuDetailApi setDefaultSkuId(String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
        return this;
    }

    public GoodsSpuDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Fixed relative path; only the fields above vary between calls.
     */
    @Override
    public String getApi() {
        return "/api/goodsSpu/detail";
    }

    /**
     * Response model for one goods item; all scalar fields are text, including prices, counts and
     * flags, so callers must parse them and handle null.
     */
    public static class Bean {

        private String acclaim;
        /**
         * Spelled addRess, so its accessors are getAddRess and setAddRess; the request's own
         * address field is a separate value.
         */
        private String addRess;
        private String contactPhone;
        private String content;
        private String coverPicture;
        /**
         * Same name as the request parameter but stored separately; setting one never changes the
         * other.
         */
        private String defaultSkuId;
        private String evaluateNum;
        private String exchangeNum;
        /**
         * Review entries returned with the detail; the list is null if never set, so callers
         * should check it before iterating.
         */
        private List<GoodsEvaluateBean> goodsEvaluate;
        private String goodsName;
        private String goodsPicture;
        /**
         * Variants of the item; each entry carries its own id, prices and inventory, which can
         * differ from the item-level marketPrice and salesPrice.
         */
        private List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> goodsSkuVOS;
        private String goodsSourceType;
        /**
         * isCollection and isDistribution are strings rather than booleans, so tests on them must
         * compare text values.
         */
        private String isCollection;
        private String isDistribution;
        private String marketPrice;
        private String salesPrice;
        private String sellNum;
        private String shopId;
        private String shopLog;
        private String shopName;
        /**
         * storeCount, sellNum, exchangeNum and evaluateNum are strings and are never summed here
         * or checked against the variant inventory.
         */
        private String storeCount;

        public String getAcclaim() {
            return acclaim;
        }

        public void setAcclaim(String acclaim) {
            this.acclaim = acclaim;
        }

        public String getAddRess() {
            return addRess;
        }

        public void setAddRess(String addRess) {
            this.addRess = addRess;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public String getDefaultSkuId() {
            return defaultSkuId;
        }

        public void setDefaultSkuId(String defaultSkuId) {
            this.defaultSkuId = defaultSkuId;
        }

        public String getEvaluateNum() {
            return evaluateNum;
        }

        public void setEvaluateNum(String evaluateNum) {
            this.evaluateNum = evaluateNum;
        }

        public String getExchangeNum() {
            return exchangeNum;
        }

        public void setExchangeNum(String exchangeNum) {
            this.exchangeNum = exchangeNum;
        }

        public List<GoodsEvaluateBean> getGoodsEvaluate() {
            return goodsEvaluate;
        }

        public void setGoodsEvaluate(List<GoodsEvaluateBean> goodsEvaluate) {
            this.goodsEvaluate = goodsEvaluate;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPicture() {
            return goodsPicture;
        }

        public void setGoodsPicture(String goodsPicture) {
            this.goodsPicture = goodsPicture;
        }

        public List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> getGoodsSkuVOS() {
            return goodsSkuVOS;
        }

        public void setGoodsSkuVOS(List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> goodsSkuVOS) {
            this.goodsSkuVOS = goodsSkuVOS;
        }

        public String getGoodsSourceType() {
            return goodsSourceType;
        }

        public void setGoodsSourceType(String goodsSourceType) {
            this.goodsSourceType = goodsSourceType;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
        }

        public String getIsDistribution() {
            return isDistribution;
        }

        public void setIsDistribution(String isDistribution) {
            this.isDistribution = isDistribution;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }

        public String getSellNum() {
            return sellNum;
        }

        public void setSellNum(String sellNum) {
            this.sellNum = sellNum;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopLog() {
            return shopLog;
        }

        public void setShopLog(String shopLog) {
            this.shopLog = shopLog;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getStoreCount() {
            return storeCount;
        }

        public void setStoreCount(String storeCount) {
            this.storeCount = storeCount;
        }

        /**
         * One variant entry within goodsSkuVOS, identified by its id.
         */
        public static class GoodsSkuVOSBean {

            /**
             * attributeJson is kept as raw text; nothing in this class parses it.
             */
            private String attributeJson;
            private String goodsPicture;
            private String id;
            private String img;
            private String introduceWechat;
            /**
             * inventory and saledCount are text while lowestBuy is an int, so comparing inventory
             * with lowestBuy needs inventory parsed first.
             */
            private String inventory;
            private String isSale;
            /**
             * Primitive int, so a variant whose lowestBuy is never set reads 0 rather than null.
             */
            private int lowestBuy;
            private String marketPrice;
            private String saledCount;
            private String salesPrice;
            private String skuName;

            public String getAttributeJson() {
                return attributeJson;
            }

            public void setAttributeJson(String attributeJson) {
                this.attributeJson = attributeJson;
            }

            public String getGoodsPicture() {
                return goodsPicture;
            }

            public void setGoodsPicture(String goodsPicture) {
                this.goodsPicture = goodsPicture;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getIntroduceWechat() {
                return introduceWechat;
            }

            public void setIntroduceWechat(String introduceWechat) {
                this.introduceWechat = introduceWechat;
            }

            public String getInventory() {
                return inventory;
            }

            public void setInventory(String inventory) {
                this.inventory = inventory;
            }

            public String getIsSale() {
                return isSale;
            }

            public void setIsSale(String isSale) {
                this.isSale = isSale;
            }

            public int getLowestBuy() {
                return lowestBuy;
            }

            public void setLowestBuy(int lowestBuy) {
                this.lowestBuy = lowestBuy;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getSaledCount() {
                return saledCount;
            }

            public void setSaledCount(String saledCount) {
                this.saledCount = saledCount;
            }

            public String getSalesPrice() {
                return salesPrice;
            }

            public void setSalesPrice(String salesPrice) {
                this.salesPrice = salesPrice;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }
        }

        /**
         * One review entry in goodsEvaluate; every field except star is text.
         */
        public static class GoodsEvaluateBean {

            private String attrName;
            private String content;
            private String createTime;
            private String img;
            private String nickname;
            /**
             * Primitive float, so an unset star reads 0.0; setStar enforces no range and accepts
             * any float.
             */
            private float star;

            public String getAttrName() {
                return attrName;
            }

            public void setAttrName(String attrName) {
                this.attrName = attrName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public float getStar() {
                return star;
            }

            public void setStar(float star) {
                this.star = star;
            }
        }
    }
}
