/*
 * Describes the withdrawal submission. Setters fill the amount, the distributor id, the confirm
 * flag and the card id, setType fixes the method, and getApi gives the path. Bean holds the id
 * that the reply returns. Every setter returns this, so one chain builds the request.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 提现
 */
public final class DistributorsPayoutsApi implements IRequestApi {

    private String applicationPrice;
    private String distributorsId;
    /**
     * A primitive boolean, so it is false unless setIsConfirm(true) is called.
     */
    private boolean isConfirm;
    /**
     * Stays null until setType() is called. Unlike the other fields, it has no setter that takes a
     * value.
     */
    private String type;
    private String userBankId; // 提现到的银行卡 id（调用方用 setUserBankIdd 设置）

    public DistributorsPayoutsApi setApplicationPrice(String applicationPrice) {
        this.applicationPrice = applicationPrice;
        return this;
    }

    public DistributorsPayoutsApi setDistributorsId(String distributorsId) {
        this.distributorsId = distributorsId;
        return this;
    }

    public DistributorsPayoutsApi setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
        return this;
    }

    public DistributorsPayoutsApi setUserBankIdd(String userBankId) {
        this.userBankId = userBankId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/payouts";
    }

    /** 提现方式：3 银行卡（1 微信、2 支付宝，本应用只提现到银行卡） */
    public DistributorsPayoutsApi setType() {
        this.type = "3";
        return this;
    }

    public static class Bean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
