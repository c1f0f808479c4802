/*
 * Defines only the sku type, which pairs an id with its attributes. The attributes are held as one
 * String, so any lookup of a single attribute needs that String parsed first.
 */
package com.valvotra.htjxuser.bean;

/**
 * 商品详情（旧版）
 */
public class ShopDetailsBean {

    public static class GoodsSkuVOSBean {

        private String attributeJson;
        private String id;

        public String getAttributeJson() {
            return attributeJson;
        }

        public void setAttributeJson(String attributeJson) {
            this.attributeJson = attributeJson;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
