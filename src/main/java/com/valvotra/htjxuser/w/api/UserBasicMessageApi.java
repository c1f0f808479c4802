/*
 * Describes a parameterless request to /api/user/basicMessage and, in Bean, the user counts it
 * returns. The request class has no fields, so the call carries no parameters of its own. getApi
 * gives only the path, which EasyHttp joins to its configured server address. Bean is a plain data
 * holder with a getter and a setter for each value.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户基本信息（数量统计）
 */
public final class UserBasicMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path only, so moving the endpoint on the same server means changing just this
        // string.
        return "/api/user/basicMessage";
    }

    /**
     * Counts arrive in two forms. The int fields (carNum, carRentalNum, carWashNum, shopOrderNum,
     * sum, upKeepNum) read as 0 when never set. The String fields (collectionNum, integral,
     * messageSum, packageNum) stay null instead and must be parsed before any arithmetic, e.g.
     * Integer.parseInt("12") gives 12.
     */
    public static class Bean {

        private String byStages;
        private String carLogo;
        private String carModerName;
        private int carNum;
        private String carNumber;
        private int carRentalNum;
        private int carWashNum;
        private String collectionNum;
        private String dealerId;
        private String integral;
        private String messageSum;
        private String packageNum;
        private int shopOrderNum;
        /**
         * sum is an int and messageSum is a String; neither is derived from the other here, both
         * are kept exactly as set.
         */
        private int sum;
        private String type;
        private int upKeepNum;

        public String getByStages() {
            return byStages;
        }

        public void setByStages(String byStages) {
            this.byStages = byStages;
        }

        public String getCarLogo() {
            return carLogo;
        }

        public void setCarLogo(String carLogo) {
            this.carLogo = carLogo;
        }

        public String getCarModerName() {
            return carModerName;
        }

        public void setCarModerName(String carModerName) {
            this.carModerName = carModerName;
        }

        public int getCarNum() {
            return carNum;
        }

        public void setCarNum(int carNum) {
            this.carNum = carNum;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public int getCarRentalNum() {
            return carRentalNum;
        }

        public void setCarRentalNum(int carRentalNum) {
            this.carRentalNum = carRentalNum;
        }

        public int getCarWashNum() {
            return carWashNum;
        }

        public void setCarWashNum(int carWashNum) {
            this.carWashNum = carWashNum;
        }

        public String getCollectionNum() {
            return collectionNum;
        }

        public void setCollectionNum(String collectionNum) {
            this.collectionNum = collectionNum;
        }

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getMessageSum() {
            return messageSum;
        }

        public void setMessageSum(String messageSum) {
            this.messageSum = messageSum;
        }

        public String getPackageNum() {
            return packageNum;
        }

        public void setPackageNum(String packageNum) {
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getUpKeepNum() {
            return upKeepNum;
        }

        public void setUpKeepNum(int upKeepNum) {
            this.upKeepNum = upKeepNum;
        }
    }
}
