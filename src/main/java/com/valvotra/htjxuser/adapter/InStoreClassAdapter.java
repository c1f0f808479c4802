/*
 * Renders each shop goods category as a row whose name opens ChannelListActivity and whose body is
 * a two-column nested grid of that category's children. A tap on the name passes the category id,
 * shop id and name as extras, and the nested InStoreClassChildAdapter also receives the parent
 * name.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.bean.InStoreClassBean;

public class InStoreClassAdapter extends BaseQuickAdapter<InStoreClassBean.ShopGoodsTypesBean, BaseViewHolder> {

    public InStoreClassAdapter() {
        super(R.layout.item_instoreclass);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InStoreClassBean.ShopGoodsTypesBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        tvName.setText(item.getName());
        // The listener captures the bound item, so rebinding a recycled row replaces it with a
        // listener for the new category.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChannelListActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("shopId", item.getShopId());
                intent.putExtra("groupName", item.getName());
                mContext.startActivity(intent);
            }
        });
        // A new layout manager and child adapter are created on every bind because the row may be
        // recycled for a different category.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(new InStoreClassChildAdapter(mContext, item.getChildren(), item.getName()));

    }
}
