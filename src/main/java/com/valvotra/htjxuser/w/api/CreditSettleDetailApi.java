/*
 * Builds the request for the credit settlement detail endpoint and describes the shape of its
 * reply. A caller chains setCreditId on a new instance. The HTTP library then takes getApi as the
 * path and reads the instance fields as request parameters. The nested Bean is the record that
 * comes back, and CreditFileListVOSBean is one entry of the file list inside it. Neither class has
 * logic beyond plain getters and setters, so any checks on the data are left to callers.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Instances are mutable and each carries one creditId, so a fresh instance per request keeps one
 * call's id from leaking into another.
 */
public final class CreditSettleDetailApi implements IRequestApi {

    /**
     * The only request parameter. It stays null until setCreditId is called, and nothing here
     * stops a request from being sent without it.
     */
    private String creditId;

    /**
     * Returns this so the call chains straight into the request builder, e.g. new
     * CreditSettleDetailApi().setCreditId(id). A null or empty id is stored as is.
     */
    public CreditSettleDetailApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }

    @Override
    public String getApi() {
        // Only a relative path, which the library's server configuration joins to the host;
        // changing it moves every caller of this class to another endpoint.
        return "/api/creditSettle/detail";
    }
    /**
     * Reply record for one settlement. Many fields are typed Object rather than a concrete type,
     * so a reader must check the runtime type before casting any of them. Any reference field the
     * reply leaves out stays null.
     */
    public static  final  class Bean {

        private String id;
        private String userId;
        private Object userName;
        private String creditId;
        private Object creditNumber;
        private Object creditInquiryName;
        private Object mainciId;
        private Object evaluateId;
        /**
         * idBackUrl, idPosUrl, drivPosUrl and drivBackUrl are all Object, not String. Loading one
         * as an image needs an instanceof String check or String.valueOf, and String.valueOf on a
         * null field yields the text "null" instead of an empty value.
         */
        private Object idBackUrl;
        private Object idPosUrl;
        private String name;
        private String phone;
        private Object cardNumber;
        private Object cardValidTime;
        /**
         * Province, city and area each come as a code plus a display name in separate fields. No
         * setter keeps a pair in step, so updating a code without its name leaves the two
         * disagreeing.
         */
        private String provCode;
        private String provCodeName;
        private String cityCode;
        private String cityCodeName;
        private String areaCode;
        private String areaCodeName;
        private String address;
        private Object drivPosUrl;
        private Object drivBackUrl;
        private String results;
        /**
         * Kept as a String, so callers compare text instead of testing a boolean.
         */
        private String delFlag;
        /**
         * Timestamps are plain strings with no parsing here, so their format is exactly what the
         * reply carries, and any date handling belongs to the caller.
         */
        private String createTime;
        private Object createUser;
        private String updateTime;
        private Object updateUser;
        private Object isSettle;
        /**
         * Null when the reply omits the list, which differs from an empty list, so iterate only
         * after a null check.
         */
        private List<CreditFileListVOSBean> creditFileListVOS;

        /**
         * These name getters sit ahead of the rest but act like every other accessor: they return
         * the stored reference and never fall back to the matching code.
         */
        public String getProvCodeName() {
            return provCodeName;
        }

        public void setProvCodeName(String provCodeName) {
            this.provCodeName = provCodeName;
        }

        public String getCityCodeName() {
            return cityCodeName;
        }

        public void setCityCodeName(String cityCodeName) {
            this.cityCodeName = cityCodeName;
        }

        public String getAreaCodeName() {
            return areaCodeName;
        }

        public void setAreaCodeName(String areaCodeName) {
            this.areaCodeName = areaCodeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public String getCreditId() {
            return creditId;
        }

        public void setCreditId(String creditId) {
            this.creditId = creditId;
        }

        public Object getCreditNumber() {
            return creditNumber;
        }

        public void setCreditNumber(Object creditNumber) {
            this.creditNumber = creditNumber;
        }

        public Object getCreditInquiryName() {
            return creditInquiryName;
        }

        public void setCreditInquiryName(Object creditInquiryName) {
            this.creditInquiryName = creditInquiryName;
        }

        public Object getMainciId() {
            return mainciId;
        }

        public void setMainciId(Object mainciId) {
            this.mainciId = mainciId;
        }

        public Object getEvaluateId() {
            return evaluateId;
        }

        public void setEvaluateId(Object evaluateId) {
            this.evaluateId = evaluateId;
        }

        public Object getIdBackUrl() {
            return idBackUrl;
        }

        public void setIdBackUrl(Object idBackUrl) {
            this.idBackUrl = idBackUrl;
        }

        public Object getIdPosUrl() {
            return idPosUrl;
        }

        public void setIdPosUrl(Object idPosUrl) {
            this.idPosUrl = idPosUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(Object cardNumber) {
            this.cardNumber = cardNumber;
        }

        public Object getCardValidTime() {
            return cardValidTime;
        }

        public void setCardValidTime(Object cardValidTime) {
            this.cardValidTime = cardValidTime;
        }

        public String getProvCode() {
            return provCode;
        }

        public void setProvCode(String provCode) {
            this.provCode = provCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getDrivPosUrl() {
            return drivPosUrl;
        }

        public void setDrivPosUrl(Object drivPosUrl) {
            this.drivPosUrl = drivPosUrl;
        }

        public Object getDrivBackUrl() {
            return drivBackUrl;
        }

        public void setDrivBackUrl(Object drivBackUrl) {
            this.drivBackUrl = drivBackUrl;
        }

        public String getResults() {
            return results;
        }

        public void setResults(String results) {
            this.results = results;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public Object getIsSettle() {
            return isSettle;
        }

        public void setIsSettle(Object isSettle) {
            this.isSettle = isSettle;
        }

        /**
         * Returns the list instance the bean holds, not a copy, so a change a caller makes to it
         * is seen by every other holder of this bean.
         */
        public List<CreditFileListVOSBean> getCreditFileListVOS() {
            return creditFileListVOS;
        }

        /**
         * Stores the given reference without copying; a later change the caller makes to that list
         * shows through getCreditFileListVOS.
         */
        public void setCreditFileListVOS(List<CreditFileListVOSBean> creditFileListVOS) {
            this.creditFileListVOS = creditFileListVOS;
        }

        /**
         * One file entry in the settlement record. It is a static nested class, so its instances
         * hold no reference to an enclosing Bean.
         */
        public static class CreditFileListVOSBean {

            private String id;
            private String basicsFileId;
            private Object claimsId;
            private Object gpsId;
            private String name;
            private String url;
            private String exampleUrl;
            private String explains;
            /**
             * fileType, isPhoto, amount, mustPass and sort are primitives. An entry whose reply
             * leaves one of them out reads as 0, which cannot be told apart from an explicit 0.
             */
            private int fileType;
            private Object fileTypes;
            private int isPhoto;
            private int amount;
            private String isWhere;
            private int mustPass;
            private Object encoded;
            private String delFlag;
            private Object num;
            private Object fileList;
            /**
             * Nothing here orders the file list by this value. Entries that arrive with sort 2, 0,
             * 1 stay in that arrival order until a caller sorts them, for example with
             * Comparator.comparingInt(CreditFileListVOSBean::getSort).
             */
            private int sort;
            private Object repairName;
            private Object repairUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBasicsFileId() {
                return basicsFileId;
            }

            public void setBasicsFileId(String basicsFileId) {
                this.basicsFileId = basicsFileId;
            }

            public Object getClaimsId() {
                return claimsId;
            }

            public void setClaimsId(Object claimsId) {
                this.claimsId = claimsId;
            }

            public Object getGpsId() {
                return gpsId;
            }

            public void setGpsId(Object gpsId) {
                this.gpsId = gpsId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getExampleUrl() {
                return exampleUrl;
            }

            public void setExampleUrl(String exampleUrl) {
                this.exampleUrl = exampleUrl;
            }

            public String getExplains() {
                return explains;
            }

            public void setExplains(String explains) {
                this.explains = explains;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public Object getFileTypes() {
                return fileTypes;
            }

            public void setFileTypes(Object fileTypes) {
                this.fileTypes = fileTypes;
            }

            public int getIsPhoto() {
                return isPhoto;
            }

            public void setIsPhoto(int isPhoto) {
                this.isPhoto = isPhoto;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getIsWhere() {
                return isWhere;
            }

            public void setIsWhere(String isWhere) {
                this.isWhere = isWhere;
            }

            public int getMustPass() {
                return mustPass;
            }

            public void setMustPass(int mustPass) {
                this.mustPass = mustPass;
            }

            public Object getEncoded() {
                return encoded;
            }

            public void setEncoded(Object encoded) {
                this.encoded = encoded;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public Object getNum() {
                return num;
            }

            public void setNum(Object num) {
                this.num = num;
            }

            public Object getFileList() {
                return fileList;
            }

            public void setFileList(Object fileList) {
                this.fileList = fileList;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public Object getRepairName() {
                return repairName;
            }

            public void setRepairName(Object repairName) {
                this.repairName = repairName;
            }

            public Object getRepairUrl() {
                return repairUrl;
            }

            public void setRepairUrl(Object repairUrl) {
                this.repairUrl = repairUrl;
            }
        }
    }
}
