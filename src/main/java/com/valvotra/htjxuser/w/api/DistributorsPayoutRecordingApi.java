/*
 * Describes the withdrawal record request. distributorsId is set through a chained setter, and
 * getApi gives the path. The reply is read into Bean, one month's group holding a total price and
 * a list of ListBean rows. Each row is a single withdrawal with its amount, card, bank, status,
 * time and type.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 提现记录
 */
public final class DistributorsPayoutRecordingApi implements IRequestApi {

    private String distributorsId;

    public DistributorsPayoutRecordingApi setDistributorsId(String distributorsId) {
        this.distributorsId = distributorsId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/payoutRecording";
    }

    /**
     * One month's group. list is null when the reply has none, so guard before iterating. month
     * and price are strings, so they are shown as sent and must be parsed before any arithmetic.
     */
    public static class Bean {

        private List<ListBean> list;
        private String month;
        private String price;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * A single withdrawal entry. status and type are strings, so compare them with equals
         * rather than ==, because == on strings checks identity, not content.
         */
        public static class ListBean {

            private String applicationPrice;
            /**
             * cardNumber is a string, so it keeps any leading zeros and its full length, which a
             * numeric type would lose.
             */
            private String cardNumber;
            private String id;
            private String openingBank;
            private String status;
            private String time;
            private String type;

            public String getApplicationPrice() {
                return applicationPrice;
            }

            public void setApplicationPrice(String applicationPrice) {
                this.applicationPrice = applicationPrice;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOpeningBank() {
                return openingBank;
            }

            public void setOpeningBank(String openingBank) {
                this.openingBank = openingBank;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
