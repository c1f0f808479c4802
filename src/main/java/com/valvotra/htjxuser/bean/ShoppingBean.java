/*
 * Holds a three-level category tree. Top-level DataBean entries carry a name, a click string and a
 * list of ChildrenBeanX. Each ChildrenBeanX carries a name and a list of ChildrenBean leaves, and
 * each leaf has an id, an image url and a name. Only the leaves have an id, so the upper levels
 * can be identified only by name. Every children list starts null, so walking the tree needs a
 * null check at each level.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 商品分类（三级）
 */
public class ShoppingBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ShoppingBean.DataBean.ChildrenBeanX> children;
        /**
         * A String rather than a boolean. This class gives it no meaning and nothing here reads
         * it.
         */
        private String click;
        private String name;

        public List<ShoppingBean.DataBean.ChildrenBeanX> getChildren() {
            return children;
        }

        public void setChildren(List<ShoppingBean.DataBean.ChildrenBeanX> children) {
            this.children = children;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Middle level, told apart from the leaf type only by the X in its name. It differs from
         * the leaf in holding a children list and in having no id or image.
         */
        public static class ChildrenBeanX {

            private List<ChildrenBean> children;
            private String name;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Leaf level, the only level that carries an id and an image url.
             */
            public static class ChildrenBean {

                private String id;
                private String imgUrl;
                private String name;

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
            }
        }
    }
}
