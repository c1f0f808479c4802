/*
 * Describes the order confirmation request and its reply. Five string fields, set through chained
 * setters, name the address, count, sku, spu and type, and getApi gives the path. The reply in
 * Bean holds one HarvestAddressVOBean and a list of ShopBean, and each shop holds its own list of
 * ShoppingCartsBean lines. Bean and all three nested classes are static and implement
 * Serializable, so the whole reply tree can be written out with Java serialization without pulling
 * in the request object, which does not implement it.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单
 */
public final class GoodsOrderBuyOrderApi implements IRequestApi {

    /**
     * Spelled addressID with a capital ID, unlike the lower-case id fields in the reply beans. The
     * two are separate names.
     */
    private String addressID;
    /**
     * count is a string, so the caller formats it, and nothing here checks that it is positive.
     */
    private String count;
    private String skuId;
    private String spuId;
    /**
     * Stays null unless setType is called. This class gives it no default, unlike the payout
     * requests, whose setType fixes one value.
     */
    private String type;

    public GoodsOrderBuyOrderApi setAddressID(String addressID) {
        this.addressID = addressID;
        return this;
    }

    public GoodsOrderBuyOrderApi setCount(String count) {
        this.count = count;
        return this;
    }

    public GoodsOrderBuyOrderApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public GoodsOrderBuyOrderApi setSpuId(String spuId) {
        this.spuId = spuId;
        return this;
    }

    public GoodsOrderBuyOrderApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsOrder/buyOrder";
    }

    /**
     * No serialVersionUID is declared here or in the nested classes, so the Java runtime derives
     * one from each class's shape. Adding or removing a field changes it, and a stream written
     * before the change can no longer be read.
     */
    public static class Bean implements Serializable {

        private HarvestAddressVOBean harvestAddressVO;
        /**
         * Declared as List, which is not Serializable itself, so serializing Bean works only if
         * the list object at runtime, such as an ArrayList, is serializable.
         */
        private List<ShopBean> shop;

        public HarvestAddressVOBean getHarvestAddressVO() {
            return harvestAddressVO;
        }

        public void setHarvestAddressVO(HarvestAddressVOBean harvestAddressVO) {
            this.harvestAddressVO = harvestAddressVO;
        }

        public List<ShopBean> getShop() {
            return shop;
        }

        public void setShop(List<ShopBean> shop) {
            this.shop = shop;
        }

        /**
         * One shop in the order, with its address, contact details, remark and the lines bought
         * from it. focus is a primitive boolean that defaults to false.
         */
        public static class ShopBean implements Serializable {

            private String address;
            private boolean focus;
            private String id;
            /**
             * Despite the is prefix, isDistribution is a String, so compare it with equals rather
             * than treating it as a flag. Its getter is getIsDistribution, not isIsDistribution.
             */
            private String isDistribution;
            private String name;
            private String phone;
            private String remark;
            /**
             * Null when the reply gives no lines for the shop, so guard before iterating.
             */
            private List<ShoppingCartsBean> shoppingCarts;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public boolean isFocus() {
                return focus;
            }

            public void setFocus(boolean focus) {
                this.focus = focus;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsDistribution() {
                return isDistribution;
            }

            public void setIsDistribution(String isDistribution) {
                this.isDistribution = isDistribution;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<ShoppingCartsBean> getShoppingCarts() {
                return shoppingCarts;
            }

            public void setShoppingCarts(List<ShoppingCartsBean> shoppingCarts) {
                this.shoppingCarts = shoppingCarts;
            }

            /**
             * One line bought from a shop. buyNum, salesPrice and salesPoint are strings, so a
             * line total, such as buyNum 2 times salesPrice 19.90 giving 39.80, needs both values
             * parsed first, with BigDecimal if binary rounding must be avoided.
             */
            public static class ShoppingCartsBean implements Serializable {

                private String buyNum;
                private String coverPicture;
                private String detail;
                private String goodsName;
                /**
                 * isSale and isShopService are strings like isDistribution, so they are compared
                 * as text, and a missing value is null, not false.
                 */
                private String isSale;
                private String isShopService;
                private String salesPoint;
                private String salesPrice;
                /**
                 * These skuId and spuId share their names with the request's fields but belong to
                 * each line, so a shop with two lines can hold two different skuId values.
                 */
                private String skuId;
                private String skuName;
                private String spuId;

                public String getBuyNum() {
                    return buyNum;
                }

                public void setBuyNum(String buyNum) {
                    this.buyNum = buyNum;
                }

                public String getCoverPicture() {
                    return coverPicture;
                }

                public void setCoverPicture(String coverPicture) {
                    this.coverPicture = coverPicture;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getIsSale() {
                    return isSale;
                }

                public void setIsSale(String isSale) {
                    this.isSale = isSale;
                }

                public String getIsShopService() {
                    return isShopService;
                }

                public void setIsShopService(String isShopService) {
                    this.isShopService = isShopService;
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

                public String getSkuId() {
                    return skuId;
                }

                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public String getSkuName() {
                    return skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public String getSpuId() {
                    return spuId;
                }

                public void setSpuId(String spuId) {
                    this.spuId = spuId;
                }
            }
        }

        /**
         * Address block of the reply. id, name, phone and address are each a single string, so the
         * address is not split into parts here.
         */
        public static class HarvestAddressVOBean implements Serializable {

            private String address;
            private String id;
            private String name;
            private String phone;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
