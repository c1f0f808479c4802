/*
 * Carries the form for adding a distributor to the add endpoint. A caller chains the eight
 * setters, each storing one text value and returning the same instance, and the HTTP library reads
 * the fields as parameters and getApi as the path.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class DistributorsAddApi  implements IRequestApi {

    /**
     * id is one of eight optional text fields; none is required by a constructor, so an instance
     * can be sent with any of them still null.
     */
    private String id;
    private String bankId;
    private String superiorId;
    private String name;
    private String phone;
    private String idCard;
    private String openingBank;
    private String cardNumber;

    public DistributorsAddApi setId(String id) {
        this.id = id;
        return this;
    }

    public DistributorsAddApi setBankId(String bankId) {
        this.bankId = bankId;
        return this;
    }

    public DistributorsAddApi setSuperiorId(String superiorId) {
        this.superiorId = superiorId;
        return this;
    }

    public DistributorsAddApi setName(String name) {
        this.name = name;
        return this;
    }

    public DistributorsAddApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public DistributorsAddApi setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public DistributorsAddApi setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
        return this;
    }

    public DistributorsAddApi setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/distributors/add";
    }
    /**
     * Declares no fields, so nothing from the reply body is kept in it.
     */
    public static  final  class Bean {
    }

}
