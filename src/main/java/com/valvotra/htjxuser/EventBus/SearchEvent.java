/*
 * Immutable event carrying the submitted keyword, fixed at construction and only read afterwards.
 */
package com.valvotra.htjxuser.EventBus;

/**
 * 搜索页提交的关键词
 */
public class SearchEvent {

    private final String searchTerms;

    public SearchEvent(String searchTerms) {
        this.searchTerms = searchTerms;
    }

    public String getSearchTerms() {
        return searchTerms;
    }
}
