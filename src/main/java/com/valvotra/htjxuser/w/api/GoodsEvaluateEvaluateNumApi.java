/*
 * Asks for review counts and a rating summary for one goods id, passing the paging values as text,
 * and holds the reply in Bean.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class GoodsEvaluateEvaluateNumApi  implements IRequestApi {

    private String goodsId;
    /**
     * pageNo and pageSize are strings, so page 1 of size 10 is sent as "1" and "10". No default is
     * filled in when they are left null.
     */
    private String pageNo;
    private String pageSize;

    public GoodsEvaluateEvaluateNumApi setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public GoodsEvaluateEvaluateNumApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GoodsEvaluateEvaluateNumApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsEvaluate/evaluateNum";
    }
    public static  final  class Bean {

        private int evaluates;
        private int allEvaluates;
        /**
         * stra is a double, so an average like 4.5 is held exactly but 4.3 is not. Display should
         * round, e.g. String.format("%.1f", stra) gives "4.3".
         */
        private double stra;
        private String starRag;

        public int getAllEvaluates() {
            return allEvaluates;
        }

        public void setAllEvaluates(int allEvaluates) {
            this.allEvaluates = allEvaluates;
        }

        public double getStra() {
            return stra;
        }

        public void setStra(double stra) {
            this.stra = stra;
        }

        public int getEvaluates() {
            return evaluates;
        }

        public void setEvaluates(int evaluates) {
            this.evaluates = evaluates;
        }

        public String getStarRag() {
            return starRag;
        }

        public void setStarRag(String starRag) {
            this.starRag = starRag;
        }
    }

}
