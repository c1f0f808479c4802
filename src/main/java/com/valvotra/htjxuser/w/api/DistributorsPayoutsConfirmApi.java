/*
 * Describes the fee check made before a withdrawal. It carries the same five fields and setters as
 * DistributorsPayoutsApi but uses its own path. The reply in Bean gives fee, minFree, netAmount
 * and rate.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 提现确认（手续费）
 */
public final class DistributorsPayoutsConfirmApi implements IRequestApi {

    private String applicationPrice;
    private String distributorsId;
    /**
     * A primitive boolean is never null, so this field holds false until setIsConfirm changes it.
     */
    private boolean isConfirm;
    /**
     * Null until the no-argument setType() is called.
     */
    private String type;
    private String userBankId; // 提现到的银行卡 id（调用方用 setUserBankIdd 设置）

    public DistributorsPayoutsConfirmApi setApplicationPrice(String applicationPrice) {
        this.applicationPrice = applicationPrice;
        return this;
    }

    public DistributorsPayoutsConfirmApi setDistributorsId(String distributorsId) {
        this.distributorsId = distributorsId;
        return this;
    }

    public DistributorsPayoutsConfirmApi setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
        return this;
    }

    public DistributorsPayoutsConfirmApi setUserBankIdd(String userBankId) {
        this.userBankId = userBankId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/payoutsConfirm";
    }

    /** 提现方式：3 银行卡（1 微信、2 支付宝，本应用只提现到银行卡） */
    public DistributorsPayoutsConfirmApi setType() {
        this.type = "3";
        return this;
    }

    /**
     * Fee breakdown from the reply. All four values are strings, so a caller comparing netAmount
     * with the requested applicationPrice must parse both first.
     */
    public static class Bean {

        private String fee;
        private String minFree;
        private String netAmount;
        private String rate;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getMinFree() {
            return minFree;
        }

        public void setMinFree(String minFree) {
            this.minFree = minFree;
        }

        public String getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(String netAmount) {
            this.netAmount = netAmount;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
