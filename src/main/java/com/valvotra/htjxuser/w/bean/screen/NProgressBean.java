/*
 * Describes one range setting for a slider: a name, units, an exactness flag, axis titles and a
 * value string, plus left and right range labels and the two thumb positions. The constructor
 * takes the labels and thumb positions from static values in SeekBarUtils, so every new bean
 * starts with its thumbs at SeekBarUtils.MIN and SeekBarUtils.MAX. Setters change any field
 * afterwards.
 */
package com.valvotra.htjxuser.w.bean.screen;

import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

public class NProgressBean  {
    // 属性名称
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    // 属性值
    String parameterValue;

    // 计量单位
    String units;

    // 是否精确
    int exact;
    // 坐标轴
    String[] seekTitles;
    // 左边名称
    private String rangeNameLeft;
    // 右边名称
    private String rangeNameRight;
    // 左滑块刻度
    private float leftCurrent;
    // 右滑块刻度
    private float rightCurrent;

    /**
     * The range labels are read from SeekBarUtils's static fields when the bean is built, so
     * reassigning those fields later does not reach beans that already exist. Units and
     * parameterValue are stored as given, with no parsing or checks.
     */
    public NProgressBean(String name,  String units, String parameterValue, int exact, String[] seekTitles) {
        this.name = name;

        this.units = units;
        this.exact = exact;
        this.parameterValue = parameterValue;
        this.seekTitles = seekTitles;
        this.rangeNameLeft=SeekBarUtils.rangeNameLeft;
        this.rangeNameRight=SeekBarUtils.rangeNameRight;
        leftCurrent=SeekBarUtils.MIN;
        rightCurrent=SeekBarUtils.MAX;
    }


    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getExact() {
        return exact;
    }

    public void setExact(int exact) {
        this.exact = exact;
    }

    public String[] getSeekTitles() {
        return seekTitles;
    }

    /**
     * Stores the given array itself, so later changes the caller makes to that array show through
     * getSeekTitles.
     */
    public void setSeekTitles(String[] seekTitles) {
        this.seekTitles = seekTitles;
    }

    public String getRangeNameLeft() {
        return rangeNameLeft;
    }

    public void setRangeNameLeft(String rangeNameLeft) {
        this.rangeNameLeft = rangeNameLeft;
    }

    public String getRangeNameRight() {
        return rangeNameRight;
    }

    public void setRangeNameRight(String rangeNameRight) {
        this.rangeNameRight = rangeNameRight;
    }

    public float getLeftCurrent() {
        return leftCurrent;
    }

    /**
     * Takes any float. Keeping it between SeekBarUtils.MIN and MAX, and not above rightCurrent, is
     * up to the caller.
     */
    public void setLeftCurrent(float leftCurrent) {
        this.leftCurrent = leftCurrent;
    }

    public float getRightCurrent() {
        return rightCurrent;
    }

    public void setRightCurrent(float rightCurrent) {
        this.rightCurrent = rightCurrent;
    }
}
