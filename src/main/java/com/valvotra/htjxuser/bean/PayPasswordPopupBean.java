/*
 * One label-and-value row for a confirmation popup, built through the constructor and changeable
 * afterwards through setters.
 */
package com.valvotra.htjxuser.bean;

/**
 * 提现确认弹窗里的一行：左边名称，右边内容
 */
public class PayPasswordPopupBean {

    private String leftString;
    private String rightString;

    /**
     * Takes both texts at once; either may be null, since nothing here checks.
     */
    public PayPasswordPopupBean(String leftString, String rightString) {
        this.leftString = leftString;
        this.rightString = rightString;
    }

    public String getLeftString() {
        return leftString;
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
    }

    public String getRightString() {
        return rightString;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
    }
}
