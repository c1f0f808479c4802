/*
 * Binds right-hand category blocks of a two-pane shopping screen. Each block shows its
 * sub-category name above a nested three-column grid, which a ShoppingSecondAdapter fills from
 * that sub-category's children list, with the block's name also passed to it.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.ShoppingSecondAdapter;
import com.valvotra.htjxuser.bean.ShoppingBean;

public class ShoppingRightNewAdapter extends BaseQuickAdapter<ShoppingBean.DataBean.ChildrenBeanX, BaseViewHolder> {




    public ShoppingRightNewAdapter(){
        super(R.layout.item_shop_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBean.DataBean.ChildrenBeanX item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        RecyclerView mRecyclerView = helper.getView(R.id.recycler_view);

        tv_name.setText(item.getName());
        // A new grid manager and a new ShoppingSecondAdapter are created on every bind, so a
        // recycled block always shows the current item's children rather than the previous item's.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ShoppingSecondAdapter secondAdapter = new ShoppingSecondAdapter(mContext, item.getChildren(),item.getName());
        mRecyclerView.setAdapter(secondAdapter);



    }
}
