package com.braravex.y.cache;

import java.util.Observable;

/**
 * 未处理的加好友请求的未读数管理者。未读数变化时（参数要求通知的）通知观察者，通知参数为新的未读数（Integer）。
 */
public class FriendsReqProvider extends Observable
{
	/** 未读的加好友请求数 */
	private int unreadCount = 0;

	public int getUnreadCount()
	{
		return unreadCount;
	}

	/**
	 * 设置未读数（不小于0）。
	 */
	public void setUnreadCount(int unreadCount, boolean notifyObserver)
	{
		this.unreadCount = Math.max(0, unreadCount);
		if (notifyObserver)
			notifyUnreadCountChanged();
	}

	/**
	 * 在未读数上增加delta（可为负）。
	 */
	public void addUnreadCount(int delta, boolean notifyObserver)
	{
		setUnreadCount(unreadCount + delta, notifyObserver);
	}

	/**
	 * 未读数加1（如收到新的加好友请求时）。
	 */
	public void incrementUnreadCount(boolean notifyObserver)
	{
		addUnreadCount(1, notifyObserver);
	}

	/**
	 * 未读数清零。
	 */
	public void clearUnreadCount(boolean notifyObserver)
	{
		setUnreadCount(0, notifyObserver);
	}

	private void notifyUnreadCountChanged()
	{
		setChanged();
		notifyObservers(unreadCount);
	}
}
