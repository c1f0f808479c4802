/*
 * Fills ListView rows for message types from the inherited list, with views cached in a tag as
 * each row is created. Each call writes the title, latest content and time. It then shows or hides
 * the count badge, so a recycled row never keeps a stale badge.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.NoticeBean;

/**
 * One row per message type: its title, the latest message and its time, and the unread count as a
 * badge that is hidden at "0".
 */
public class MyNoticeAdapter extends BaseListAdapter<NoticeBean.DataBean> {

    public MyNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent but not attached, so the layout's own row parameters are
            // used.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_notice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeBean.DataBean item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(item.getCreateTime());
        // TextUtils.isEmpty also treats null as empty. So null, "" and "0" hide the badge, while
        // "12" shows it with that text as given.
        if (TextUtils.isEmpty(item.getNum()) || "0".equals(item.getNum())) {
            holder.tvNum.setVisibility(View.GONE);
        } else {
            // Visibility is set again here because a recycled row may have been hidden by a row
            // that had no count.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(item.getNum());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvNum;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvNum = view.findViewById(R.id.tv_num);
        }
    }
}
