/*
 * Describes the goods spec request. goodsId, set through a chained setter, names the goods, and
 * getApi gives the path. Each Bean is one spec group with a name and a list of
 * GoodsCategoryAttrBean options. Each option carries a labelChoose flag that setLabelChoose
 * changes.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品规格
 */
public final class GoodsBasicsSpecsApi implements IRequestApi {

    private String goodsId;

    public GoodsBasicsSpecsApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsBasics/specs";
    }

    public static class Bean {

        private List<GoodsCategoryAttrBean> goodsCategoryAttr;
        private String name;

        /**
         * This is the only constructor and it takes both the name and the option list, so the
         * class has no no-argument constructor and any code that builds a Bean must pass both.
         */
        public Bean(String name, List<GoodsCategoryAttrBean> goodsCategoryAttr) {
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
             * A primitive boolean, so every option starts as false unless setLabelChoose(true) is
             * called.
             */
            private boolean labelChoose;
            private String name;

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
        }
    }
}
