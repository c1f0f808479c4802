/*
 * Flat detail record for one dealer with fourteen string fields: address and region names, contact
 * and phone, image addresses, car count, opinion and remarks. It has only getters and setters,
 * with no validation or conversion, so every field may be null and carNum stays text.
 */
package com.valvotra.htjxuser.bean;

/**
 * 车商详情
 */
public class CarDealerBean {

    private String address;
    /**
     * Province, city and area names are kept as three separate fields; joining them with address
     * is left to callers.
     */
    private String areaCodeName;
    /**
     * businessUrl, dealerLogUrl and the two person image fields are stored exactly as given;
     * nothing here checks them.
     */
    private String businessUrl;
    /**
     * A String; parse it before arithmetic or numeric comparison.
     */
    private String carNum;
    private String cityCodeName;
    private String contacts;
    private String contactsPhone;
    private String dealerLogUrl;
    private String name;
    private String opinion;
    private String personBackUrl;
    private String personPosUrl;
    private String provCodeName;
    private String remarks;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCodeName() {
        return areaCodeName;
    }

    public void setAreaCodeName(String areaCodeName) {
        this.areaCodeName = areaCodeName;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCityCodeName() {
        return cityCodeName;
    }

    public void setCityCodeName(String cityCodeName) {
        this.cityCodeName = cityCodeName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getDealerLogUrl() {
        return dealerLogUrl;
    }

    public void setDealerLogUrl(String dealerLogUrl) {
        this.dealerLogUrl = dealerLogUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getPersonBackUrl() {
        return personBackUrl;
    }

    public void setPersonBackUrl(String personBackUrl) {
        this.personBackUrl = personBackUrl;
    }

    public String getPersonPosUrl() {
        return personPosUrl;
    }

    public void setPersonPosUrl(String personPosUrl) {
        this.personPosUrl = personPosUrl;
    }

    public String getProvCodeName() {
        return provCodeName;
    }

    public void setProvCodeName(String provCodeName) {
        this.provCodeName = provCodeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
