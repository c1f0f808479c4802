/*
 * Holds groups of spec options. Each DataBean has a group name and a list of GoodsCategoryAttrBean
 * options, and each option has a name, a type and a labelChoose flag. Both nested types declare
 * only constructors that take arguments, so Java gives them no no-argument constructor.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 商品规格分组
 */
public class SpecsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private List<GoodsCategoryAttrBean> goodsCategoryAttr;
        private String name;

        /**
         * The only constructor, so each group starts with a name and a list supplied by the
         * caller. The list is stored as passed, not copied.
         */
        public DataBean(String name, List<GoodsCategoryAttrBean> goodsCategoryAttr) {
            this.name = name;
            this.goodsCategoryAttr = goodsCategoryAttr;
        }

        public List<GoodsCategoryAttrBean> getGoodsCategoryAttr() {
            return goodsCategoryAttr;
        }

        public void setGoodsCategoryAttr(List<GoodsCategoryAttrBean> goodsCategoryAttr) {
            this.goodsCategoryAttr = goodsCategoryAttr;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class GoodsCategoryAttrBean {

            /**
             * Starts false, because the constructor sets only the name. Nothing here clears the
             * flag on the other options in the same group, so the caller must keep a single choice
             * itself.
             */
            private boolean labelChoose;
            private String name;
            /**
             * Left null by the constructor until setType is called.
             */
            private String type;

            public GoodsCategoryAttrBean(String name) {
                this.name = name;
            }

            public boolean isLabelChoose() {
                return labelChoose;
            }

            public void setLabelChoose(boolean labelChoose) {
                this.labelChoose = labelChoose;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
