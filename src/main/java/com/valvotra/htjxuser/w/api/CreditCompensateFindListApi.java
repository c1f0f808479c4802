/*
 * Declares the paged claim-record list request for one credit, chained through setCreditId,
 * setPageNo and setPageSize, and a Bean for one record. Every field on both sides is a String, so
 * ids, counts and status are passed and read as text.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 理赔记录列表
 */
public final class CreditCompensateFindListApi implements IRequestApi {

    /**
     * creditId picks the credit whose records are listed; it stays null unless set.
     */
    private String creditId;
    /**
     * Page number and size travel as Strings, for example "1" and "10".
     */
    private String pageNo;
    private String pageSize;

    public CreditCompensateFindListApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }

    public CreditCompensateFindListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public CreditCompensateFindListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/creditCompensate/findList";
    }

    /**
     * One claim record; it repeats creditId and adds creditNumber alongside its own id and number.
     */
    public static class Bean {

        private String creditId;
        private String creditNumber;
        private String id;
        private String number;
        private String results;
        /**
         * status and results are Strings, so they are compared as text rather than mapped to
         * numbers here.
         */
        private String status;
        private String time;
        /**
         * voucher is a single String, not a list.
         */
        private String voucher;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getResults() {
            return results;
        }

        public void setResults(String results) {
            this.results = results;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getVoucher() {
            return voucher;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }
    }
}
