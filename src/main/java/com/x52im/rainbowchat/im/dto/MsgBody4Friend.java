package com.x52im.rainbowchat.im.dto;

/**
 * The body of a one-to-one chat message between friends.
 */
public class MsgBody4Friend extends MsgBodyRoot
{
	private static final long serialVersionUID = 1L;

	/**
	 * A friend chat body.
	 *
	 * @param fromUid sender's uid
	 * @param toUid friend's uid
	 * @param message content
	 * @param msgType one of {@link MsgType}
	 */
	public static MsgBody4Friend constructFriendChatMsgBody(String fromUid, String toUid, String message, int msgType)
	{
		MsgBody4Friend body = new MsgBody4Friend();
		body.setF(fromUid);
		body.setT(toUid);
		body.setM(message);
		body.setTy(msgType);
		return body;
	}
}
