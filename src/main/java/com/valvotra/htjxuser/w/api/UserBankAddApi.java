/*
 * Request that adds a bank card from a bank id, card number, name and opening bank. The setters
 * chain, and the Bean declares no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 添加银行卡
 */
public final class UserBankAddApi implements IRequestApi {

    /**
     * All four values are strings and stay null until their setters are called.
     */
    private String bankId;
    private String cardNumber;
    private String name;
    private String openingBank;

    public UserBankAddApi setBankId(String bankId) {
        this.bankId = bankId;
        return this;
    }

    public UserBankAddApi setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public UserBankAddApi setName(String name) {
        this.name = name;
        return this;
    }

    public UserBankAddApi setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/userBank/add";
    }

    public static class Bean {

    }
}
