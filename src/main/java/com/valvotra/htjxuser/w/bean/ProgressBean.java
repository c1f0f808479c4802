/*
 * Extends SlideOptionBean with the state of a range slider filter: units, an exactness value, the
 * seek titles, and left and right labels and positions. At construction the labels and positions
 * are copied from SeekBarUtils static fields, so each new bean starts at the slider's default
 * range. The setters then record later changes to the range.
 */
package com.valvotra.htjxuser.w.bean;

import com.valvotra.htjxuser.w.bean.screen.ScreenChildBean;
import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

import java.util.List;

public class ProgressBean extends SlideOptionBean {
    private String units;//单位
    private String rangeNameLeft;//默认左边默认值
    private String rangeNameRight;//右边
    private float leftCurrent;//默认左边当前
    private float rightCurrent;//右边
    String[] seekTitles;
    int exact;//精细度

    /**
     * Reads the package-private list inherited from SlideOptionBean. The constructor never fills
     * it, so it is null until setScreenChildBeanList is called.
     */
    @Override
    public List<ScreenChildBean> getScreenChildBeanList() {
        return screenChildBeanList;
    }

    @Override
    public void setScreenChildBeanList(List<ScreenChildBean> screenChildBeanList) {
        this.screenChildBeanList = screenChildBeanList;
    }

    public int getExact() {
        return exact;
    }

    public void setExact(int exact) {
        this.exact = exact;
    }

    public String getRangeNameRight() {
        return rangeNameRight;
    }

    public void setRangeNameRight(String rangeNameRight) {
        this.rangeNameRight = rangeNameRight;
    }

    public String[] getSeekTitles() {
        return seekTitles;
    }

    public void setSeekTitles(String[] seekTitles) {
        this.seekTitles = seekTitles;
    }

    public ProgressBean(String LeftHeadName, String parameterValue, String name, String units, int exact, String[] seekTitles,int showType) {
        // Uses the four-argument superclass constructor, so showName, parameterNet and the child
        // list all start null.
        super(LeftHeadName, parameterValue, name,showType);
        this.units = units;
        this.exact = exact;
        this.seekTitles = seekTitles;
        // These values are read once, at construction time. Later changes to the SeekBarUtils
        // fields do not reach beans that were already built.
        rangeNameLeft = SeekBarUtils.rangeNameLeft;
        rangeNameRight = SeekBarUtils.rangeNameRight;
        leftCurrent = SeekBarUtils.MIN;
        rightCurrent = SeekBarUtils.MAX;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getRangeNameLeft() {
        return rangeNameLeft;
    }

    public void setRangeNameLeft(String rangeNameLeft) {
        this.rangeNameLeft = rangeNameLeft;
    }

    public float getLeftCurrent() {
        return leftCurrent;
    }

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
