/*
 * Brand list response: each entry carries id, image address, initial and name as strings through
 * plain accessors, and data is null until set.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车辆品牌列表（选品牌）
 */
public class BrandBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Field names differ from BrandBean2 (brandImage and brandInitial versus brandLogo and
         * initials), so the two types do not read the same JSON keys.
         */
        private String brandId;
        private String brandImage;
        private String brandInitial;
        private String brandName;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandImage() {
            return brandImage;
        }

        public void setBrandImage(String brandImage) {
            this.brandImage = brandImage;
        }

        public String getBrandInitial() {
            return brandInitial;
        }

        public void setBrandInitial(String brandInitial) {
            this.brandInitial = brandInitial;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
