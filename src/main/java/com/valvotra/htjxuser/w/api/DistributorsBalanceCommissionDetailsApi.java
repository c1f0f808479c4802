/*
 * Describes the commission detail request and its reply. Four string fields are set by chained
 * setters, getApi returns the path, and the nested Bean holds one returned record. Each setter
 * returns this, so a caller can build the whole request in one expression before handing it to the
 * http library.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 佣金明细
 */
public final class DistributorsBalanceCommissionDetailsApi implements IRequestApi {

    private String name;
    /**
     * Paging values are kept as strings, so the caller formats the page number and size, and
     * nothing here checks that they are positive or numeric.
     */
    private String pageNo;
    private String pageSize;
    private String timeType;

    public DistributorsBalanceCommissionDetailsApi setName(String name) {
        this.name = name;
        return this;
    }

    public DistributorsBalanceCommissionDetailsApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public DistributorsBalanceCommissionDetailsApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public DistributorsBalanceCommissionDetailsApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/balanceCommissionDetails";
    }

    /**
     * One commission record. The amount and the time stay strings, so any sum or sort needs
     * parsing first.
     */
    public static class Bean {

        private String commission;
        private String createTime;
        private String goodsName;
        private String nickname;

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
