package com.x52im.rainbowchat.im.dto;

import java.io.Serializable;

/**
 * The server's notice to a group's members that the group was renamed: the group id, the new name
 * and the text to show in the chat (e.g. "X changed the group name to ...").
 */
public class CMDBody4GroupNameChangedNotification implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String gid;
	/** The group's new name. */
	private String nnewGroupName;
	/** The notice text to show in the group chat. */
	private String notificationContent;

	public String getGid()
	{
		return gid;
	}

	public void setGid(String gid)
	{
		this.gid = gid;
	}

	public String getNnewGroupName()
	{
		return nnewGroupName;
	}

	public void setNnewGroupName(String nnewGroupName)
	{
		this.nnewGroupName = nnewGroupName;
	}

	public String getNotificationContent()
	{
		return notificationContent;
	}

	public void setNotificationContent(String notificationContent)
	{
		this.notificationContent = notificationContent;
	}

	@Override
	public String toString()
	{
		return "CMDBody4GroupNameChangedNotification{gid=" + gid + ", nnewGroupName=" + nnewGroupName
				+ ", notificationContent=" + notificationContent + "}";
	}
}
