/*
 * Carries car details sent from a web page, wrapped in a single datas object, so readers call
 * getDatas() first. Every field, including mileage and index, is a string, and the class neither
 * parses nor validates any of them.
 */
package com.valvotra.htjxuser.bean;

/**
 * 网页传来的车辆数据
 */
public class JsCarBean {

    /**
     * Null until set, so reading any car field without checking it first can throw.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * Brand, series and model ids sit side by side, with no check that they belong together.
         */
        private String brandId;
        /**
         * Contact phone is kept as received; no format check.
         */
        private String contactsPhone;
        private String dealerId;
        private String firstTime;
        private String id;
        private String image;
        /**
         * Index is text, so callers that need a position must parse it; a non-numeric value fails
         * at that point, not here.
         */
        private String index;
        /**
         * Mileage is a string with no unit fixed here.
         */
        private String mileage;
        private String modelId;
        /**
         * Stored beside modelId, with nothing keeping the name and the id consistent.
         */
        private String modelName;
        private String name;
        private String seriesId;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }
    }
}
