/*
 * Fetches per-user counters chosen by configCode and holds the reply as three pairs, each a count
 * with its matching total. The request side is one chained setter plus the endpoint path, and the
 * Bean is plain data.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class GetTestingNumApi implements IRequestApi {

    /**
     * The request's only parameter; null is stored unchanged and not rejected here.
     */
    private String configCode;

    public GetTestingNumApi setConfigCode(String configCode) {
        this.configCode = configCode;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/user/getTestingNum";
    }
    /**
     * Every counter is a String, so showing "2/5" needs no parsing but comparing or subtracting
     * does. Integer.parseInt("2") works, while a null field makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static  final  class Bean {

        private String evaluateFreeNum;
        private String evaluateFreeTotal;

        private String testingNum;
        private String testingTotal;

        private String vinCheckNum;
        private String vinCheckTotal;

        public String getVinCheckTotal() {
            return vinCheckTotal;
        }

        public void setVinCheckTotal(String vinCheckTotal) {
            this.vinCheckTotal = vinCheckTotal;
        }

        public String getVinCheckNum() {
            return vinCheckNum;
        }

        public void setVinCheckNum(String vinCheckNum) {
            this.vinCheckNum = vinCheckNum;
        }

        public String getTestingNum() {
            return testingNum;
        }

        public void setTestingNum(String testingNum) {
            this.testingNum = testingNum;
        }

        public String getTestingTotal() {
            return testingTotal;
        }

        public void setTestingTotal(String testingTotal) {
            this.testingTotal = testingTotal;
        }

        public String getEvaluateFreeNum() {
            return evaluateFreeNum;
        }

        public void setEvaluateFreeNum(String evaluateFreeNum) {
            this.evaluateFreeNum = evaluateFreeNum;
        }

        public String getEvaluateFreeTotal() {
            return evaluateFreeTotal;
        }

        public void setEvaluateFreeTotal(String evaluateFreeTotal) {
            this.evaluateFreeTotal = evaluateFreeTotal;
        }
    }

}
