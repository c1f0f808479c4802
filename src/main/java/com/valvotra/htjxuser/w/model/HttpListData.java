/*
 * Types a paged response whose data object carries the current page's items in a rows list.
 */
package com.valvotra.htjxuser.w.model;

import java.util.List;

/**
 * 统一分页数据结构：data 里的 rows 是当前页的数据。
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 当前页数据 */
        private List<T> rows;

        public List<T> getRows() {
            return rows;
        }
    }
}
