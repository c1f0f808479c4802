/*
 * Models a two-level category tree for one store: a list of top-level types, each with its own
 * list of child categories. Both levels carry shopId, and nothing checks that a child's shopId
 * matches its parent's.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 店铺内的商品分类
 */
public class InStoreClassBean {

    private List<ShopGoodsTypesBean> shopGoodsTypes;

    public List<ShopGoodsTypesBean> getShopGoodsTypes() {
        return shopGoodsTypes;
    }

    public void setShopGoodsTypes(List<ShopGoodsTypesBean> shopGoodsTypes) {
        this.shopGoodsTypes = shopGoodsTypes;
    }

    /**
     * Top-level category; children is null until set, so a parent with no list must be handled
     * separately from one with an empty list.
     */
    public static class ShopGoodsTypesBean {

        private List<ChildrenBean> children;
        private String id;
        private String name;
        /**
         * Repeated on each child; a change here does not propagate to the children.
         */
        private String shopId;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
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

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        /**
         * Leaf category: unlike its parent it has an image and no children field, so the tree
         * stops at two levels.
         */
        public static class ChildrenBean {

            private String id;
            private String imgUrl;
            private String name;
            private String shopId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }
        }
    }
}
