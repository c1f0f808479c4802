/*
 * Requests a page of goods and models the reply. The chained setters fill id, goodsName, shopId,
 * sortType and the paging values, all as strings, and getApi returns the fixed goodsType detail
 * path. The reply Bean pairs two nested parts: goods, whose rows list the returned goods, and
 * goodsTwoTypeVO, whose children list further type entries.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 分类商品列表
 */
public final class GoodsTypeApi implements IRequestApi {

    /**
     * All parameters are strings and optional as far as this class goes: any setter not called
     * leaves its field null.
     */
    private String goodsName;
    private String id;
    private String pageNo;
    private String pageSize;
    private String shopId;
    private String sortType;

    /**
     * Each setter returns this so a request can be built in one chain, for example new
     * GoodsTypeApi().setId(typeId).setPageNo("1").setPageSize("20").
     */
    public GoodsTypeApi setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public GoodsTypeApi setId(String id) {
        this.id = id;
        return this;
    }

    public GoodsTypeApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GoodsTypeApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GoodsTypeApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public GoodsTypeApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    /**
     * Fixed relative path; paging and filters travel in the fields, not in the path.
     */
    @Override
    public String getApi() {
        return "/api/goodsType/detail";
    }

    /**
     * Reply wrapper; either nested part is null until set, so readers must check both before use.
     */
    public static class Bean {

        /**
         * Paged goods result; its rows list holds the goods entries themselves.
         */
        private GoodsBean goods;
        /**
         * Type data returned alongside the goods, exposed only through its children list.
         */
        private GoodsTwoTypeVOBean goodsTwoTypeVO;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public GoodsTwoTypeVOBean getGoodsTwoTypeVO() {
            return goodsTwoTypeVO;
        }

        public void setGoodsTwoTypeVO(GoodsTwoTypeVOBean goodsTwoTypeVO) {
            this.goodsTwoTypeVO = goodsTwoTypeVO;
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
             * One goods entry; salesPrice is text, so sorting or totals need it parsed.
             */
            public static class RowsBean {

                private String coverPicture;
                private String goodsName;
                private String id;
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

        public static class GoodsTwoTypeVOBean {

            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * One child entry; click is kept as a string and is not interpreted here. This
             * ChildrenBean is a different class from GoodsTypeListApi.Bean.ChildrenBean despite
             * the shared name.
             */
            public static class ChildrenBean {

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
    }
}
