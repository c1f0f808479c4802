/*
 * Asks for the freight and payable amounts of a goods purchase and holds the reply. Eight chained
 * setters fill the request fields and getApi names the endpoint. Bean receives the price, postage,
 * payment price and point values as text.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/*
 * 商品运费
 */
public final class FreightTemplateFindFreightApi  implements IRequestApi {

    private String id;
    private String isPoint;
    private String type;
    private String spuId;
    private String skuId;
    /**
     * Quantity is sent as text, so a caller converts an int first, e.g. 3 becomes "3". No check
     * here rejects zero, negative or non-numeric values.
     */
    private String count;
    private String distributionType;
    private String shopServiceId;

    /**
     * Each setter overwrites only its own field, so an instance reused for a second quote keeps
     * every value set earlier, such as a stale skuId.
     */
    public FreightTemplateFindFreightApi setId(String id) {
        this.id = id;
        return this;
    }

    public FreightTemplateFindFreightApi setIsPoint(String isPoint) {
        this.isPoint = isPoint;
        return this;
    }

    public FreightTemplateFindFreightApi setType(String type) {
        this.type = type;
        return this;
    }

    public FreightTemplateFindFreightApi setSpuId(String spuId) {
        this.spuId = spuId;
        return this;
    }

    public FreightTemplateFindFreightApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public FreightTemplateFindFreightApi setCount(String count) {
        this.count = count;
        return this;
    }

    public FreightTemplateFindFreightApi setDistributionType(String distributionType) {
        this.distributionType = distributionType;
        return this;
    }

    public FreightTemplateFindFreightApi setShopServiceId(String shopServiceId) {
        this.shopServiceId = shopServiceId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/freightTemplate/findFreight";
    }
    /**
     * All amounts arrive as strings, so arithmetic needs parsing first. new BigDecimal("0.10")
     * keeps such a value exact where a double cannot, and a null field must be checked before
     * parsing.
     */
    public static  final  class Bean {

        private String price;
        private String postage;
        private String userPoint;
        private String paymentPrice;
        private String point;

        public String getPaymentPrice() {
            return paymentPrice;
        }

        public void setPaymentPrice(String paymentPrice) {
            this.paymentPrice = paymentPrice;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUserPoint() {
            return userPoint;
        }

        public void setUserPoint(String userPoint) {
            this.userPoint = userPoint;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }

}
