/*
 * Describes one detail line: a title, a bold flag, and either a single display string or a nested
 * list of further lines. The constructor chosen decides which of showString and list is set, and
 * the other stays null. Readers must check for null before using either.
 */
package com.valvotra.htjxuser.entity;

import java.util.List;

public class WithdrawDetailBean {
    private String title;
    private String showString;
    private  boolean bold;
    /**
     * Children are of this same type, so lines can nest to any depth.
     */
    List<WithdrawDetailBean>list;

    public WithdrawDetailBean(String title, String showString, boolean bold) {
        this.title = title;
        this.showString = showString;
        this.bold = bold;
    }

    public WithdrawDetailBean(String title, List<WithdrawDetailBean> list, boolean bold) {
        this.title = title;
        this.list = list;
        this.bold = bold;
    }

    public List<WithdrawDetailBean> getList() {
        return list;
    }

    public void setList(List<WithdrawDetailBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowString() {
        return showString;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
