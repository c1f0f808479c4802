/*
 * Binds one store search result per row: the store logo and name go into the row, and a nested
 * vertical list is filled with a single entry, that same logo URL. Tapping the nested image checks
 * the "is_login" shared-preference flag. Without the flag the user is sent to LoginActivity; with
 * it StoreHomeActivity opens for the store's id.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;

import java.util.ArrayList;

public class SearchStoreNewAdapter extends BaseQuickAdapter<ActivityAreaSelectListApi.Bean, BaseViewHolder> {

    public SearchStoreNewAdapter() {
        super(R.layout.item_search_store);


    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityAreaSelectListApi.Bean item) {
        ImageView iv_store_logo = helper.getView(R.id.iv_store_logo);
        TextView tv_store_name = helper.getView(R.id.tv_store_name);
        GlideUtils.loadImageNet(mContext, item.getLogoUrl(), iv_store_logo);
        tv_store_name.setText(item.getName());
        RecyclerView rv_store_list = helper.getView(R.id.rv_store_list_commodity_photo);
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous store's nested list or click handler.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_store_list.setLayoutManager(layoutManager);
        StoreListCommodityPhotoAdapter adapter = new StoreListCommodityPhotoAdapter();
        rv_store_list.setAdapter(adapter);

        // The nested list holds exactly one element, the logo URL, so the strip shows a single
        // image that repeats the logo loaded above.
        ArrayList<String> list = new ArrayList<>();
        list.add(item.getLogoUrl());
        adapter.setNewData(list);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener captures this bind's item, so the id passed on is the store
                // currently shown in the row; the login flag is read at tap time, not at bind
                // time.
                if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                    Intent gotoWeChatLogin = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(gotoWeChatLogin);
                } else {
                    StoreHomeActivity.start(mContext, item.getId());
                }

            }
        });
    }
}
