/*
 * One sort choice. sortType is the value sent with a request, sortName is the shown label, and x
 * marks whether this choice is selected.
 */
package com.valvotra.htjxuser.w.bean;

/**
 * 排序选项：sortType 为请求里的排序值，x 表示选中
 */
public class SortBean {

    private String sortName;
    private String sortType;
    private boolean x; // 是否选中

    /**
     * Leaves x false, so a list built only with this constructor starts with nothing selected.
     */
    public SortBean(String sortType, String sortName) {
        this.sortType = sortType;
        this.sortName = sortName;
    }

    public SortBean(String sortType, String sortName, boolean x) {
        this.sortType = sortType;
        this.sortName = sortName;
        // Nothing here clears x on other entries; keeping a single selected entry is up to the
        // code that calls setX.
        this.x = x;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public boolean isX() {
        return x;
    }

    public void setX(boolean x) {
        this.x = x;
    }
}
