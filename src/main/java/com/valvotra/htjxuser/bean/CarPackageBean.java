/*
 * Holds a list of inspection-package entries, each a plain set of string fields read and written
 * through getters and setters, with no logic of its own.
 */
package com.valvotra.htjxuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 检测套餐列表；type 为 "111" 表示当前选中的套餐
 */
public class CarPackageBean {

    /**
     * Null until setData is called; getData returns this same list object, so a caller that edits
     * it changes the bean's contents.
     */
    private List<CarPackageBean.DataBean> data;

    public List<CarPackageBean.DataBean> getData() {
        return data;
    }

    public void setData(List<CarPackageBean.DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so a single entry can be passed on by itself; the outer holder does not
     * implement Serializable.
     */
    public static class DataBean implements Serializable {

        private String describe;
        private String dictTypeCode;
        private String packageCode;
        /**
         * Amount is kept as text, so callers must parse it before doing any arithmetic.
         */
        private String payMoney;
        /**
         * A string, so checking for the selected marker needs equals, not a numeric comparison.
         */
        private String type;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDictTypeCode() {
            return dictTypeCode;
        }

        public void setDictTypeCode(String dictTypeCode) {
            this.dictTypeCode = dictTypeCode;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
