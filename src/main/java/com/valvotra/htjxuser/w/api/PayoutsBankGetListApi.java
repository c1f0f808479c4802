/*
 * Parameterless request for the user's saved bank cards. The nested Bean is one card with a bank
 * image, background, card number, opening bank, id and a choose flag.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的银行卡
 */
public final class PayoutsBankGetListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/payoutsBank/getList";
    }

    public static class Bean {

        /**
         * Background and bank image are plain strings, and nothing here checks their format.
         */
        private String background;
        private String bankUrl;
        private String cardNumber;
        /**
         * A primitive boolean, false until setChoose runs. Because it has a setter like the other
         * fields, callers can flip it on an entry without sending anything.
         */
        private boolean choose;
        private String id;
        private String openingBank;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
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

        /**
         * Boolean getter that uses the is prefix instead of get.
         */
        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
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
    }
}
