/*
 * Base class for one searchable category. A subclass supplies the query, the row layout,
 * view-holder creation and binding, and click handling, while the final methods here wrap those
 * hooks. doSearch records the keyword that binding and the "more" Intents later read. Both click
 * wrappers hide the soft keyboard before delegating.
 */
package com.braravex.y.logic.search.content;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.WidgetUtils;

import java.util.List;

/**
 * 可查询内容的抽象基类.
 * 
 *
 * @param <R> 数据模型类型
 * @param <V> UI Holder类型
 */
public abstract class SearchableContent<R, V extends RecyclerView.ViewHolder> {

	/** 搜索结果列表默认数量 */
	public static final int RESULT_LIST_ITEM_DEFAULT_SHOW_COUNT = 3;
	
	/** 当前搜索关键字 */
	protected String currentKeyword = null;
	
	/** 是否显示查询结果的所有记录 */
	protected boolean showAllResult = false;

	/**
	 * 子类须能实现一个Viewholder用于对象的实例化和UI控件的引用。
	 * 本方法就应该用于执行具体的UI实例化操作。
	 */
	public abstract V onCreateViewHolder(Fragment fg, ViewGroup viewGroup, int viewType);
	
	public abstract void onBind(Fragment fg, V viewHolder, R model, boolean isForSearchAll);
	
	public final void doClick(Fragment fg, V viewHolder, View v, R model) {
		// Hides the keyboard before the subclass navigates, so it does not stay open over the next
		// screen.
		WidgetUtils.hideInputMethod(fg.getActivity(), v);
		
		this.doClickImpl(fg, viewHolder, v, model);
	}
	
	public abstract void doClickImpl(Fragment fg, V viewHolder, View v, R model);
	
	public final void doClickMore(Fragment fg, View v) {
		WidgetUtils.hideInputMethod(fg.getActivity(), v);
		
		this.doClickMoreImpl(fg, v);
	}
	
	public abstract void doClickMoreImpl(Fragment fg, View v);
	
	public final List<R> doSearch(String keyword, boolean isForSearchAll){
		// Stored before the query runs, so later binding and clicks see the keyword of the most
		// recent search.
		currentKeyword = keyword;
		return doSearchImpl(keyword, isForSearchAll);
	}
	
	public abstract List<R> doSearchImpl(String keyword, boolean isForSearchAll);
	
	/**
	 * 获得分类名称，用于在UI展示.
	 */
	public abstract String getCategory();
	
	/**
	 * 表明使用哪个UI布局来显示本Content的搜索结果，
	 * 同时也作为列表的view type使用.
	 */
	public abstract int getViewType();

	public boolean isShowAllResult() {
		return showAllResult;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public SearchableContent<R, V> setShowAllResult(boolean showAllResult) {
		this.showAllResult = showAllResult;
		return this;
	}
	
}
