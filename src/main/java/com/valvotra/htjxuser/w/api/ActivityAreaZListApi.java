/*
 * Declares the activity-area detail request, built by chaining setId. Its Bean carries the area's
 * title and image plus two lists: cars for sale and goods. Each part is a plain getter and setter
 * holder with no logic.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 活动专区详情（车辆、商品）
 */
public final class ActivityAreaZListApi implements IRequestApi {

    /**
     * The id of the area whose detail is fetched; it stays null unless setId is called.
     */
    private String id;

    /**
     * Returns this so a request is built in one expression, such as new
     * ActivityAreaZListApi().setId(id).
     */
    public ActivityAreaZListApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/activityArea/zList";
    }

    /**
     * Serializable requires every field's runtime value to be serializable too, which the nested
     * beans meet; a List implementation that is not would fail at write time.
     */
    public static class Bean implements Serializable {

        /**
         * Null until set, so reading it needs a null check before iterating.
         */
        private List<ActivityAreaZListApi.Bean.GoodsSpuListBean> goodsSpuList;
        private String imgUrl;
        private List<ActivityAreaZListApi.Bean.ShoppingCarListBean> shoppingCarList;
        private String title;

        public List<ActivityAreaZListApi.Bean.GoodsSpuListBean> getGoodsSpuList() {
            return goodsSpuList;
        }

        public void setGoodsSpuList(List<ActivityAreaZListApi.Bean.GoodsSpuListBean> goodsSpuList) {
            this.goodsSpuList = goodsSpuList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<ActivityAreaZListApi.Bean.ShoppingCarListBean> getShoppingCarList() {
            return shoppingCarList;
        }

        public void setShoppingCarList(List<ActivityAreaZListApi.Bean.ShoppingCarListBean> shoppingCarList) {
            this.shoppingCarList = shoppingCarList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One car entry in the area. Prices, labels and sale type are all kept as Strings exactly
         * as returned, so any arithmetic or comparison must parse them first.
         */
        public static class ShoppingCarListBean implements Serializable {

            private String brandName;
            private String coverUrl;
            private String firstPrice;
            private String id;
            /**
             * labels is one String, not a list, so showing tags means splitting it.
             */
            private String labels;
            private String modelName;
            private String salePrice;
            /**
             * saleType is a String, so checks against it are text comparisons.
             */
            private String saleType;
            private String seriesName;

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getFirstPrice() {
                return firstPrice;
            }

            public void setFirstPrice(String firstPrice) {
                this.firstPrice = firstPrice;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabels() {
                return labels;
            }

            public void setLabels(String labels) {
                this.labels = labels;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getSaleType() {
                return saleType;
            }

            public void setSaleType(String saleType) {
                this.saleType = saleType;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }
        }

        /**
         * One goods entry in the area, with its cover picture, name and two prices.
         */
        public static class GoodsSpuListBean implements Serializable {

            private String coverPicture;
            private String goodsName;
            private String id;
            /**
             * marketPrice and salesPrice are separate Strings; the goods entry spells salesPrice
             * where the car entry has salePrice, and each getter follows its own field.
             */
            private String marketPrice;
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
        }
    }
}
