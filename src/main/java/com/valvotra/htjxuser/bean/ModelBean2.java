/*
 * Same code, msg and data layout as ModelBean, but each entry has only a model id, a model name
 * and niankuan.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车型列表（第二套接口）
 */
public class ModelBean2 {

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
     * Its field names differ from ModelBean.DataBean, so the two are not interchangeable even
     * though both describe models.
     */
    public static class DataBean {

        private String carModelId;
        private String carModelName;
        /**
         * Stored as a string and never parsed here.
         */
        private String niankuan;

        public String getCarModelId() {
            return carModelId;
        }

        public void setCarModelId(String carModelId) {
            this.carModelId = carModelId;
        }

        public String getCarModelName() {
            return carModelName;
        }

        public void setCarModelName(String carModelName) {
            this.carModelName = carModelName;
        }

        public String getNiankuan() {
            return niankuan;
        }

        public void setNiankuan(String niankuan) {
            this.niankuan = niankuan;
        }
    }
}
