/*
 * Holds one option with a display name, a type string and a min and a max bound, all as Strings.
 * Either bound may be left null, so a range with only one end can be represented.
 */
package com.valvotra.htjxuser.bean;

/**
 * 排序或区间选项
 */
public class SortBean {

    private String max;
    private String min;
    private String name;
    private String type;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
