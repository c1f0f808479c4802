/*
 * Declares the paged inspection-order list request, built by chaining setPageNo and setPageSize.
 * Its Bean holds one order with name, time, payment amount, payment order and status.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检测订单列表
 */
public final class CarCondOrderApi implements IRequestApi {

    /**
     * Page number and size are Strings, so a caller converts its counters, as in
     * String.valueOf(2), before setting them.
     */
    private String pageNo;
    private String pageSize;

    public CarCondOrderApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public CarCondOrderApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/carCondOrder/list";
    }

    public static class Bean {

        private String createTime;
        private String id;
        private String name;
        /**
         * payMoney is text as returned; totals need parsing first.
         */
        private String payMoney;
        private String payOrder;
        /**
         * payStatus is an int and reads 0 until set, so an unset status cannot be told apart from
         * a returned 0.
         */
        private int payStatus;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getPayOrder() {
            return payOrder;
        }

        public void setPayOrder(String payOrder) {
            this.payOrder = payOrder;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }
    }
}
