/*
 * Binds the left-hand category list of a two-pane shopping screen. Each row shows the category
 * name, and the item's click field decides whether the row looks selected.
 */
package com.valvotra.htjxuser.w.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ShoppingBean;

public class ShoppingLeftAdapter extends BaseQuickAdapter<ShoppingBean.DataBean, BaseViewHolder> {

    public ShoppingLeftAdapter() {
        super(R.layout.item_shop_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBean.DataBean item) {
        TextView tv_text = helper.getView(R.id.tv_text);
        View iv_left = helper.getView(R.id.iv_left);
        LinearLayout ln_bg = helper.getView(R.id.ln_bg);

        tv_text.setText(item.getName());
        // Any non-empty click value marks the row selected: white background and a visible
        // indicator. Null or empty gives the grey F7F7F7 background and hides the indicator with
        // INVISIBLE, which keeps its space so the text does not shift between states.
        if (TextUtils.isEmpty(item.getClick())){
            ln_bg.setBackgroundResource(R.color.color_F7F7F7);
            iv_left.setVisibility(View.INVISIBLE);
        }else {
            ln_bg.setBackgroundResource(R.color.white);
            iv_left.setVisibility(View.VISIBLE);

        }
    }
}
