/*
 * Header row for group chats; it keeps the base class's empty bind.
 */
package com.braravex.y.logic.contact.viewholder.head;

import android.view.View;

/**
 * 朋友列表头部"群聊"item。
 */
public class GroupItemViewHolder extends HeaderItemViewHolder {

	public GroupItemViewHolder(View itemView) {
		super(itemView);
	}
}
