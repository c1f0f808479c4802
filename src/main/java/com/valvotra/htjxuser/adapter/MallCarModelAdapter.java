/*
 * Builds list cells for car models from two parallel arrays, one of labels and one of drawable
 * resource ids. The single cell whose index matches the stored selection is highlighted. Callers
 * change the selection with setPosition, but the highlight only appears on cells that getView
 * rebuilds after that, so triggering a redraw is left to the caller.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvotra.htjxuser.R;

public class MallCarModelAdapter extends BaseAdapter {
    private Context context;

    private final LayoutInflater inflater;

    private String[] data;
    /**
     * Must be at least as long as data, since getView indexes it with the same position that
     * getCount bounds by data.length.
     */
    private int[] carIV;

    /**
     * Index of the selected cell. It starts at 0, so the first item is highlighted until
     * setPosition is called.
     */
    private int position;

    public MallCarModelAdapter(Context context, String[] data, int[] carIV) {
        this.context = context;
        this.data = data;
        this.carIV = carIV;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mall_model_list, null);
            // 初始化控件
            holder.content = (TextView) convertView.findViewById(R.id.tv_layout_one);
            holder.logo = convertView.  findViewById(R.id.item_mall_modelIV);
            holder.layout = convertView. findViewById(R.id.item_mall_model_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default look is reapplied on every bind because a recycled cell may still carry the
        // highlight from another position.
        holder.layout.setBackgroundResource(R.drawable.view_stroke_white);
        holder.content.setText(data[position]);
        holder.logo.setImageDrawable(context.getResources().getDrawable(carIV[position]));
        holder.content.setTextColor(ContextCompat.getColor(context,R.color.text333));

        // Compares the field with the parameter of the same name. For example, after
        // setPosition(2) only the third cell gets the theme text colour and stroke.
        if (this.position == position) {
            holder.content.setTextColor(ContextCompat.getColor(context,R.color.text007));
            holder.layout.setBackgroundResource(R.drawable.view_stroke_theme);
        }

        return convertView;
    }

    class ViewHolder {
        TextView content;
        LinearLayout layout;
        ImageView logo;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
