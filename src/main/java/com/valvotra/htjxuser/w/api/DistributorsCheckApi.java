/*
 * Describes the distributor status check. The request carries no fields, so only the path from
 * getApi matters, and the reply is read into Bean. Bean pairs an int type with a nested
 * DistributorsBean that holds the distributor's identity and bank card details.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 分销员状态
 */
public final class DistributorsCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/distributors/check";
    }

    /**
     * Reply of the check. distributors stays null if the reply has no such object, and type stays
     * 0 if it has no type value, since those are the Java defaults for an object field and an int
     * field.
     */
    public static class Bean {

        private DistributorsBean distributors;
        /**
         * A primitive int, so a missing value cannot be told apart from an explicit 0.
         */
        private int type;

        public DistributorsBean getDistributors() {
            return distributors;
        }

        public void setDistributors(DistributorsBean distributors) {
            this.distributors = distributors;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Distributor profile as returned. Every field, ids and numbers included, is kept as a
         * string, so leading zeros in cardNumber, idCard or phone are preserved.
         */
        public static class DistributorsBean {

            private String bankId;
            private String cardNumber;
            private String id;
            private String idCard;
            private String name;
            private String openingBank;
            private String phone;
            private String superiorId;

            public String getBankId() {
                return bankId;
            }

            public void setBankId(String bankId) {
                this.bankId = bankId;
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

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getSuperiorId() {
                return superiorId;
            }

            public void setSuperiorId(String superiorId) {
                this.superiorId = superiorId;
            }
        }
    }
}
