/*
 * Fills the left category ListView from the inherited list, with views cached in a tag as each row
 * is created. Selection comes only from each bean's click field, set by the caller before the list
 * is redrawn. Both the background and the marker are set on every call, so recycled rows show the
 * right state.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ShoppingBean;

/**
 * Left category column of the shop page, the ListView form of ShoppingLeftAdapter: the chosen
 * category (non-empty click) has a white background and a marker.
 */
public class ShoppingAdapter extends BaseListAdapter<ShoppingBean.DataBean> {

    public ShoppingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is built once per new row. A recycled row reuses it from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_left, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingBean.DataBean item = list.get(position);
        holder.tvText.setText(item.getName());
        // TextUtils.isEmpty counts null as empty, so any row whose click field is null or "" is
        // drawn as not chosen.
        if (TextUtils.isEmpty(item.getClick())) {
            holder.lnBg.setBackgroundResource(R.color.color_F7F7F7);
            // INVISIBLE keeps the marker's space, so the text does not shift.
            holder.ivLeft.setVisibility(View.INVISIBLE);
        } else {
            // Setting the background here too is needed because the row may be a recycled unchosen
            // one.
            holder.lnBg.setBackgroundResource(R.color.white);
            holder.ivLeft.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvText;
        View ivLeft;
        LinearLayout lnBg;

        ViewHolder(View view) {
            tvText = view.findViewById(R.id.tv_text);
            ivLeft = view.findViewById(R.id.iv_left);
            lnBg = view.findViewById(R.id.ln_bg);
        }
    }
}
