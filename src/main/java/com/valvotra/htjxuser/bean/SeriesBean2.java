/*
 * Holds a list of series entries, each with a numeric id, a name and a manufacturer string.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车系列表（第二套接口）
 */
public class SeriesBean2 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so an entry whose id was never set reads as 0 rather than null. That 0
         * cannot be told apart from a real id of 0.
         */
        private int carSeriesId;
        private String carSeriesName;
        private String manufacturer;

        public int getCarSeriesId() {
            return carSeriesId;
        }

        public void setCarSeriesId(int carSeriesId) {
            this.carSeriesId = carSeriesId;
        }

        public String getCarSeriesName() {
            return carSeriesName;
        }

        public void setCarSeriesName(String carSeriesName) {
            this.carSeriesName = carSeriesName;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }
    }
}
