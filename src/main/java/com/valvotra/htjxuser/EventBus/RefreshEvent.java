/*
 * Immutable event carrying the search terms, fixed at construction and only read afterwards.
 */
package com.valvotra.htjxuser.EventBus;

/**
 * 首页列表按关键词刷新
 */
public class RefreshEvent {

    private final String searchTerms;

    public RefreshEvent(String searchTerms) {
        this.searchTerms = searchTerms;
    }

    public String getSearchTerms() {
        return searchTerms;
    }
}
