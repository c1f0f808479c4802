package com.x52im.rainbowchat.im.dto;

import java.io.Serializable;

/**
 * B's answer to A's friend request, as sent to the server (whether it agrees or rejects is the
 * message type): B's uid and nickname, and A's uid.
 */
public class CMDBody4ProcessFriendRequest implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Uid of the user who answers (B). */
	private String localUserUid;
	/** Nickname of the user who answers (B). */
	private String localUserNickName;
	/** Uid of the user who asked (A). */
	private String srcUserUid;

	public String getLocalUserUid()
	{
		return localUserUid;
	}

	public void setLocalUserUid(String localUserUid)
	{
		this.localUserUid = localUserUid;
	}

	public String getLocalUserNickName()
	{
		return localUserNickName;
	}

	public void setLocalUserNickName(String localUserNickName)
	{
		this.localUserNickName = localUserNickName;
	}

	public String getSrcUserUid()
	{
		return srcUserUid;
	}

	public void setSrcUserUid(String srcUserUid)
	{
		this.srcUserUid = srcUserUid;
	}

	@Override
	public String toString()
	{
		return "CMDBody4ProcessFriendRequest{localUserUid=" + localUserUid + ", localUserNickName="
				+ localUserNickName + ", srcUserUid=" + srcUserUid + "}";
	}
}
