package com.braravex.y;

/**
 * 全局常量定义。
 */
public class Const
{
	/** 聊天类型：好友聊天（一对一） */
	public static final String CHAT_TYPE_FREIDN$CHAT = "friendChat";
	/** 聊天类型：群聊 */
	public static final String CHAT_TYPE_GROUP$CHAT = "groupChat";
	/** 聊天类型：陌生人（临时）聊天 */
	public static final String CHAT_TYPE_GUEST$CHAT = "guestChat";
}
