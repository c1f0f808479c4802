/*
 * Holds one page of RowsBean records together with the paging figures that came with it. The four
 * counters are ints and default to 0, while rows stays null until setRows is called, so an unset
 * bean looks like page 0 with no list. Nothing here computes totalPage from totalRows and
 * pageSize, or checks rows.size() against pageSize. For 45 rows at 20 per page, totalPage reads 3
 * only if 3 was set.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

public class FenQiBean {
    private int pageNo;
    private int pageSize;
    private int totalPage;
    private int totalRows;
    /**
     * May be null as well as empty, so callers that iterate it need to tell the two apart.
     */
    private List<RowsBean> rows;
    public int getPageNo() {
        return pageNo;
    }
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public int getTotalPage() {
        return totalPage;
    }
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    public int getTotalRows() {
        return totalRows;
    }
    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }
    /**
     * Describes one record of the page; because the class is static and nested, instances can be
     * created without an outer FenQiBean.
     */
    public static class RowsBean {

        /**
         * Unset fields hold Java defaults, null for strings and 0 for ints, so an absent int reads
         * the same as a real 0.
         */
        private String actualDriver;
        /**
         * amortized, downPayment, isSettle, loanRate, periods and status are ints, so they hold
         * whole numbers only; a value such as 4.5 cannot be stored in loanRate.
         */
        private int amortized;
        private String applyRelation;
        private String buyCarType;
        /**
         * compCiid, guaranteeCiid, immediateCiid, tripartiteCiid and mainciId are independent
         * strings; nothing here links them to each other or to mainciName.
         */
        private String compCiid;
        /**
         * contractNumber and creditNumber are strings, so leading zeros in them are kept exactly.
         */
        private String contractNumber;
        private String creditNumber;
        private int downPayment;
        private String evaluateId;
        private String guaranteeCiid;
        private String id;
        private String immediateCiid;
        /**
         * An int rather than a boolean, so any integer can be stored; the class does not limit it
         * to 0 or 1.
         */
        private int isSettle;
        /**
         * The loan location is split into address, area, city and province strings, and the use
         * location into city and province; none is derived from another.
         */
        private String loanAddress;
        private String loanAreaCode;
        private String loanCityCode;
        private String loanProvCode;
        private int loanRate;
        private String mainciId;
        private String mainciName;
        private int periods;
        private String productId;
        private String reczoneno;
        /**
         * A raw int with no named constants or checks in this class; any value is accepted.
         */
        private int status;
        private String tripartiteCiid;
        private String useCityCode;
        private String useProvCode;
        private String userId;
        private String settleReason; //拒绝原因

        /**
         * Read like the other fields; null here means no reason was set.
         */
        public String getSettleReason() {
            return settleReason;
        }

        public void setSettleReason(String settleReason) {
            this.settleReason = settleReason;
        }

        public String getActualDriver() {
            return actualDriver;
        }

        public void setActualDriver(String actualDriver) {
            this.actualDriver = actualDriver;
        }

        public int getAmortized() {
            return amortized;
        }

        public void setAmortized(int amortized) {
            this.amortized = amortized;
        }

        public String getApplyRelation() {
            return applyRelation;
        }

        public void setApplyRelation(String applyRelation) {
            this.applyRelation = applyRelation;
        }

        public String getBuyCarType() {
            return buyCarType;
        }

        public void setBuyCarType(String buyCarType) {
            this.buyCarType = buyCarType;
        }

        public String getCompCiid() {
            return compCiid;
        }

        public void setCompCiid(String compCiid) {
            this.compCiid = compCiid;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public void setContractNumber(String contractNumber) {
            this.contractNumber = contractNumber;
        }

        public String getCreditNumber() {
            return creditNumber;
        }

        public void setCreditNumber(String creditNumber) {
            this.creditNumber = creditNumber;
        }

        public int getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(int downPayment) {
            this.downPayment = downPayment;
        }

        public String getEvaluateId() {
            return evaluateId;
        }

        public void setEvaluateId(String evaluateId) {
            this.evaluateId = evaluateId;
        }

        public String getGuaranteeCiid() {
            return guaranteeCiid;
        }

        public void setGuaranteeCiid(String guaranteeCiid) {
            this.guaranteeCiid = guaranteeCiid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImmediateCiid() {
            return immediateCiid;
        }

        public void setImmediateCiid(String immediateCiid) {
            this.immediateCiid = immediateCiid;
        }

        public int getIsSettle() {
            return isSettle;
        }

        public void setIsSettle(int isSettle) {
            this.isSettle = isSettle;
        }

        public String getLoanAddress() {
            return loanAddress;
        }

        public void setLoanAddress(String loanAddress) {
            this.loanAddress = loanAddress;
        }

        public String getLoanAreaCode() {
            return loanAreaCode;
        }

        public void setLoanAreaCode(String loanAreaCode) {
            this.loanAreaCode = loanAreaCode;
        }

        public String getLoanCityCode() {
            return loanCityCode;
        }

        public void setLoanCityCode(String loanCityCode) {
            this.loanCityCode = loanCityCode;
        }

        public String getLoanProvCode() {
            return loanProvCode;
        }

        public void setLoanProvCode(String loanProvCode) {
            this.loanProvCode = loanProvCode;
        }

        public int getLoanRate() {
            return loanRate;
        }

        public void setLoanRate(int loanRate) {
            this.loanRate = loanRate;
        }

        public String getMainciId() {
            return mainciId;
        }

        public void setMainciId(String mainciId) {
            this.mainciId = mainciId;
        }

        public String getMainciName() {
            return mainciName;
        }

        public void setMainciName(String mainciName) {
            this.mainciName = mainciName;
        }

        public int getPeriods() {
            return periods;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getReczoneno() {
            return reczoneno;
        }

        public void setReczoneno(String reczoneno) {
            this.reczoneno = reczoneno;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTripartiteCiid() {
            return tripartiteCiid;
        }

        public void setTripartiteCiid(String tripartiteCiid) {
            this.tripartiteCiid = tripartiteCiid;
        }

        public String getUseCityCode() {
            return useCityCode;
        }

        public void setUseCityCode(String useCityCode) {
            this.useCityCode = useCityCode;
        }

        public String getUseProvCode() {
            return useProvCode;
        }

        public void setUseProvCode(String useProvCode) {
            this.useProvCode = useProvCode;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
