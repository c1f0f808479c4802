package com.x52im.rainbowchat.im.dto;

import java.io.Serializable;

/**
 * A friend request as sent to the server (A asks to become B's friend): A's uid, B's uid and the
 * greeting A wrote.
 */
public class CMDBody4AddFriendRequest implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Uid of the user who asks (A). */
	private String localUserUid;
	/** Uid of the user asked (B). */
	private String friendUserUid;
	/** A's greeting. */
	private String desc;

	public String getLocalUserUid()
	{
		return localUserUid;
	}

	public void setLocalUserUid(String localUserUid)
	{
		this.localUserUid = localUserUid;
	}

	public String getFriendUserUid()
	{
		return friendUserUid;
	}

	public void setFriendUserUid(String friendUserUid)
	{
		this.friendUserUid = friendUserUid;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	@Override
	public String toString()
	{
		return "CMDBody4AddFriendRequest{localUserUid=" + localUserUid + ", friendUserUid=" + friendUserUid
				+ ", desc=" + desc + "}";
	}
}
