/*
 * Flattens per-content search results into one list of rows and lets each SearchableContent
 * create, bind and handle clicks for its own rows. addSearchResult appends a content's rows and
 * registers the content under its view type in a map. The first row of each block shows the
 * category, a block holds at most three rows unless the content shows all, and longer results get
 * a trailing "see more" row. View holder creation, binding and click handling look the content up
 * in that map by a row's view type, or by its parent view type for "see more" rows. clearResult
 * empties both the rows and the map.
 */
package com.braravex.y.logic.search.impl;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.logic.search.content.SearchableContent;
import com.braravex.y.logic.search.model.ListViewItemData;
import com.braravex.y.logic.search.model.SearchCompleteData;
import com.braravex.y.logic.search.viewholder.SeeMoreViewHolder;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 基于RecyclerView的查询结果列表Adapter
public class SearchResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = SearchResultListAdapter.class.getSimpleName();
    //点击查看更多Item的类型
    public static final int VIEW_TYPE_SEE_MORE = 1;

    /**
     * Holds one content per view type; a later result with the same view type replaces the earlier
     * entry.
     */
    private final HashMap<Integer, SearchableContent> searchableContent4ViewType = new HashMap<>();
    // 当前联动Fragment
    private final Fragment fragment;
    private final List<ListViewItemData> results = new ArrayList<>();

    public SearchResultListAdapter(Fragment fragment){
        this.fragment = fragment;
    }

    // 更新查询结果数据
    public void addSearchResult(SearchCompleteData data){
        if(data.getSearchedResults() == null || data.getSearchedResults().isEmpty()){
            Log.d(TAG, "submitSearResult时，查询结果是空的，result.result=" + data.getSearchedResults());
            return;
        }
        // New rows are inserted after the rows already shown, so the notified range starts at the
        // old size.
        int startPosition = results.size();
        // 本次实际添加的数据条目数（不含“点击查看更多”项，非全部显示时最多3个）
        int updateSize = data.getSearchableContent().isShowAllResult()
                ? data.getSearchedResultsSize() : Math.min(data.getSearchedResultsSize(), 3);

        int viewType = data.getSearchableContent().getViewType();
        for(int i = 0; i < data.getSearchedResultsSize(); i++) {
            if(!data.getSearchableContent().isShowAllResult() && i >= 3){
                // 大于3个时，只显示三个，其余的将显示“点击查看更多”
                break;
            }
            // Only the first row of each content's block is flagged to show the category header.
            boolean showCategory = i == 0 ? true : false;

            Object searchedResult = data.getSearchedResults().get(i);

            results.add(new ListViewItemData(viewType, showCategory, searchedResult));
        }
        //待添加的结果数大于3个，此时需添加“点击查看更多”Item，否则什么都不用干！
        if(!data.getSearchableContent().isShowAllResult() && data.getSearchedResultsSize() > 3) {
            // The "see more" row carries no content data; its parent view type links it back to
            // the content whose category it shows and whose doClickMore it calls.
            ListViewItemData dataItem = new ListViewItemData(VIEW_TYPE_SEE_MORE, false, null);
            dataItem.setParentViewType(viewType);
            results.add(dataItem);
            // 增加一个元素，即点击查看更多项
            updateSize++;
        }
        // The content is registered before the insert is notified, so view holders created for
        // these rows can look it up.
        searchableContent4ViewType.put(viewType, data.getSearchableContent());
        // 通知数据插入的范围
        notifyItemRangeInserted(startPosition, updateSize);
    }

    // 清除搜索结果数据
    public void clearResult(){
        this.results.clear();
        this.searchableContent4ViewType.clear();
        // Every row is removed at once, so the whole data set is reported as changed rather than a
        // range.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        if(viewType == VIEW_TYPE_SEE_MORE){
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_see_more, parent, false);
            result = new SeeMoreViewHolder(view);
            setItemClickListener(result, view);
        } else {
            // The content registered for this view type builds its own holder; this relies on
            // addSearchResult having registered it before its rows were notified.
            final SearchableContent searchableContent = searchableContent4ViewType.get(viewType);
            result = searchableContent.onCreateViewHolder(fragment, parent, viewType);
            setItemClickListener(result, result.itemView);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ListViewItemData dataItem = results.get(position);
        if(dataItem == null){
            Log.w(TAG, "onBindViewHolder时，无效的position=" + position + "，通过它获取到的dataItem=" + null + "!");
            return;
        }
        if(dataItem.getViewType() == VIEW_TYPE_SEE_MORE){
            // 点击查看更多
            final int parentViewType = dataItem.getParentViewType();
            final SearchableContent parentModule = getContentType(parentViewType);
            if(parentModule == null){
                Log.w(TAG, "onBindViewHolder时，无效的parentViewType=" + parentViewType + "，通过它获取到的parentModule=" + parentModule + "!");
                return;
            }
            ((SeeMoreViewHolder) holder).onBind(parentModule.getCategory());
        } else {
            final int itemViewType = dataItem.getViewType();
            final SearchableContent module = getContentType(itemViewType);
            if(module == null){
                Log.w(TAG, "onBindViewHolder时，无效的viewType=" + itemViewType + "，通过它获取到的module=" + module + "!");
                return;
            }
            module.onBind(fragment, holder, dataItem.getContentData(), dataItem.isShowCategory());

        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An invalid position, or a null row, yields -1.
        int result = -1;
        if(checkPositionValid(position)){
            final ListViewItemData dataItem = results.get(position);
            if(dataItem != null){
                result = dataItem.getViewType();
            }
        } else {
            Log.w(TAG, "getItemViewType时，无效的position=" + position);
        }
        return result;
    }

    // 处理RecyclerView的子控件点击事件
    private void setItemClickListener(RecyclerView.ViewHolder holder, View view){
        view.setOnClickListener((View v)->{
            // The position is read at click time, not when the holder is created, because rows
            // shift as results are cleared and appended. A holder no longer in the list reports
            // -1, which the check below rejects.
            final int position = holder.getAdapterPosition();
            if(!checkPositionValid(position)){
                Log.w(TAG, "processOnClick时，无效的position=" + position);
                return;
            }
            final ListViewItemData dataItem = results.get(position);
            if(dataItem ==  null){
                Log.w(TAG, "processOnClick时，无效的dataItem=" + dataItem );
                return;
            }
            // The branch depends on the holder's class, and the row's parent view type then
            // selects the content.
            if(holder instanceof SeeMoreViewHolder){
                // 点击查看更多
                int parentViewType = dataItem.getParentViewType();
                SearchableContent module = getContentType(parentViewType);
                if(module == null){
                    Log.w(TAG, "processOnClick时，无效的parentViewType=" + parentViewType + "，通过它获取到的module=" + module + "!");
                    return;
                }
                module.doClickMore(fragment, v);
            }else {
                int viewType = dataItem.getViewType();
                SearchableContent module = getContentType(viewType);
                if(module == null){
                    Log.w(TAG, "processOnClick时，无效的viewType=" + viewType + "，通过它获取到的module=" + module + "!");
                    return;
                }
                module.doClick(fragment, holder, v, dataItem.getContentData());
            }
        });
    }

    private boolean checkPositionValid(int position){
        // Valid positions run from 0 to size-1, so no position is valid while the list is empty.
        return position >= 0 && position <= (results.size() - 1);
    }

    // 通过Item的ViewType获取数据条目内容类型
    private SearchableContent getContentType(int itemViewType){
        return this.searchableContent4ViewType.get(itemViewType);
    }
}
