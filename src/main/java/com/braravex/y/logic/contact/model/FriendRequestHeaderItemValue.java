/*
 * Holds the unread friend-request count for the header row. FriendRequestItemViewHolder reads it,
 * and setUnreadCount updates the same object.
 */
package com.braravex.y.logic.contact.model;

/**
 * 朋友列表头部"好友验证"item的数据：未读的好友请求数。
 */
public class FriendRequestHeaderItemValue extends HeaderItemValue {
	/** 未读的好友请求数 */
	private int unreadCount = 0;

	public FriendRequestHeaderItemValue(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
