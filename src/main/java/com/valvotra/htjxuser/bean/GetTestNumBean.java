/*
 * Holds three pairs of counters, for VIN checks, testing and free evaluations, each pair a number
 * and a total, all kept as Strings with nothing here computing one from the other.
 */
package com.valvotra.htjxuser.bean;

public class GetTestNumBean {

    private String vinCheckTotal;//VIN查询总次数
    private String vinCheckNum;//VIN查询剩余次数
    /**
     * Stored the same way as the VIN pair, as text, so comparing "9" with "10" as strings puts "9"
     * last unless both are parsed first.
     */
    private String testingNum;
    private String testingTotal;
    private String evaluateFreeNum;
    private String evaluateFreeTotal;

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
