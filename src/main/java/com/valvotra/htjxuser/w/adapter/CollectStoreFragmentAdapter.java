/*
 * Binds a collected shop: its logo and name at the top, then a nested vertical list holding a
 * single entry, the same logo URL, drawn by StoreListCommodityPhotoAdapter. Tapping that entry
 * sends a guest to the login screen and a logged-in user to the shop's home page.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.api.CollectionListApi;

import java.util.ArrayList;

public class CollectStoreFragmentAdapter extends BaseQuickAdapter<CollectionListApi.Bean.RowsBean, BaseViewHolder> {


    public CollectStoreFragmentAdapter() {
        super(R.layout.item_collect_store_fragment);

    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListApi.Bean.RowsBean item) {
        ImageView ivStoreLogo = helper.getView(R.id.iv_store_logo);
        TextView tvStoreName = helper.getView(R.id.tv_store_name);
        GlideUtils.loadImageNet(mContext, item.getShopVO().getLogoUrl(), ivStoreLogo);
        tvStoreName.setText(item.getShopVO().getName());
        RelativeLayout relCollectStore = helper.getView(R.id.rel_collect_store);

        RecyclerView rvStoreListPhoto = helper.getView(R.id.rv_store_list_commodity_photo);
        // A new layout manager and a new inner adapter are created on every bind, so a recycled
        // row drops whatever the previous shop's inner list held.
        rvStoreListPhoto.setLayoutManager(new LinearLayoutManager(mContext));
        StoreListCommodityPhotoAdapter adapter = new StoreListCommodityPhotoAdapter();
        rvStoreListPhoto.setAdapter(adapter);
        ArrayList<String> list = new ArrayList<>();
        list.add(item.getShopVO().getLogoUrl());
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login state is read from the "is_login" shared-preference flag; when it is false
                // the method returns after starting LoginActivity, so a guest never reaches the
                // shop page.
                if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // The shop id comes from the item captured when this row was bound.
                StoreHomeActivity.start(mContext, item.getShopVO().getId());
            }
        });


    }
}
