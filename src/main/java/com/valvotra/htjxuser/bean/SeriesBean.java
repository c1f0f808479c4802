/*
 * Holds a list of series entries. Each entry pairs a series id and name with the id and name of
 * its brand and a group name. The list and every field start null and are filled only through the
 * setters, which keep references as passed.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车系列表
 */
public class SeriesBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String brandId;
        private String brandName;
        /**
         * Stored on each entry, so entries that share a group each repeat the same name.
         */
        private String seriesGroupName;
        /**
         * A String here, unlike the int carSeriesId in SeriesBean2, so ids from the two types
         * cannot be compared without conversion.
         */
        private String seriesId;
        private String seriesName;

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

        public String getSeriesGroupName() {
            return seriesGroupName;
        }

        public void setSeriesGroupName(String seriesGroupName) {
            this.seriesGroupName = seriesGroupName;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }
    }
}
