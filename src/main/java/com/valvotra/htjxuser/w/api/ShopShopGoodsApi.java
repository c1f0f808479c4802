/*
 * Builds a paged search of goods inside a shop. The chained setters fill the goods name, id, page,
 * size and sort type, and getApi gives the relative path. The reply nests a goods object holding a
 * list of rows, each with an id, name, cover picture and sales price.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺内搜索商品
 */
public final class ShopShopGoodsApi implements IRequestApi {

    /**
     * Five string parameters, each null until set. Every setter returns this so calls can be
     * chained.
     */
    private String goodsName;
    private String id;
    private String pageNo;
    private String pageSize;
    /**
     * Free text: nothing here limits it to the codes in StoreHomeCommodityApi.SortType.
     */
    private String sortType;

    public ShopShopGoodsApi setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public ShopShopGoodsApi setId(String id) {
        this.id = id;
        return this;
    }

    public ShopShopGoodsApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public ShopShopGoodsApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ShopShopGoodsApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shop/shopGoods";
    }

    /**
     * The reply wrapper. getGoods returns null until the goods object is set.
     */
    public static class Bean {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public static class GoodsBean {

            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * Has the same four fields as the RowsBean in StoreHomeCommodityApi but is a separate
             * type, so values must be copied field by field to move between them.
             */
            public static class RowsBean {

                private String coverPicture;
                private String goodsName;
                private String id;
                /**
                 * The price is text, so it must be parsed before any sum; for example, "9.90"
                 * parses to 9.9.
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
}
