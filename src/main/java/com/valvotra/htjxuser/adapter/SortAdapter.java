package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SortBean;

/**
 * Sort options of the buy-car list; the chosen one (non-empty type) is drawn in text007.
 */
public class SortAdapter extends BaseListAdapter<SortBean> {

    public SortAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvSort;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
            tvSort = convertView.findViewById(R.id.tv_sort);
            convertView.setTag(tvSort);
        } else {
            tvSort = (TextView) convertView.getTag();
        }
        SortBean item = list.get(position);
        tvSort.setText(item.getName());
        // Both branches set the colour, so a recycled row keeps no stale highlight.
        tvSort.setTextColor(mContext.getResources().getColor(TextUtils.isEmpty(item.getType()) ? R.color.text333 : R.color.text007));
        return convertView;
    }
}
