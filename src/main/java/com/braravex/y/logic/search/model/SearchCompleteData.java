/*
 * Holds the outcome of one search: which searchable content was searched and the raw result
 * objects it returned.
 */
package com.braravex.y.logic.search.model;

import com.braravex.y.logic.search.content.SearchableContent;

import java.util.List;

public class SearchCompleteData {
	/** 本次搜索所针对的可搜索内容 */
	private SearchableContent searchableContent = null;

	/** 搜索到的结果数据 */
	private List<Object> searchedResults;

	public SearchCompleteData(SearchableContent type, List<Object> searchedResults) {
		this.searchableContent = type;
		this.searchedResults = searchedResults;
	}

	public SearchableContent getSearchableContent() {
		return searchableContent;
	}

	public void setSearchableContent(SearchableContent sc) {
		this.searchableContent = sc;
	}

	public List<Object> getSearchedResults() {
		return searchedResults;
	}

	public void setSearchedResults(List<Object> searchedResults) {
		this.searchedResults = searchedResults;
	}

	/**
	 * Reports 0 instead of throwing when the result list is null, so callers can test for an empty
	 * search without their own null check.
	 */
	public int getSearchedResultsSize() {
		return searchedResults != null ? searchedResults.size() : 0;
	}
}
