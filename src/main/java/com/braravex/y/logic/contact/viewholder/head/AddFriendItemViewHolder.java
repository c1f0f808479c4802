/*
 * Header row for adding a friend; it keeps the base class's empty bind.
 */
package com.braravex.y.logic.contact.viewholder.head;

import android.view.View;

/**
 * 朋友列表头部"添加朋友"item。
 */
public class AddFriendItemViewHolder extends HeaderItemViewHolder {

	public AddFriendItemViewHolder(View itemView) {
		super(itemView);
	}
}
