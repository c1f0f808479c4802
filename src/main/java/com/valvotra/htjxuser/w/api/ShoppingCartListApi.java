/*
 * Request for the cart contents at one address. The reply Bean carries totals as strings plus the
 * cart split two ways, a list of shops and a list of spu entries, both typed with nested classes
 * of ShopCarBean.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;
import com.valvotra.htjxuser.bean.ShopCarBean;

import java.util.List;

/**
 * 购物车列表
 */
public final class ShoppingCartListApi implements IRequestApi {

    /**
     * The sole parameter, which is null until setAddress is called.
     */
    private String address;

    public ShoppingCartListApi setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shoppingCart/getList";
    }

    public static class Bean {

        /**
         * Counts and prices stay strings; for example, an allPrice of "12.50" must be parsed
         * before any arithmetic.
         */
        private String allNumber;
        private String allPrice;
        private String number;
        private String price;
        /**
         * Both lists reuse ShopCarBean types, so the reply shape follows any change made there.
         * Each list is null until set.
         */
        private List<ShopCarBean.ShopsBean> shops;
        private List<ShopCarBean.SpuListBean> spuList;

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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<ShopCarBean.ShopsBean> getShops() {
            return shops;
        }

        public void setShops(List<ShopCarBean.ShopsBean> shops) {
            this.shops = shops;
        }

        public List<ShopCarBean.SpuListBean> getSpuList() {
            return spuList;
        }

        public void setSpuList(List<ShopCarBean.SpuListBean> spuList) {
            this.spuList = spuList;
        }
    }
}
