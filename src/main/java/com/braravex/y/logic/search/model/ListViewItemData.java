/*
 * Wraps one row of a search result list: a view type code, a content object whose class must match
 * that code, and a flag for showing the category header. The constructor leaves parentViewType at
 * 0, so it must be set separately when a row needs it.
 */
package com.braravex.y.logic.search.model;

public class ListViewItemData {
	/** 子项目的UI类型 */
	private int viewType = 0;
	/** 子项目的父节点类型 */
	private int parentViewType = 0;
	/** 是否显示该item上的分类名称 */
	private boolean showCategory = false;

	/** 子项目的内容数据（数据类型与{@link #viewType}对应） */
	private Object contentData;

	public ListViewItemData(int type, boolean showCategory, Object contentData) {
		this.viewType = type;
		this.showCategory = showCategory;
		this.contentData = contentData;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getParentViewType() {
		return parentViewType;
	}

	public void setParentViewType(int parentViewType) {
		this.parentViewType = parentViewType;
	}

	public boolean isShowCategory() {
		return showCategory;
	}

	public void setShowCategory(boolean showCategory) {
		this.showCategory = showCategory;
	}

	public Object getContentData() {
		return contentData;
	}

	public void setContentData(Object contentData) {
		this.contentData = contentData;
	}
}
