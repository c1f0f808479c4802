/*
 * Wraps one set of goods in two levels, goods then rows, so a reader goes through getGoods() and
 * then getRows(), and either can be null when never set.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 店铺分类下的商品
 */
public class ChannelShopBean {

    private GoodsBean goods;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public static class GoodsBean {

        /**
         * Stored as given; getRows returns the same list object that was set.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One product card with cover image, name, id and price, all as strings.
         */
        public static class RowsBean {

            private String coverPicture;
            private String goodsName;
            /**
             * Kept as a string, so ids are compared with equals.
             */
            private String id;
            /**
             * Price as text; formatting and parsing are left to the caller.
             */
            private String salesPrice;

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

            public String getSalesPrice() {
                return salesPrice;
            }

            public void setSalesPrice(String salesPrice) {
                this.salesPrice = salesPrice;
            }
        }
    }
}
