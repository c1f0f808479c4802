/*
 * Pairs a first string with either a second string or a list of strings, exposed both as public
 * fields and through accessors.
 */
package com.valvotra.htjxuser.w.bean;

import java.util.List;

public class MLBean {
    public String fString;
    public String zString;

    public String getzString() {
        return zString;
    }

    public void setzString(String zString) {
        this.zString = zString;
    }

    public String getfString() {
        return fString;
    }

    public void setfString(String fString) {
        this.fString = fString;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public List<String> list;

    /**
     * Leaves zString null, so getzString returns null for beans built this way.
     */
    public MLBean(String fString, List<String> list) {
        this.fString = fString;
        this.list = list;
    }
    /**
     * Leaves list null, so getList returns null for beans built this way.
     */
    public MLBean(String fString, String zString) {
        this.fString = fString;
        this.zString = zString;
    }
}
