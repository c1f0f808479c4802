/*
 * Fills one row per dealer car from the list held by BaseListAdapter, reusing each row's
 * ViewHolder through the view tag. The tab value in type decides only whether the sold button
 * shows. Both buttons go through confirm, which builds a DealerEvent and posts it on the default
 * EventBus only after the user presses 确认. Nothing in the list is changed here, so a sold or
 * deleted car stays on screen until the list is reloaded.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.EventBus.DealerEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.CarDealerListBean;

import org.greenrobot.eventbus.EventBus;

/**
 * A dealer's cars for one status tab. type is the tab's isSale value: "1" on sale, "2" in review,
 * "4" sold. The row buttons only post a DealerEvent; DealerFragment sends the request and reloads.
 */
public class CarDealerAdapter extends BaseListAdapter<CarDealerListBean.RowsBean> {

    /**
     * Fixed for the adapter's life and compared with "1" on every bind.
     */
    private String type;

    public CarDealerAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_dealer, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners are set again on every call, so a recycled row always acts on the car at
        // this position and not on the one it showed before.
        final CarDealerListBean.RowsBean item = list.get(position);
        GlideUtils.loadRoundImage(mContext, item.getCoverUrl(), holder.ivImg);
        holder.tvName.setText(item.getCarModelName());
        holder.tvMoney.setText(item.getSalePrice() + "万");
        // Joins first registration time and mileage with one space, e.g. a mileage of 3.2 gives
        // "<firstTime> 3.2万公里".
        holder.tvTime.setText(item.getFirstTime() + " " + item.getMileage() + "万公里");
        // Only a car on sale can be marked as sold; every tab may delete.
        holder.tvSold.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        holder.tvSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "4" is the sold tab's isSale value, so the event carries the status the car
                // moves to.
                confirm("确认该车辆已售出?", MessageEvent.DEALER, item.getId(), "4");
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs no new status, so the event's type is null.
                confirm("确认删除该车辆?", MessageEvent.DELETE, item.getId(), null);
            }
        });
        return convertView;
    }

    /**
     * The three values are final so the dialog's listener can read them after this method returns;
     * the cancel button has no listener and only closes the dialog, so nothing is posted.
     */
    private void confirm(String message, final MessageEvent event, final String id, final String isSale) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DealerEvent dealerEvent = new DealerEvent();
                        dealerEvent.event = event;
                        dealerEvent.id = id;
                        dealerEvent.type = isSale;
                        EventBus.getDefault().post(dealerEvent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvMoney;
        TextView tvTime;
        TextView tvSold;
        TextView tvDelete;

        ViewHolder(View view) {
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvMoney = view.findViewById(R.id.tv_money);
            tvTime = view.findViewById(R.id.tv_time);
            tvSold = view.findViewById(R.id.tv_sold);
            tvDelete = view.findViewById(R.id.tv_delete);
        }
    }
}
