package com.braravex.y.logic.chat_root.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 名片消息（消息类型7）的内容：被分享用户的uid和昵称，以json形式作为消息内容发送。
 */
public class ContactMeta implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 被分享用户的uid */
	private String uid;
	/** 被分享用户的昵称 */
	private String nickName;

	public ContactMeta(String uid, String nickName)
	{
		this.uid = uid;
		this.nickName = nickName;
	}

	/**
	 * 从消息内容（json）中解析出名片对象。
	 *
	 * @return 内容为空或不是合法json时返回null
	 */
	public static ContactMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, ContactMeta.class);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}
}
