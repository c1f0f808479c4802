/*
 * Describes the distributor detail request, which sends no fields of its own and is identified
 * only by the path that getApi returns. Its Bean collects the distributor's figures in one flat
 * object: balances, commission, price bounds, a percentage and other values, all as strings.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 分销员详情
 */
public final class DistributorsDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/distributors/detail";
    }

    /**
     * All ten values are strings, so any arithmetic, such as comparing minPrice with maxPrice,
     * needs parsing first, and a value missing from the reply is null rather than 0.
     */
    public static class Bean {

        private String commission;
        private String content;
        private String downlines;
        private String freezeBalance;
        private String id;
        private String maxPrice;
        private String minPrice;
        private String number;
        /**
         * percentage is a string too. Whether it holds a bare number such as 5 or text such as 5%
         * depends on the reply, so a caller must not rely on a format.
         */
        private String percentage;
        private String storeBalance;

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDownlines() {
            return downlines;
        }

        public void setDownlines(String downlines) {
            this.downlines = downlines;
        }

        public String getFreezeBalance() {
            return freezeBalance;
        }

        public void setFreezeBalance(String freezeBalance) {
            this.freezeBalance = freezeBalance;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getStoreBalance() {
            return storeBalance;
        }

        public void setStoreBalance(String storeBalance) {
            this.storeBalance = storeBalance;
        }
    }
}
