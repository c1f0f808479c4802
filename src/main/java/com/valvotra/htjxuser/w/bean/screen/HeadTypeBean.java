/*
 * Holds a pair of strings, a left-side class name and a parameter string, set together by the
 * constructor and each readable and replaceable on its own through getters and setters.
 */
package com.valvotra.htjxuser.w.bean.screen;

public class HeadTypeBean {
    private String leftClassName;

    public String getParameterString() {
        return parameterString;
    }

    public void setParameterString(String parameterString) {
        this.parameterString = parameterString;
    }

    private String parameterString;

    public HeadTypeBean(String leftClassName, String parameterString) {
        this.leftClassName = leftClassName;
        this.parameterString = parameterString;
    }

    public String getLeftClassName() {
        return leftClassName;
    }

    public void setLeftClassName(String leftClassName) {
        this.leftClassName = leftClassName;
    }
}
