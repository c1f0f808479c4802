/*
 * Builds the "/api/creditFileConf/list" request from creditId and isWhere, set by chained setters.
 * Bean defines an item shape through getters and setters: numeric flags and amounts as ints, text
 * as Strings, and a list of ImageBean.DataBean entries. Nothing in this file fills a Bean or links
 * it to the request, so callers read items through the getters.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;
import com.valvotra.htjxuser.bean.ImageBean;

import java.util.List;

public final class CreditFileConfListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/creditFileConf/list";
    }

    /**
     * Without getters, these fields are read only by reflection, by name.
     */
    private String creditId;
    /**
     * The request carries isWhere as a String while Bean.isWhere is an int, so converting between
     * the two is up to the caller.
     */
    private String isWhere;

    public CreditFileConfListApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }

    public CreditFileConfListApi setIsWhere(String isWhere) {
        this.isWhere = isWhere;
        return this;
    }
    /**
     * 返回结果
     */
    public static final class Bean {
        /**
         * amount and loanAmount are ints, so they hold whole numbers only, and both default to 0
         * when never set.
         */
        private int amount;
        private String cpId;
        private String explains;
        private String id;
        private int isComp;
        private int isDouble;
        private int isGuarantee;
        private int isWhere;
        private int loanAmount;
        private int mustPass;
        private String name;
        private int sort;
        private int type;
        private String backUrl;
        /**
         * Stays null until setDateList runs. The setter stores the given list itself, so the
         * caller's later edits to that list remain visible.
         */
        private List<ImageBean.DataBean> dateList;
        public List<ImageBean.DataBean> getDateList() {
            return dateList;
        }

        public void setDateList(List<ImageBean.DataBean> dateList) {
            this.dateList = dateList;
        }

        /**
         * Java allows url and isPhoto to be declared after these accessors, and where they sit
         * does not change their behaviour.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;

        public String getIsPhoto() {
            return isPhoto;
        }

        public void setIsPhoto(String isPhoto) {
            this.isPhoto = isPhoto;
        }

        /**
         * Unlike the int flag fields, isPhoto is a String and defaults to null.
         */
        private String isPhoto;

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public String getExplains() {
            return explains;
        }

        public void setExplains(String explains) {
            this.explains = explains;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsComp() {
            return isComp;
        }

        public void setIsComp(int isComp) {
            this.isComp = isComp;
        }

        public int getIsDouble() {
            return isDouble;
        }

        public void setIsDouble(int isDouble) {
            this.isDouble = isDouble;
        }

        public int getIsGuarantee() {
            return isGuarantee;
        }

        public void setIsGuarantee(int isGuarantee) {
            this.isGuarantee = isGuarantee;
        }

        public int getIsWhere() {
            return isWhere;
        }

        public void setIsWhere(int isWhere) {
            this.isWhere = isWhere;
        }

        public int getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(int loanAmount) {
            this.loanAmount = loanAmount;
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

        /**
         * sort is a plain int, and this class does not order anything by it.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
