/*
 * Builds a paged request for one category inside a shop. The chained setters fill the goods name,
 * id, shop id, page, size and sort type, and getApi gives the relative path. The reply Bean pairs
 * two parts: a goods page whose rows reuse ChannelShopBean.GoodsBean.RowsBean, and the category
 * with its list of child categories.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;
import com.valvotra.htjxuser.bean.ChannelShopBean;

import java.util.List;

/**
 * 店铺分类商品列表
 */
public final class ShopGoodsTypeApi implements IRequestApi {

    /**
     * Six string parameters, each null until its setter runs. Every setter returns this.
     */
    private String goodsName;
    private String id;
    private String pageNo;
    private String pageSize;
    private String shopId;
    /**
     * Unlike ShopShopGoodsApi, this request carries both id and shopId.
     */
    private String sortType;

    public ShopGoodsTypeApi setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public ShopGoodsTypeApi setId(String id) {
        this.id = id;
        return this;
    }

    public ShopGoodsTypeApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public ShopGoodsTypeApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ShopGoodsTypeApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public ShopGoodsTypeApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shopGoodsType/detail";
    }

    /**
     * The top-level reply holds the goods page and the category, and each stays null until set.
     */
    public static class Bean {

        private GoodsBean goods;
        private ShopGoodsTypeBean shopGoodsType;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public ShopGoodsTypeBean getShopGoodsType() {
            return shopGoodsType;
        }

        public void setShopGoodsType(ShopGoodsTypeBean shopGoodsType) {
            this.shopGoodsType = shopGoodsType;
        }

        /**
         * Wraps only the child list of the category.
         */
        public static class ShopGoodsTypeBean {

            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            public static class ChildrenBean {

                /**
                 * click is a string rather than a boolean, so its state is read by comparing text.
                 */
                private String click;
                private String id;
                private String name;

                public String getClick() {
                    return click;
                }

                public void setClick(String click) {
                    this.click = click;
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
            }
        }

        public static class GoodsBean {

            /**
             * The rows reuse the row type of ChannelShopBean, so any change to that type changes
             * what this reply can hold.
             */
            private List<ChannelShopBean.GoodsBean.RowsBean> rows;

            public List<ChannelShopBean.GoodsBean.RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<ChannelShopBean.GoodsBean.RowsBean> rows) {
                this.rows = rows;
            }
        }
    }
}
