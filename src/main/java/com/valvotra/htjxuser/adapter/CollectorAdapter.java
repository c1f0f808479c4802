/*
 * Binds each collector store's name, address and a platform checkbox image, rebuilt on every
 * getView so a recycled row matches its store. The adapter keeps no selection of its own: the tick
 * comes from isDefault, and a tap on an unticked row only passes the store's id to
 * CollectorActivity.editPerson, leaving the list unchanged until the activity reloads it.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.CollectorActivity;
import com.valvotra.htjxuser.bean.CollectorBean;

/**
 * Collector stores, one of which is the default ("1"). Ticking another row asks CollectorActivity
 * to make it the default; the activity then reloads the list.
 */
public class CollectorAdapter extends BaseListAdapter<CollectorBean.RowsBean> {

    public CollectorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collector, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectorBean.RowsBean item = list.get(position);
        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());
        // Only the exact string "1" ticks the box; null, empty or any other value shows it
        // unticked. It is final so the click listener sees this row's state as of this bind.
        final boolean isDefault = "1".equals(item.getIsDefault());
        holder.ivCheck.setImageResource(isDefault ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the default row does nothing, and so does any tap when the context is
                // not a CollectorActivity.
                if (!isDefault && mContext instanceof CollectorActivity) {
                    ((CollectorActivity) mContext).editPerson(item.getId());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        ImageView ivCheck;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvAddress = view.findViewById(R.id.tv_address);
            ivCheck = view.findViewById(R.id.iv_check);
        }
    }
}
