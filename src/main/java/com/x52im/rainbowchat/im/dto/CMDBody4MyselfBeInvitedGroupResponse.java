package com.x52im.rainbowchat.im.dto;

import com.x52im.rainbowchat.http.logic.dto.GroupEntity;

/**
 * The server's notice that the local user was added to a group: the group itself (so it can go
 * straight into the local group list) and the nickname of the member who invited the user.
 */
public class CMDBody4MyselfBeInvitedGroupResponse extends GroupEntity
{
	private static final long serialVersionUID = 1L;

	/** Nickname of the member who invited the local user. */
	private String initveBeNickName;

	public String getInitveBeNickName()
	{
		return initveBeNickName;
	}

	public void setInitveBeNickName(String initveBeNickName)
	{
		this.initveBeNickName = initveBeNickName;
	}

	@Override
	public String toString()
	{
		return super.toString() + "{initveBeNickName=" + initveBeNickName + "}";
	}
}
