/*
 * Describes a paged request for the points detail list. setPageNo and setPageSize store text and
 * return this for chaining. Each Bean is one entry with a title, creation time, an integral amount
 * and a ntegralType code.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 积分明细
 */
public final class PointExchangeListApi implements IRequestApi {

    /**
     * Paging values are strings, so a number must be turned into text first; for example, page 2
     * becomes "2".
     */
    private String pageNo;
    private String pageSize;

    public PointExchangeListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public PointExchangeListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/pointExchange/list";
    }

    public static class Bean {

        private String createTime;
        private String integral;
        /**
         * An int code that reads as 0 when unset, while integral itself stays a string.
         */
        private int ntegralType;
        private String title;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getNtegralType() {
            return ntegralType;
        }

        public void setNtegralType(int ntegralType) {
            this.ntegralType = ntegralType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
