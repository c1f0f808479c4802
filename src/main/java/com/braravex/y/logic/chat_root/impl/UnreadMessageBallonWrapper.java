package com.braravex.y.logic.chat_root.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 聊天界面右下角的"新消息"气泡：列表未滚动到底部时，新收到的消息数显示在气泡上，点击气泡跳到最新消息。
 */
public abstract class UnreadMessageBallonWrapper {
	/** 气泡view（通常是一个按钮） */
	private View viewBallon = null;
	/** 未读的新消息数 */
	private int unreadCount = 0;

	public UnreadMessageBallonWrapper(Activity parentActivity, int ballonViewResId) {
		this.viewBallon = parentActivity.findViewById(ballonViewResId);
		if (this.viewBallon != null) {
			this.viewBallon.setOnClickListener(v -> {
				resetUnreadCount();
				fireOnClickBallon();
			});
		}
		refreshUI();
	}

	/**
	 * 增加未读数（有新消息而列表又没在底部时调用）。
	 */
	public void addUnreadCount(int count) {
		this.unreadCount += count;
		refreshUI();
	}

	/**
	 * 清零未读数并隐藏气泡。
	 */
	public void resetUnreadCount() {
		this.unreadCount = 0;
		refreshUI();
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	private void refreshUI() {
		if (viewBallon == null)
			return;
		if (unreadCount > 0) {
			if (viewBallon instanceof TextView)
				((TextView) viewBallon).setText((unreadCount > 99 ? "99+" : String.valueOf(unreadCount)) + "条新消息");
			viewBallon.setVisibility(View.VISIBLE);
		} else {
			viewBallon.setVisibility(View.GONE);
		}
	}

	/**
	 * 气泡被点击后的处理（通常是滚动到最后一条消息）。
	 */
	protected abstract void fireOnClickBallon();
}
