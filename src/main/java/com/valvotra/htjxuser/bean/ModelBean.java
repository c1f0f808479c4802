/*
 * Holds a response made of a code, a message and a list of car models, each tying brand, series
 * and model ids and names to a year. Code and msg are strings, so callers decide success by
 * comparing text.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车型列表
 */
public class ModelBean {

    /**
     * Status code as a string; nothing here maps it to success or failure.
     */
    private String code;
    private List<DataBean> data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One model row; the brand, series and model ids are independent fields with no check that
     * they agree.
     */
    public static class DataBean {

        private String brandId;
        private String brandName;
        private String modelId;
        private String modelName;
        private String seriesId;
        /**
         * Year as text, so sorting rows by it compares strings unless the caller parses it.
         */
        private String year;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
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

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
