/*
 * Describes the withdrawal detail request. id, set through a chained setter, selects the record,
 * and getApi supplies the path. The reply is read into Bean, one flat object with the amount,
 * card, bank, order number, type, content and three time strings: createTime, reviewTime and
 * financialReviewTime.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 提现详情
 */
public final class DistributorsPayoutsDetailApi implements IRequestApi {

    /**
     * Null until setId is called, and nothing here checks that it was set before the request goes
     * out.
     */
    private String id;

    public DistributorsPayoutsDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/payoutsDetail";
    }

    /**
     * Every field is a string, times included, so ordering createTime, reviewTime and
     * financialReviewTime needs parsing in whatever format the reply uses. Any value absent from
     * the reply stays null.
     */
    public static class Bean {

        private String applicationPrice;
        /**
         * bankUrl is kept exactly as given. This class does not check its form before it is shown
         * or loaded.
         */
        private String bankUrl;
        private String cardNumber;
        private String content;
        private String createTime;
        private String financialReviewTime;
        private String name;
        private String openingBank;
        /**
         * orderNumber is a string, so a long value keeps every digit and any leading zeros.
         */
        private String orderNumber;
        private String reviewTime;
        private String type;

        public String getApplicationPrice() {
            return applicationPrice;
        }

        public void setApplicationPrice(String applicationPrice) {
            this.applicationPrice = applicationPrice;
        }

        public String getBankUrl() {
            return bankUrl;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFinancialReviewTime() {
            return financialReviewTime;
        }

        public void setFinancialReviewTime(String financialReviewTime) {
            this.financialReviewTime = financialReviewTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOpeningBank() {
            return openingBank;
        }

        public void setOpeningBank(String openingBank) {
            this.openingBank = openingBank;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
