/*
 * Binds one cart row per shop, each holding a nested RecyclerView of that shop's cart entries
 * driven by ShopCarChildAdapter. On every bind the shop's selected flag is recomputed from its
 * entries and written back into the item, and the check image follows that flag. Checkbox taps are
 * passed to the hosting ShopCarActivity: through editData with all entry ids when the shop's type
 * is empty, and otherwise through setDelete followed by a local refresh. Because mContext is cast
 * to that activity, the adapter must be used inside it. Tapping the shop name opens the store page
 * after a login check, and tapping an entry opens its product detail page.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.bean.ShopCarBean;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseQuickAdapter<ShopCarBean.ShopsBean, BaseViewHolder> {
    public ShopCarAdapter() {
        super(R.layout.item_shop_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarBean.ShopsBean item) {
        ImageView iv_sel = helper.getView(R.id.iv_sel);
        TextView tv_name = helper.getView(R.id.tv_name);
        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
        tv_name.setText(item.getName());
        // A new layout manager and child adapter are created on every bind, so a recycled row
        // keeps nothing from the shop it showed before.
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        // The child adapter is given this shop's adapter position at bind time.
        ShopCarChildAdapter shopCarChildAdapter = new ShopCarChildAdapter(helper.getAdapterPosition());
        shopCarChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is read from the child adapter's own data, which is the list set by
                // setNewData just below.
                ShopCarBean.ShopsBean.ShoppingCartsBean model = (ShopCarBean.ShopsBean.ShoppingCartsBean) shopCarChildAdapter.getData().get(position);
                CommodityDetailActivity.start(mContext, model.getSpuId());
            }
        });
        recycler_view.setAdapter(shopCarChildAdapter);
        shopCarChildAdapter.setNewData(item.getShoppingCarts());
        int sel_count = 0;

        // The shop is marked selected only when every cart entry is selected
        for (int selIndex = 0; selIndex < item.getShoppingCarts().size(); selIndex++) {
            // Flags are strings and only "1" counts. Example: entry flags 1, 2, 1 give sel_count
            // 2, which is not 3, so the shop becomes "2".
            if (item.getShoppingCarts().get(selIndex).getIsSelected().equals("1")) {
                sel_count = sel_count + 1;
            }
        }
        // With no entries both sides are 0, so an empty shop is marked "1". The result is stored
        // on the item, and the click handler below reads it from there.
        if (sel_count == item.getShoppingCarts().size()) {
            item.setIsSelected("1");
        } else {
            item.setIsSelected("2");
        }
        if (item.getIsSelected().equals("1")) {
            iv_sel.setSelected(true);
        } else {
            iv_sel.setSelected(false);
        }


        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the "is_login" preference is not set, the login screen opens instead and the
                // store page is not started.
                if (!Utils.getSharedPreferencesBoolean(mContext, "is_login")) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                StoreHomeActivity.start(mContext, item.getId());
            }
        });
        iv_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and "" as empty, and either one picks the
                // editData path.
                if (TextUtils.isEmpty(item.getType())) {
                    ArrayList<String> ids = new ArrayList<>();
                    // A fully selected shop sends "0" with every entry id and any other shop sends
                    // "1", so one tap toggles every entry at once; on this path the adapter
                    // changes no flags itself.
                    if (item.getIsSelected().equals("1")) {
                        for (int selIndex = 0; selIndex < item.getShoppingCarts().size(); selIndex++) {
                            ids.add(item.getShoppingCarts().get(selIndex).getId());
                        }
                        ((ShopCarActivity) mContext).editData("0", "", ids);
                    } else {
                        for (int selIndex = 0; selIndex < item.getShoppingCarts().size(); selIndex++) {
                            ids.add(item.getShoppingCarts().get(selIndex).getId());
                        }
                        ((ShopCarActivity) mContext).editData("1", "", ids);
                    }
                } else {
                    // setDelete is called once per entry, each time with the same shop position,
                    // -1 and "2" for a selected shop or "1" otherwise.
                    if (item.getIsSelected().equals("1")) {
                        for (int selIndex = 0; selIndex < item.getShoppingCarts().size(); selIndex++) {
                            ((ShopCarActivity) mContext).setDelete(helper.getAdapterPosition(), -1, "2");
                        }
                    } else {
                        for (int selIndex = 0; selIndex < item.getShoppingCarts().size(); selIndex++) {
                            ((ShopCarActivity) mContext).setDelete(helper.getAdapterPosition(), -1, "1");
                        }
                    }
                    // Redrawing rebinds the rows, so the shop flag is recomputed from the entries'
                    // current flags.
                    notifyDataSetChanged();
                }

            }
        });
    }
}
