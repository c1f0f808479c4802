/*
 * Describes the file items needed for installment paperwork: a list of entries, each with a count,
 * flags, example and upload urls, and a nested list of ImageBean.DataBean entries. The class only
 * stores these values; it neither checks amount against the nested list nor enforces mustPass.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 分期资料（结清、理赔）所需的文件项
 */
public class CreditConfigBean {

    private List<CreditConfigBean.DataBean> data;

    public List<CreditConfigBean.DataBean> getData() {
        return data;
    }

    public void setData(List<CreditConfigBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so it reads 0 when never set; nothing here ties it to the size of dateList.
         */
        private int amount;
        private String backUrl;
        private String basicsFileId;
        /**
         * Reuses ImageBean.DataBean, so any change to that class changes the shape of this list
         * too; null until set.
         */
        private List<ImageBean.DataBean> dateList;
        private String exampleUrl;
        private String explains;
        /**
         * Numeric code whose meaning is not defined here; reads 0 when never set.
         */
        private int fileType;
        private String id;
        /**
         * An int flag rather than a boolean, so an entry that never had it set reads as 0.
         */
        private int mustPass;
        private String name;
        /**
         * Unlike the string type fields in ConfigBean and ImageBean.DataBean, this one is an int
         * and defaults to 0.
         */
        private int type;
        private String url;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getBasicsFileId() {
            return basicsFileId;
        }

        public void setBasicsFileId(String basicsFileId) {
            this.basicsFileId = basicsFileId;
        }

        public List<ImageBean.DataBean> getDateList() {
            return dateList;
        }

        public void setDateList(List<ImageBean.DataBean> dateList) {
            this.dateList = dateList;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMustPass() {
            return mustPass;
        }

        public void setMustPass(int mustPass) {
            this.mustPass = mustPass;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
