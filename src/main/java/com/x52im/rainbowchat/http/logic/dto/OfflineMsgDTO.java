package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * One chat message the server kept while the user was offline, as its offline-message query
 * returns it: who sent it to whom (a friend, a guest or a group), its type and content, the
 * fingerprint of the original packet and the time it was stored.
 */
public class OfflineMsgDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Sender's uid. */
	private String user_uid;
	/** Receiver's uid (the local user). */
	private String friend_user_uid;
	/** Chat type as text: "0" friend, "1" guest (temporary) chat, "2" group. */
	private String chat_type;
	/** Message type (see MsgType). */
	private int msg_type;
	/** Message content. */
	private String msg_content;
	/** Fingerprint of the message's original packet. */
	private String msg_content2;
	/** When the server stored the message, ms since 1970, as text. */
	private String history_time2;
	/** Sender's nickname. */
	private String nickName;
	/** For a group message: the group's id and name. */
	private String group_id;
	private String group_name;
	/** For a group message: the fingerprint its sender gave it. */
	private String parent_fp;

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	public String getFriend_user_uid()
	{
		return friend_user_uid;
	}

	public void setFriend_user_uid(String friend_user_uid)
	{
		this.friend_user_uid = friend_user_uid;
	}

	public String getChat_type()
	{
		return chat_type;
	}

	public void setChat_type(String chat_type)
	{
		this.chat_type = chat_type;
	}

	public int getMsg_type()
	{
		return msg_type;
	}

	public void setMsg_type(int msg_type)
	{
		this.msg_type = msg_type;
	}

	public String getMsg_content()
	{
		return msg_content;
	}

	public void setMsg_content(String msg_content)
	{
		this.msg_content = msg_content;
	}

	public String getMsg_content2()
	{
		return msg_content2;
	}

	public void setMsg_content2(String msg_content2)
	{
		this.msg_content2 = msg_content2;
	}

	public String getHistory_time2()
	{
		return history_time2;
	}

	public void setHistory_time2(String history_time2)
	{
		this.history_time2 = history_time2;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getGroup_id()
	{
		return group_id;
	}

	public void setGroup_id(String group_id)
	{
		this.group_id = group_id;
	}

	public String getGroup_name()
	{
		return group_name;
	}

	public void setGroup_name(String group_name)
	{
		this.group_name = group_name;
	}

	public String getParent_fp()
	{
		return parent_fp;
	}

	public void setParent_fp(String parent_fp)
	{
		this.parent_fp = parent_fp;
	}

	@Override
	public String toString()
	{
		return "OfflineMsgDTO{user_uid=" + user_uid + ", friend_user_uid=" + friend_user_uid
				+ ", chat_type=" + chat_type + ", msg_type=" + msg_type + ", group_id=" + group_id
				+ ", history_time2=" + history_time2 + ", msg_content2=" + msg_content2 + "}";
	}
}
