/*
 * Drop-down panel that lists sort options in a RecyclerView and reports the chosen one. The host
 * supplies the options with setList before the panel is created, and onCreate hands that list to
 * the adapter. A tap marks only the tapped option through setX, closes the panel and passes that
 * option's name and type to OnSortOnclick.
 */
package com.valvotra.htjxuser.w.custom;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.adapter.SortAdapter;
import com.valvotra.htjxuser.w.bean.SortBean;

import java.util.List;

public class SortPartShadowPopupView extends PartShadowPopupView {

    RecyclerView recycler_sort;
    SortAdapter sortAdapter;
    Context context;
    List<SortBean> sort;


    /**
     * 加载布局  sort_part_shadow_popup.xml
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.sort_part_shadow_popup;
    }


    public SortPartShadowPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only stores the list; it reaches the adapter when onCreate runs, so call it before the panel
     * is first shown.
     */
    public void setList(List<SortBean> list) {
        sort = list;
    }

    /**
     * Pushes the list straight to the adapter, so it works only after onCreate has created
     * sortAdapter.
     */
    public void setREf(List<SortBean> list) {
        sort = list;
        sortAdapter.setNewData(sort);
    }

    /**
     * 创建弹窗
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        recycler_sort = findViewById(R.id.recycler_sort);
        recycler_sort.setLayoutManager(new LinearLayoutManager(context));
        sortAdapter = new SortAdapter(R.layout.item_sort);
        recycler_sort.setAdapter(sortAdapter);
        sortAdapter.setNewData(sort);
        Log.e("tag", "CustomPartShadowPopupView onCreate");
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, taps change nothing, not even the selection flags.
                if (onSortOnclick != null) {
                    // Clears every flag first so that exactly one option, the tapped one, ends up
                    // selected.
                    for (int i = 0; sort.size() > i; i++) {
                        sort.get(i).setX(false);
                    }
                    sort.get(position).setX(true);
                    sortAdapter.setNewData(sort);
                    dismiss();
                    // The tapped option's getSortName is passed as the first argument and its
                    // getSortType as the second.
                    onSortOnclick.onCompleteClick(sortAdapter.getData().get(position).getSortName(), sortAdapter.getData().get(position).getSortType());
                }
            }

        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    //自定义一个接口，让activity实现
    public interface OnSortOnclick {
        void onCompleteClick(String sortType, String type);

        void onResetClick();
    }

    private OnSortOnclick onSortOnclick;

    public void setOnSortOnclick(OnSortOnclick onClick) {
        this.onSortOnclick = onClick;
    }


}
