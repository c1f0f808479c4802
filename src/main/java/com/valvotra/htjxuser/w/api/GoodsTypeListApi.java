/*
 * Fetches the goods category tree. The request has no parameters, only the endpoint path from
 * getApi. The reply is modelled in three levels: Bean with name, imgUrl and children; each
 * ChildrenBean with id, name and its own children; and each ChildrenBeans leaf with id, name and
 * imgUrl.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品分类
 */
public final class GoodsTypeListApi implements IRequestApi {

    /**
     * With no fields, the request carries nothing but this path.
     */
    @Override
    public String getApi() {
        return "/api/goodsType/list";
    }

    /**
     * Top level of the tree; unlike the deeper levels it has no id field.
     */
    public static class Bean {

        private List<ChildrenBean> children;
        private String imgUrl;
        private String name;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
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

        /**
         * Middle level; it has id and name but no imgUrl, unlike the levels above and below it.
         */
        public static class ChildrenBean {

            private List<GoodsTypeListApi.Bean.ChildrenBean.ChildrenBeans> children;
            private String id;
            private String name;

            public List<GoodsTypeListApi.Bean.ChildrenBean.ChildrenBeans> getChildren() {
                return children;
            }

            public void setChildren(List<GoodsTypeListApi.Bean.ChildrenBean.ChildrenBeans> children) {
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

            /**
             * Leaf level, named ChildrenBeans to set it apart from its enclosing ChildrenBean; it
             * has no children list, so the tree ends here.
             */
            public static class ChildrenBeans {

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
