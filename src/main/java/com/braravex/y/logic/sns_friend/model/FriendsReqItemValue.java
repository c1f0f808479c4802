/*
 * Holds one friend request for display: its message text, a long timestamp, an unread flag and the
 * sender's roster entry, with getters, setters and a formatted date string.
 */
package com.braravex.y.logic.sns_friend.model;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;

/**
 * 封装好友请求数据的Entity类。
 * 
 */
public class FriendsReqItemValue
{
	private String content = null;
	private long date = 0;
	private boolean unread = true;
	private RosterElementEntity userInfo = null;

	public FriendsReqItemValue(String content, long date, boolean unread, RosterElementEntity userInfo)
	{
		this.content = content;
		this.date = date;
		this.unread = unread;
		this.userInfo = userInfo;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public long getDate()
	{
		return date;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public RosterElementEntity getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(RosterElementEntity userInfo)
	{
		this.userInfo = userInfo;
	}

	public boolean isUnread()
	{
		return unread;
	}

	public void setUnread(boolean unread)
	{
		this.unread = unread;
	}

	/**
	 * The timestamp is converted and formatted through TimeToolKit on each call and the result is
	 * not stored, so a setDate call shows up on the next call.
	 */
	public String getDateHuman()
	{
		return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(this.date), false, false);
	}
}
