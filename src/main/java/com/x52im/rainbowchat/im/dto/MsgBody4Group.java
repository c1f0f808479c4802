package com.x52im.rainbowchat.im.dto;

/**
 * The body of a group chat message: besides the root fields (t is the group id) it carries the
 * sender's nickname in the group and the fingerprint the sender gave the message (parentFp), by
 * which every member's copy of it can be found again (e.g. to revoke it).
 */
public class MsgBody4Group extends MsgBodyRoot
{
	private static final long serialVersionUID = 1L;

	/** Sender id used for notices that come from the server itself. */
	public static final String SYSTEM_SENDER_UID = "0";

	/** Sender's nickname (in the group). */
	private String nickName;
	/** Fingerprint the sender gave this message. */
	private String parentFp;

	/**
	 * A group chat body.
	 *
	 * @param msgType one of {@link MsgType}
	 * @param fromUid sender's uid
	 * @param nickName sender's nickname in the group
	 * @param toGid group id
	 * @param message content
	 * @param parentFp the fingerprint the sender gives the message
	 */
	public static MsgBody4Group constructGroupChatMsgBody(int msgType, String fromUid, String nickName
			, String toGid, String message, String parentFp)
	{
		MsgBody4Group body = new MsgBody4Group();
		body.setTy(msgType);
		body.setF(fromUid);
		body.setNickName(nickName);
		body.setT(toGid);
		body.setM(message);
		body.setParentFp(parentFp);
		return body;
	}

	/** A system notice for a group ({@link MsgType#TYPE_SYSTEAM$INFO}, sent by the server). */
	public static MsgBody4Group constructGroupSystenMsgBody(String toGid, String text)
	{
		return constructGroupChatMsgBody(MsgType.TYPE_SYSTEAM$INFO, SYSTEM_SENDER_UID, null, toGid, text, null);
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getParentFp()
	{
		return parentFp;
	}

	public void setParentFp(String parentFp)
	{
		this.parentFp = parentFp;
	}

	@Override
	public String toString()
	{
		return "MsgBody4Group{ty=" + ty + ", f=" + f + ", nickName=" + nickName + ", t=" + t
				+ ", parentFp=" + parentFp + ", m=" + m + "}";
	}
}
