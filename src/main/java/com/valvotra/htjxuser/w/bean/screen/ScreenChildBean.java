/*
 * Represents one selectable option: a display name, a parameter key and value, a drawable resource
 * id and a chosen flag. Three constructors cover different field combinations. Fields a
 * constructor does not take keep Java defaults, so parameterKey stays null and drawable stays 0
 * unless a setter or the longer constructor sets them.
 */
package com.valvotra.htjxuser.w.bean.screen;

public class ScreenChildBean {


    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    // 属性名称
    private String parameterKey;

    private String parameterValue;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    private String childName;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    private int drawable;
    private boolean choose;

    /**
     * The chosen state can change after construction, so a list holding these beans can toggle it
     * in place through setChoose.
     */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }


    /**
     * Leaves parameterKey null and drawable 0. Use the four- or five-argument form when a key is
     * needed.
     */
    public ScreenChildBean(String childName, boolean choose, String parameterValue) {
        this.childName = childName;

        this.choose = choose;
        this.parameterValue = parameterValue;
    }
    public ScreenChildBean(String childName, String parameterKey, boolean choose, String parameterValue) {
        this.parameterKey=parameterKey;
        this.childName = childName;
        this.choose = choose;
        this.parameterValue = parameterValue;
    }

    /**
     * This is the only constructor that sets drawable.
     */
    public ScreenChildBean(String childName, String parameterKey, int drawable, boolean choose, String parameterValue) {
        this.childName = childName;
        this.parameterKey = parameterKey;
        this.drawable = drawable;
        this.choose = choose;
        this.parameterValue = parameterValue;
    }
}
