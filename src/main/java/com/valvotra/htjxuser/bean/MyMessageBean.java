/*
 * Gathers many per-user counts and a few identity values. The int counts default to 0 and the
 * strings to null, and every accessor only reads or writes its own field.
 */
package com.valvotra.htjxuser.bean;

public class MyMessageBean {
    /**
     * An int count, separate from the String carNumber below; setting one never updates the other.
     */
    private int carNum;

    private String dealerId;

    private String carLogo;

    /**
     * isGather and isAdmin are strings, not booleans, so callers compare their text with equals()
     * instead of testing them as conditions.
     */
    private String isGather;

    private String isAdmin;

    private String carModerName;

    private String type;

    private int packageNum;

    private int shopOrderNum;

    //免费提车分期数字
    private int byStages;

    /**
     * integral is a String while the other counters are ints, so it needs parsing before any
     * arithmetic.
     */
    private String integral;

    private String carNumber;

    /**
     * The int counters below read 0 both when never set and when truly zero; the bean cannot tell
     * these apart.
     */
    private int carWashNum;

    private int carRentalNum;

    private int upKeepNum;

    private int collectionNum;

    /**
     * Stored as given and not computed from the other counts; with carWashNum 2 and upKeepNum 3,
     * sum stays 0 until setSum is called.
     */
    private int sum;

    public int getCarWashNum() {
        return carWashNum;
    }

    public void setCarWashNum(int carWashNum) {
        this.carWashNum = carWashNum;
    }

    public int getUpKeepNum() {
        return upKeepNum;
    }

    public void setUpKeepNum(int upKeepNum) {
        this.upKeepNum = upKeepNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsGather() {
        return isGather;
    }

    public void setIsGather(String isGather) {
        this.isGather = isGather;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getCarModerName() {
        return carModerName;
    }

    public void setCarModerName(String carModerName) {
        this.carModerName = carModerName;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getByStages() {
        return byStages;
    }

    public void setByStages(int byStages) {
        this.byStages = byStages;
    }

    public int getCarRentalNum() {
        return carRentalNum;
    }

    public void setCarRentalNum(int carRentalNum) {
        this.carRentalNum = carRentalNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public int getShopOrderNum() {
        return shopOrderNum;
    }

    public void setShopOrderNum(int shopOrderNum) {
        this.shopOrderNum = shopOrderNum;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
