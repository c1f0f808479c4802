/*
 * Describes the commission totals request. timeType, set through a chained setter, is its only
 * field, and getApi supplies the path. Bean returns the order amount and the order quantity, both
 * as strings.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 佣金订单数和金额
 */
public final class DstributorsBalanceCommissionOrderAndAmountApi implements IRequestApi {

    private String timeType;

    public DstributorsBalanceCommissionOrderAndAmountApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/balanceCommissionOrderAndAmount";
    }

    /**
     * Both totals are strings, so a missing value is null rather than 0.
     */
    public static class Bean {

        private String orderAmount;
        private String orderQuantity;

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getOrderQuantity() {
            return orderQuantity;
        }

        public void setOrderQuantity(String orderQuantity) {
            this.orderQuantity = orderQuantity;
        }
    }
}
