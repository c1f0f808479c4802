/*
 * Hosts the search result list: it obtains a DataSourceViewModel scoped to this fragment, observes
 * its LiveData and turns each delivered result into list rows or the no-data view. Callers start a
 * search with doSearch, which clears previous rows and hides the hint before delegating to the
 * view model. Results then arrive one content at a time through onSearchComplete and are appended
 * to an adapter created on first use. clearResult and updateHint bring back the hint shown before
 * any results. initViews must run before the public methods, because they use the views and view
 * model it assigns.
 */
package com.braravex.y.logic.search.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.BaseFragment;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.search.content.SearchableContent;
import com.braravex.y.logic.search.model.SearchCompleteData;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.R;

import java.util.List;

/**
 * 基于RecyclerView的搜索功能实现的Fragment
 */
public class SearchImplFragment extends BaseFragment {
    private RecyclerView resultListView;
    private LinearLayout noDataLinearLayout;

    // 在界面初始化之前显示的标签
    private LinearLayout hintLinearLayout;
    private TextView hintTextView;

    // 用于查询的数据源ViewModel
    private DataSourceViewModel dataSourceViewModel;
    //查询结果Adapter
    private SearchResultListAdapter resultListAdapter;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.search_result_fragment, container, false);
        // ViewModelProvider(this) ties the view model to this fragment, so it outlives
        // configuration changes and is cleared when the fragment is destroyed.
        dataSourceViewModel = new ViewModelProvider(this).get(DataSourceViewModel.class);
        // An observer added with observeForever stays active whatever the fragment's lifecycle
        // state, so results are delivered even while the fragment is stopped.
        dataSourceViewModel.getResultLiveData().observeForever((SearchCompleteData data)->{
            onSearchComplete(data);
        });

        resultListView = view.findViewById(R.id.search_result_fragment_recyclerView);
        noDataLinearLayout = view.findViewById(R.id.search_result_fragment_nodataLL);

        hintLinearLayout = view.findViewById(R.id.search_result_fragment_descLL);
        hintTextView = view.findViewById(R.id.search_result_fragment_descTextView);
        return view;
    }

    @Override
    protected void initListeners() {
        resultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires on every scroll-state change, including the start of a drag, so the
                // keyboard goes away as soon as the user scrolls the results.
                WidgetUtils.hideInputMethod(getActivity(), getView());
            }
        });
    }

    /**
     * @param key 要查询的关键字
     * @param searchableContents 要查询的目标列表内容类型（可查询多个类型）
     */
    public void doSearch(String key, List<SearchableContent> searchableContents){
        // The adapter is null until the first non-empty result; clearing it first makes the new
        // search's contents append to an empty list instead of after old rows.
        if(resultListAdapter != null){
            resultListAdapter.clearResult();
        }
        hintLinearLayout.setVisibility(View.GONE);
        dataSourceViewModel.doSearch(key, searchableContents);
    }

    /**
     * @param searchCompleteData 搜索结果的数据
     */
    private void onSearchComplete(SearchCompleteData searchCompleteData){
        // Each non-null value holds one content's results, while null is the view model's signal
        // that no content matched.
        if(searchCompleteData == null || searchCompleteData.getSearchedResults().size() <= 0) {
            // 无查询结果数据
            resultListView.setVisibility(View.GONE);
            noDataLinearLayout.setVisibility(View.VISIBLE);
            return;
        }
        resultListView.setVisibility(View.VISIBLE);
        noDataLinearLayout.setVisibility(View.GONE);
        // Later results reuse this adapter and layout manager and are appended after the rows
        // already shown.
        if(resultListAdapter == null){
            // 第一次获取查询结果，初始化Adapter
            resultListAdapter =  new SearchResultListAdapter(SearchImplFragment.this);
            resultListView.setAdapter(resultListAdapter);
            resultListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        resultListAdapter.addSearchResult(searchCompleteData);
    }

    // 清空查询数据
    public void clearResult(){
        if(resultListAdapter != null){
            resultListAdapter.clearResult();
        }
        // Unlike doSearch, which hides the hint, clearing brings it back and hides both the list
        // and the no-data view.
        hintLinearLayout.setVisibility(View.VISIBLE);
        noDataLinearLayout.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
    }

    // 更新第一次获取查询结果前的提示
    public void updateHint(String hint){
        // An empty or null hint hides the label instead of showing blank text.
        if(CommonUtils.isStringEmpty(hint)){
            // 更新查询提示，如无内容可显示时，隐藏标签
            hintLinearLayout.setVisibility(View.GONE);
        } else {
            // 有内容时显示提示标签
            hintLinearLayout.setVisibility(View.VISIBLE);
            hintTextView.setText(hint);
        }
    }
}
