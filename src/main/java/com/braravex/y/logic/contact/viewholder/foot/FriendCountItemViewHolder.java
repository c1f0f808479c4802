/*
 * Footer row that writes the friend count, followed by a fixed suffix, into its count view.
 */
package com.braravex.y.logic.contact.viewholder.foot;

import android.view.View;
import android.widget.TextView;

import com.braravex.y.logic.contact.model.FooterItemValue;
import com.valvotra.htjxuser.R;

/**
 * 朋友列表尾部的好友总数item。
 */
public class FriendCountItemViewHolder extends FooterItemViewHolder {
	private TextView viewCount = null;

	public FriendCountItemViewHolder(View itemView) {
		super(itemView);
		viewCount = itemView.findViewById(R.id.contact_item_footer_countView);
	}

	@Override
	public void bind(FooterItemValue value, int friendCount) {
		// The view is looked up by id and may be absent from the layout; then bind does nothing.
		if (viewCount != null)
			viewCount.setText(friendCount + "位联系人");
	}
}
