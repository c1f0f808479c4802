/*
 * Binds each staff member's name and phone with a platform checkbox image, all set again on every
 * getView so recycled rows show their own person. The tick is read from isCustomer and nothing is
 * stored in the adapter; a tap on an unticked row only hands the person's id to
 * CarKeepActivity.editPerson, and the list stays as it is until the activity reloads it.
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
import com.valvotra.htjxuser.activity.CarKeepActivity;
import com.valvotra.htjxuser.bean.DealerPersonalBean;

/**
 * The dealer's personnel. The ticked one ("1") is the car maintainer; ticking another asks
 * CarKeepActivity to switch it, and the activity reloads the list.
 */
public class DealerPersonalAdapter extends BaseListAdapter<DealerPersonalBean.RowsBean> {

    public DealerPersonalAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dealer_personal, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DealerPersonalBean.RowsBean item = list.get(position);
        holder.tvName.setText(item.getName());
        holder.tvPhone.setText(item.getPhone());
        // Only the exact string "1" counts as ticked, so null or empty shows an unticked box.
        // Final so the listener keeps this row's state as of this bind.
        final boolean isCustomer = "1".equals(item.getIsCustomer());
        holder.ivCheck.setImageResource(isCustomer ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ticked person does nothing, and any tap is ignored when the context
                // is not a CarKeepActivity.
                if (!isCustomer && mContext instanceof CarKeepActivity) {
                    ((CarKeepActivity) mContext).editPerson(item.getId());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        ImageView ivCheck;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvPhone = view.findViewById(R.id.tv_phone);
            ivCheck = view.findViewById(R.id.iv_check);
        }
    }
}
