package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * One member of a group chat, as the server lists members: uid, nickname, the nickname used
 * inside the group and avatar file name. selected/editable are the member list screen's own state
 * (ticked for removal or transfer; whether it may be ticked) and are not sent.
 */
public class GroupMemberEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String g_id;
	private String user_uid;
	private String nickname;
	private String nickname_ingroup;
	private String userAvatarFileName;
	private transient boolean selected = false;
	private transient boolean editable = true;

	public String getG_id()
	{
		return g_id;
	}

	public void setG_id(String g_id)
	{
		this.g_id = g_id;
	}

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getNickname_ingroup()
	{
		return nickname_ingroup;
	}

	public void setNickname_ingroup(String nickname_ingroup)
	{
		this.nickname_ingroup = nickname_ingroup;
	}

	public String getUserAvatarFileName()
	{
		return userAvatarFileName;
	}

	public void setUserAvatarFileName(String userAvatarFileName)
	{
		this.userAvatarFileName = userAvatarFileName;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	@Override
	public String toString()
	{
		return "GroupMemberEntity{g_id=" + g_id + ", user_uid=" + user_uid + ", nickname=" + nickname
				+ ", nickname_ingroup=" + nickname_ingroup + "}";
	}
}
