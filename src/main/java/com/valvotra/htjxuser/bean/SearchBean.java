/*
 * Holds a list of rows that each wrap one string. The setter stores the given list reference
 * without copying it, and the getter returns that same list, which is null until set.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchBean {

    private List<SearchBean.RowsBean> rows;

    public List<SearchBean.RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<SearchBean.RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String string;

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }
    }
}
