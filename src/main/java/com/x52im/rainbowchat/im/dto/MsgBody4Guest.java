package com.x52im.rainbowchat.im.dto;

/**
 * The body of a guest (temporary) chat message, between users who are not friends; it carries the
 * sender's nickname, since the receiver has no friend entry to take it from.
 */
public class MsgBody4Guest extends MsgBodyRoot
{
	private static final long serialVersionUID = 1L;

	/** Sender's nickname. */
	private String nickName;

	/**
	 * A guest chat body.
	 *
	 * @param msgType one of {@link MsgType}
	 * @param srcUserUid sender's uid
	 * @param srcNickName sender's nickname
	 * @param toUid receiver's uid
	 * @param message content
	 */
	public static MsgBody4Guest constructGuestChatMsgBody(int msgType, String srcUserUid, String srcNickName
			, String toUid, String message)
	{
		MsgBody4Guest body = new MsgBody4Guest();
		body.setTy(msgType);
		body.setF(srcUserUid);
		body.setNickName(srcNickName);
		body.setT(toUid);
		body.setM(message);
		return body;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	@Override
	public String toString()
	{
		return "MsgBody4Guest{ty=" + ty + ", f=" + f + ", nickName=" + nickName + ", t=" + t + ", m=" + m + "}";
	}
}
