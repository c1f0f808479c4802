/*
 * Builds a paged request for a shop's home goods. The chained setters fill the shop id, page, size
 * and sort type, and getApi gives the relative path. SortType lists five string codes for the sort
 * field, and the Bean nests a goods object holding rows, each with an id, name, cover picture and
 * sales price.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺首页商品
 */
public final class StoreHomeCommodityApi implements IRequestApi {

    /**
     * Four string parameters, null until set. pageNo and pageSize need numbers as text; for
     * example, page 1 is "1".
     */
    private String id;
    private String pageNo;
    private String pageSize;
    private String sortType;

    public StoreHomeCommodityApi setId(String id) {
        this.id = id;
        return this;
    }

    public StoreHomeCommodityApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public StoreHomeCommodityApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Expects one of the SortType strings; for example, passing SortType.SortType4 stores "4". The
     * setter itself accepts any string.
     */
    public StoreHomeCommodityApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/storeHome/commodity";
    }

    /** 排序方式 */
    public static final class SortType {
        /** 推荐 */
        public static final String SortType1 = "1";
        /** 销量 */
        public static final String SortType2 = "2";
        /** 新品 */
        public static final String SortType3 = "3";
        /** 价格从低到高 */
        public static final String SortType4 = "4";
        /** 价格从高到低 */
        public static final String SortType5 = "5";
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
             * Shares its four fields with the RowsBean in ShopShopGoodsApi, yet the two types are
             * distinct and not interchangeable.
             */
            public static class RowsBean {

                private String coverPicture;
                private String goodsName;
                private String id;
                /**
                 * The sales price is text, so it needs parsing before any comparison or total.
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
