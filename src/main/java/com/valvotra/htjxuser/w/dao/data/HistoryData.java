/*
 * Holds one search-history row: its id and its keyword text. The id is null until
 * HistoryDataDao.insert sets it. The text has no setter, so only the id changes after
 * construction.
 */
package com.valvotra.htjxuser.w.dao.data;

/**
 * 搜索历史记录，一行一条关键词；id 为 null 表示还没存进数据库。
 */
public class HistoryData {

    private Long id;
    private String historyString;

    public HistoryData(Long id, String historyString) {
        this.id = id;
        this.historyString = historyString;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryString() {
        return historyString;
    }
}
