/*
 * Brand list for the second interface: each entry carries id, logo address, name and initials as
 * strings through plain accessors, and data is null until set.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车辆品牌列表（选品牌，第二套接口）
 */
public class BrandBean2 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Keys here are brandLogo and initials, where BrandBean uses brandImage and brandInitial,
         * so responses of one shape leave the other type's fields null.
         */
        private String brandId;
        private String brandLogo;
        private String brandName;
        private String initials;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }
    }
}
