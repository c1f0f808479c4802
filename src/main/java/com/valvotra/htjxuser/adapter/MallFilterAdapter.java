package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvotra.htjxuser.R;

/**
 * Text-only filter options with one highlighted position, like MallCarModelAdapter without icons.
 */
public class MallFilterAdapter extends BaseAdapter {
    private Context context;

    private final LayoutInflater inflater;

    private String[] data;

    /**
     * Index of the highlighted item. It starts at 0, so the first option is highlighted until
     * setPosition is called.
     */
    private int position;

    public MallFilterAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mall_filter_list, null);
            holder.content = (TextView) convertView.findViewById(R.id.tv_layout_one);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(data[position]);
        // The plain look is applied first, because a reused view may still be highlighted.
        holder.content.setBackgroundResource(R.drawable.view_stroke_white);
        holder.content.setTextColor(ContextCompat.getColor(context, R.color.text333));
        if (this.position == position) {
            holder.content.setBackgroundResource(R.drawable.view_stroke_theme);
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.text007));
        }
        return convertView;
    }

    class ViewHolder {
        TextView content;
    }

    /**
     * Only stores the index; the caller redraws the grid.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
