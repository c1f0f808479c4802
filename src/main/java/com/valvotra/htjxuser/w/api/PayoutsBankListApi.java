/*
 * Parameterless request for the banks a user may pick from. Each Bean holds a bank's id, name and
 * image address.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 可选银行
 */
public final class PayoutsBankListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/payoutsBank/list";
    }

    public static class Bean {

        /**
         * Three string fields, each null until its setter runs, with no check on content.
         */
        private String bankName;
        private String bankUrl;
        private String id;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankUrl() {
            return bankUrl;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
