/*
 * Describes the points exchange detail request. pageNo and pageSize, set through chained setters,
 * page through the records, and getApi gives the path. The reply in Bean is a list of RowsBean
 * entries, each with a goods name, image, points and creation time.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 积分兑换明细
 */
public final class ExchangeDetailsListApi implements IRequestApi {

    /**
     * Both paging values are strings, so the caller must format them, and nothing here checks
     * their range.
     */
    private String pageNo;
    private String pageSize;

    public ExchangeDetailsListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public ExchangeDetailsListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/exchangeDetails/list";
    }

    public static class Bean {

        /**
         * Null when the reply has no rows key, which differs from an empty list, so check for both
         * before reading entries.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            private String createTime;
            private String goodsName;
            /**
             * img is kept as the reply gives it, with no check on its form.
             */
            private String img;
            private String points;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPoints() {
                return points;
            }

            public void setPoints(String points) {
                this.points = points;
            }
        }
    }
}
