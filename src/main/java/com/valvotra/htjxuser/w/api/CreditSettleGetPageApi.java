/*
 * Declares the paged installment list request, chained through setPageNo, setPageSize and setType,
 * and a Bean for one installment entry. All request and response fields are Strings, so amounts
 * and flags come back as text and need parsing before any sum or test.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 分期列表
 */
public final class CreditSettleGetPageApi implements IRequestApi {

    private String pageNo;
    private String pageSize;
    /**
     * type is sent with the page values and stays null unless setType is called.
     */
    private String type;

    /**
     * Each setter returns this, so a call chain such as
     * setPageNo("1").setPageSize("10").setType(t) builds the request.
     */
    public CreditSettleGetPageApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public CreditSettleGetPageApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CreditSettleGetPageApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/creditSettle/getPage";
    }

    public static class Bean {

        private String amortized;
        private String carBrank;
        private String cardNumber;
        private String creditId;
        private String creditNumber;
        private String eachdate;
        /**
         * inquiryId is a third identifier beside creditId and creditNumber, each carried as text.
         */
        private String inquiryId;
        /**
         * isSettle is a String, so a check on it is a text comparison, not a boolean test.
         */
        private String isSettle;
        /**
         * payableAmount and totalAmount are separate Strings. Values such as "1200.00" and
         * "3600.00" must be parsed before comparing, since text order ranks "900" above "1200".
         */
        private String payableAmount;
        private String totalAmount;

        public String getAmortized() {
            return amortized;
        }

        public void setAmortized(String amortized) {
            this.amortized = amortized;
        }

        public String getCarBrank() {
            return carBrank;
        }

        public void setCarBrank(String carBrank) {
            this.carBrank = carBrank;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCreditId() {
            return creditId;
        }

        public void setCreditId(String creditId) {
            this.creditId = creditId;
        }

        public String getCreditNumber() {
            return creditNumber;
        }

        public void setCreditNumber(String creditNumber) {
            this.creditNumber = creditNumber;
        }

        public String getEachdate() {
            return eachdate;
        }

        public void setEachdate(String eachdate) {
            this.eachdate = eachdate;
        }

        public String getInquiryId() {
            return inquiryId;
        }

        public void setInquiryId(String inquiryId) {
            this.inquiryId = inquiryId;
        }

        public String getIsSettle() {
            return isSettle;
        }

        public void setIsSettle(String isSettle) {
            this.isSettle = isSettle;
        }

        public String getPayableAmount() {
            return payableAmount;
        }

        public void setPayableAmount(String payableAmount) {
            this.payableAmount = payableAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
