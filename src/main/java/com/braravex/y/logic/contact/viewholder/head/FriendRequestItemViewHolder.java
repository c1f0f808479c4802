/*
 * Header row for friend requests. It shows the unread count as a badge, and hides the badge when
 * the count yields no badge text.
 */
package com.braravex.y.logic.contact.viewholder.head;

import android.view.View;
import android.widget.TextView;

import com.android.ToolKits;
import com.braravex.y.logic.contact.model.FriendRequestHeaderItemValue;
import com.braravex.y.logic.contact.model.HeaderItemValue;
import com.valvotra.htjxuser.R;

/**
 * 朋友列表头部"好友验证"item：显示未读的好友请求数。
 */
public class FriendRequestItemViewHolder extends HeaderItemViewHolder {
	private TextView viewUnreadCount = null;

	public FriendRequestItemViewHolder(View itemView) {
		super(itemView);
		viewUnreadCount = itemView.findViewById(R.id.contact_item_header_friendreq_unreadView);
	}

	@Override
	public void bind(HeaderItemValue value) {
		if (viewUnreadCount == null)
			return;
		// Any other HeaderItemValue type, or null, counts as 0.
		int count = value instanceof FriendRequestHeaderItemValue ? ((FriendRequestHeaderItemValue) value).getUnreadCount() : 0;
		String str = ToolKits.getBadgeViewString(count);
		// Empty or null badge text hides the view and also clears its text, so a recycled holder
		// never keeps an old count.
		if (str != null && str.length() > 0) {
			viewUnreadCount.setVisibility(View.VISIBLE);
			viewUnreadCount.setText(str);
		} else {
			viewUnreadCount.setVisibility(View.GONE);
			viewUnreadCount.setText("");
		}
	}
}
