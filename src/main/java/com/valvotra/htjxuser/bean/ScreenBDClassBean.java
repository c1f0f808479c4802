/*
 * Models one row of a grouped screen list. Header rows carry a header string and possibly a
 * HeadTypeBean, showType, left title and parameter string. Child rows carry a group plus one
 * payload of OnclickTextTypeBean, NProgressBean or ScreenChildBean. Each constructor fills only
 * its own subset, so skipped fields stay null, 0 or false, and there is no no-argument
 * constructor.
 */
package com.valvotra.htjxuser.bean;

import com.valvotra.htjxuser.w.bean.screen.HeadTypeBean;
import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.bean.screen.OnclickTextTypeBean;
import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;

public class ScreenBDClassBean {

    private String header;
    private boolean isHeader;
    private int showType;//类型
    private String group;
    private String leftHeadName;//左边标题
    /**
     * Starts false and changes only through the six-argument constructor or setBlueBoolean.
     */
    private boolean blueBoolean = false;//箭头位置
    private String parameterString;

    /**
     * The payload fields have package access, so classes in this package can read them without the
     * getters.
     */
    HeadTypeBean headTypeBean;

    public HeadTypeBean getHeadTypeBean() {
        return headTypeBean;
    }

    public void setHeadTypeBean(HeadTypeBean headTypeBean) {
        this.headTypeBean = headTypeBean;
    }

    /**
     * The header form with a HeadTypeBean; group, showType and leftHeadName stay unset.
     */
    public ScreenBDClassBean(String header, boolean isHeader, HeadTypeBean headTypeBean) {
        this.header = header;
        this.isHeader = isHeader;
        this.headTypeBean = headTypeBean;
    }

    OnclickTextTypeBean onclickTextTypeBean;

    public OnclickTextTypeBean getOnclickTextTypeBean() {
        return onclickTextTypeBean;
    }

    public void setOnclickTextTypeBean(OnclickTextTypeBean onclickTextTypeBean) {
        this.onclickTextTypeBean = onclickTextTypeBean;
    }

    /**
     * These three constructors share the (boolean, String) prefix and differ only in the third
     * parameter's type, so a bare null as the third argument will not compile, because it matches
     * all three.
     */
    public ScreenBDClassBean(boolean isHeader, String group, OnclickTextTypeBean onclickTextTypeBean) {
        this.isHeader = isHeader;
        this.group = group;
        this.onclickTextTypeBean = onclickTextTypeBean;
    }

    NProgressBean nProgressBean;

    public NProgressBean getnProgressBean() {
        return nProgressBean;
    }

    public void setnProgressBean(NProgressBean nProgressBean) {
        this.nProgressBean = nProgressBean;
    }

    public ScreenBDClassBean(boolean isHeader, String group, NProgressBean nProgressBean) {
        this.isHeader = isHeader;
        this.group = group;
        this.nProgressBean = nProgressBean;
    }

    ScreenChildBean screenChildBean;

    public ScreenChildBean getScreenChildBean() {
        return screenChildBean;
    }

    public void setScreenChildBean(ScreenChildBean screenChildBean) {
        this.screenChildBean = screenChildBean;
    }

    public ScreenBDClassBean(boolean isHeader, String group, ScreenChildBean screenChildBean) {
        this.isHeader = isHeader;
        this.group = group;
        this.screenChildBean = screenChildBean;
    }

    /**
     * The only child constructor that sets showType; the three child constructors above leave it
     * at 0.
     */
    public ScreenBDClassBean(boolean isHeader, int showType, String group, ScreenChildBean screenChildBean) {
        this.isHeader = isHeader;
        this.showType = showType;
        this.group = group;
        this.screenChildBean = screenChildBean;
    }

    /**
     * Leaves blueBoolean at its false default; use the six-argument form to set it.
     */
    public ScreenBDClassBean(String header, boolean isHeader, int showType, String leftHeadName, String parameterString) {
        this.header = header;
        this.isHeader = isHeader;
        this.showType = showType;
        this.leftHeadName = leftHeadName;
        this.parameterString = parameterString;
    }

    public ScreenBDClassBean(String header, boolean isHeader, int showType, String leftHeadName, String parameterString, boolean blueBoolean) {
        this.header = header;
        this.isHeader = isHeader;
        this.showType = showType;
        this.leftHeadName = leftHeadName;
        this.parameterString = parameterString;
        this.blueBoolean = blueBoolean;
    }

    public String getParameterString() {
        return parameterString;
    }

    public void setParameterString(String parameterString) {
        this.parameterString = parameterString;
    }

    public void setLeftHeadName(String leftHeadName) {
        this.leftHeadName = leftHeadName;
    }

    public boolean isBlueBoolean() {
        return blueBoolean;
    }

    public void setBlueBoolean(boolean blueBoolean) {
        this.blueBoolean = blueBoolean;
    }

    public String getLeftHeadName() {
        return leftHeadName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Shares its name with setHeader(String) but writes isHeader, so setHeader("x") and
     * setHeader(true) change different fields.
     */
    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
