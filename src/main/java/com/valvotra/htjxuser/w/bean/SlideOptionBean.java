/*
 * Describes one row of a slide-out filter panel: a left heading, a parameter key, a name, a
 * display type, and either a list of child options or a map of network parameters. Which of these
 * are set depends on the constructor used. showName is set only by the six-argument constructor,
 * though setShowName can change it later, and parameterNet can also be set later. parameterValue
 * and name have no setters, so they are fixed once the bean is built.
 */
package com.valvotra.htjxuser.w.bean;

import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;

import java.util.HashMap;
import java.util.List;

public class SlideOptionBean {
    private String LeftHeadName;//左边标题
    private String parameterValue;//参数类名
    private String showName;//右边显示名字
    private String name;


    private int showType;
    /**
     * Package-private so ProgressBean can read and write it directly.
     */
    List<ScreenChildBean> screenChildBeanList;
    HashMap<String, Object> parameterNet;

    public List<ScreenChildBean> getScreenChildBeanList() {
        return screenChildBeanList;
    }

    public void setScreenChildBeanList(List<ScreenChildBean> screenChildBeanList) {
        this.screenChildBeanList = screenChildBeanList;
    }

    public HashMap<String, Object> getParameterNet() {
        return parameterNet;
    }

    public void setParameterNet(HashMap<String, Object> parameterNet) {
        this.parameterNet = parameterNet;
    }


    public String getParameterValue() {
        return parameterValue;
    }

    public String getLeftHeadName() {
        return LeftHeadName;
    }

    public void setLeftHeadName(String leftHeadName) {
        LeftHeadName = leftHeadName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public SlideOptionBean(String LeftHeadName, String parameterValue, String name, List<ScreenChildBean> screenChildBeanList, int showType) {
        this.LeftHeadName = LeftHeadName;
        this.parameterValue = parameterValue;
        this.name = name;
        this.screenChildBeanList = screenChildBeanList;
        this.showType = showType;
    }

    public SlideOptionBean(String LeftHeadName, String parameterValue, String name, int showType, HashMap<String, Object> parameterNet, String showName) {
        this.LeftHeadName = LeftHeadName;
        // parameterNet must not be null, since size() is called on it. An empty map leaves the
        // field null, so getParameterNet then returns null rather than an empty map.
        if (parameterNet.size() != 0) {
            this.parameterNet = parameterNet;
        }
        this.parameterValue = parameterValue;
        this.name = name;
        this.showName = showName;
        this.showType = showType;
    }

    /**
     * Leaves the child list, the parameter map and showName null; ProgressBean builds on this
     * constructor.
     */
    public SlideOptionBean(String LeftHeadName, String parameterValue, String name, int showType) {
        this.LeftHeadName = LeftHeadName;
        this.parameterValue = parameterValue;
        this.name = name;
        this.showType = showType;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
