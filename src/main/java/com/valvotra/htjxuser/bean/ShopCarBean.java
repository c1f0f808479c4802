/*
 * Models a cart as totals plus per-shop groups. ShopsBean holds a shop's id, name, type, selection
 * flag and list of ShoppingCartsBean lines. Each line holds the quantity, price, spec name and
 * selection flag of one item. The outer class holds only the two totals; it has no field that
 * refers to ShopsBean or SpuListBean, so any groups are held by the code that uses them. Nothing
 * here keeps a shop's flag in step with its lines' flags, or the totals in step with the lines.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 购物车：按店铺分组的商品、合计数量和金额
 */
public class ShopCarBean {

    /**
     * Both totals are Strings, so summing or comparing them needs parsing. They are not
     * recalculated when lines change.
     */
    private String allNumber;
    private String allPrice;

    public String getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(String allNumber) {
        this.allNumber = allNumber;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    /**
     * One shop's group in the cart. Its lines list is null until setShoppingCarts is called, so
     * check for null before iterating.
     */
    public static class ShopsBean {

        private String id;
        /**
         * A String flag rather than a boolean. The values that mean selected are not defined in
         * this class.
         */
        private String isSelected;
        private String name;
        /**
         * Stored by reference, so adding or removing lines on the list returned by the getter
         * changes this group directly.
         */
        private List<ShopCarBean.ShopsBean.ShoppingCartsBean> shoppingCarts;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ShopCarBean.ShopsBean.ShoppingCartsBean> getShoppingCarts() {
            return shoppingCarts;
        }

        public void setShoppingCarts(List<ShopCarBean.ShopsBean.ShoppingCartsBean> shoppingCarts) {
            this.shoppingCarts = shoppingCarts;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One cart line: the item's own id, its spu id, a quantity, a minimum purchase count, a
         * price and a selection flag.
         */
        public static class ShoppingCartsBean {

            /**
             * The quantity is a String while lowestBuy is an int, so buyNum has to be parsed
             * before the two can be compared. For example, a buyNum of "2" needs Integer.parseInt
             * before it can be checked against a lowestBuy of 3.
             */
            private String buyNum;
            private String coverPicture;
            private String goodsName;
            private String id;
            private String isSelected;
            /**
             * A primitive int that reads 0 when never set. In that case a check of the form
             * quantity >= lowestBuy passes for any quantity of zero or more.
             */
            private int lowestBuy;
            private String salesPrice;
            private String skuName;
            /**
             * SubmitOrderJson.GoodsDTOListBean takes both an spuId and a skuId, but this line has
             * no skuId field, only id and spuId.
             */
            private String spuId;
            private String type;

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

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(String isSelected) {
                this.isSelected = isSelected;
            }

            public int getLowestBuy() {
                return lowestBuy;
            }

            public void setLowestBuy(int lowestBuy) {
                this.lowestBuy = lowestBuy;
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

            public String getSpuId() {
                return spuId;
            }

            public void setSpuId(String spuId) {
                this.spuId = spuId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * A standalone type with its own id, goods name, price, spec name, detail and picture. No
     * field in ShopCarBean holds it.
     */
    public static class SpuListBean {

        private String coverPicture;
        private String detail;
        private String goodsName;
        private String id;
        private String salesPrice;
        private String skuName;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
}
