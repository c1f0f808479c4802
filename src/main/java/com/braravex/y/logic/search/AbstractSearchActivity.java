/*
 * Hosts a search screen. It reads a keyword, a show-all flag and an autofocus flag from the
 * launching Intent, inflates a search bar and a result fragment, and asks the subclass to fill the
 * list of searchable contents. Each query from the input view goes through doSearch to the
 * fragment along with that list, and an empty query clears the results instead. A keyword passed
 * in the Intent is set into the input view only on a later main-loop turn, after setup has
 * finished.
 */
package com.braravex.y.logic.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.widget.ActivityRoot;
import com.android.widget.SearchInputView;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.search.content.SearchableContent;
import com.braravex.y.logic.search.impl.SearchImplFragment;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchActivity extends ActivityRoot {

	/**
	 * Extra keys that the content classes also use when they reopen a subclass with a preset
	 * keyword, show-all on and autofocus off.
	 */
	public static final String INTENT_KEY_KEYWORD = "keyword";
	public static final String INTENT_KEY_SHOWALLRESULT = "showAllResult";
	public static final String INTENT_KEY_AUTOFOCUSSEARCHINPUTVIEW = "autoFocusSearchInputView";

	private SearchImplFragment searchImplFragment = null;
	private SearchInputView searchInputView = null;
	
	/** 子类实现要求填充该集合 */
	private List<SearchableContent> searchableModules = new ArrayList<>();

	protected String keywordFromIntent = null;
	/** 是否显示查询结果的所有记录 */
	protected boolean showAllResultFromIntent = false;
	/** 是否自动获取焦点 */
	protected boolean autoFocusFromIntent = true;
	
	@Override
	protected void onPause() {
		super.onPause();

		focusSearchView(false);
	}
	
	@Override
	protected void initDataFromIntent() {
		Intent intent = getIntent();
		keywordFromIntent = intent.getStringExtra(INTENT_KEY_KEYWORD);
		showAllResultFromIntent = intent.getBooleanExtra(INTENT_KEY_SHOWALLRESULT, false);
		// Missing extras fall back to the field defaults: show-all false, autofocus true.
		autoFocusFromIntent = intent.getBooleanExtra(INTENT_KEY_AUTOFOCUSSEARCHINPUTVIEW, true);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.search_activity);
		searchInputView = findViewById(R.id.search_input_toolbar_search_input_view);
		
		// Order matters here. The fragment is created before setupSearchableContents posts its
		// hint update, and the contents list is filled before the deferred auto-search can run.
		setupSearchView();
		setupSearchFragment();
		setupSearchableContents(searchableModules);
		
		layzyAutoSearch();
	}

	/** 若Intent中带入了关键字，则延后自动搜索 */
	private void layzyAutoSearch() {
		if(!TextUtils.isEmpty(this.keywordFromIntent)) {
			// Posting defers setKeyword until initViews has returned and the queued fragment
			// commit has had its turn on the main thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					searchInputView.setKeyword(keywordFromIntent);	
				}
			});
		}
	}
	
	@Override
	protected void initListeners() {
		findViewById(R.id.search_input_toolbar_cancel_input).setOnClickListener(e->finish());
	}
	
	private void setupSearchView() {
		searchInputView.setOnQueryTextListener((key)->doSearch(key));
		
		// focusSearchView only acts on false, hiding the keyboard and clearing focus. With true,
		// the input keeps whatever focus the layout gives it.
		focusSearchView(autoFocusFromIntent);
	}
	protected void setupSearchFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout
				, (searchImplFragment = new SearchImplFragment())).commit();
	}
	
	protected final void setupSearchableContents(List<SearchableContent> contends) {
		setupSearchableContentsImpl(contends);
		
		if(contends != null && contends.size()>0) {
			// Joins category names with "、". For example, friends plus groups gives "好友、群组", so
			// the hint becomes "支持搜索好友、群组".
			StringBuilder builder = new StringBuilder("");
			for(int i=0; i<contends.size();i++) {
				final SearchableContent c = contends.get(i);
				// Copies the Intent's show-all flag into every content before any search runs.
				c.setShowAllResult(this.showAllResultFromIntent);
				
				builder.append(c.getCategory());
				if(i != contends.size()-1)
					builder.append("、");
			}
			
			// Posted so that updateHint reaches the fragment only after its replace transaction
			// has been committed.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					searchImplFragment.updateHint("支持搜索"+builder);	
				}
			});
		}
		
	}
	/**
	 * 具体实现类可在此方法中设置本页面有哪些需要支持的搜索tab标签. */
	protected abstract void setupSearchableContentsImpl(final List<SearchableContent> contends);
	
	protected void doSearch(String keyword) {
		// A non-empty keyword searches all registered contents together; anything else empties the
		// result view.
		if(!CommonUtils.isStringEmpty(keyword))
			searchImplFragment.doSearch(keyword, searchableModules);
		else
			searchImplFragment.clearResult();
	}
	
	private void focusSearchView(boolean _b) {
		// Only the false case does anything: it hides the soft keyboard for the focused view and
		// drops focus from the edit field. onPause relies on this so the keyboard does not stay up
		// after leaving.
		if (!_b) {
			View v = getCurrentFocus();
			WidgetUtils.hideInputMethod(this, v);
			searchInputView.getEditView().clearFocus();
		}
	}
}
