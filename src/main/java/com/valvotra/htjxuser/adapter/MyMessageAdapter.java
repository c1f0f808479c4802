/*
 * Fills ListView rows from the inherited list. Each row view and its holder are created once and
 * then recycled through the tag. Every call writes all four views, including the unread dot, so a
 * reused row never keeps the state of the message it last showed.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.MessageUserListApi;

/**
 * Messages of one type: title, content and time, with a dot while the message is unread
 * (isRead other than "1").
 */
public class MyMessageAdapter extends BaseListAdapter<MessageUserListApi.Bean> {

    public MyMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only for a new row. A recycled row gets its cached views back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageUserListApi.Bean item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(item.getCreateTime());
        // Calling equals on the literal "1" means a null isRead does not throw and counts as
        // unread, so the dot shows. Only exactly "1" hides it.
        holder.tvDot.setVisibility("1".equals(item.getIsRead()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvDot;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvDot = view.findViewById(R.id.tv_dot);
        }
    }
}
