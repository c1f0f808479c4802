package com.x52im.rainbowchat.im.dto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * What a revoke command says (the content of a {@link MsgType#TYPE_REVOKE} message), and what a
 * revoked message's stored text is replaced by: the fingerprint of the revoked message and, when
 * a group owner revokes another member's message, that member's uid and nickname.
 */
public class RevokedMeta implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Fingerprint of the revoked message (for a group message, the sender's parentFp). */
	private String fpForMessage;
	/** Uid of the revoked message's sender, when it is not the one revoking it (else null). */
	private String userUidForMessage;
	/** Nickname of the revoked message's sender, when it is not the one revoking it (else null). */
	private String nickNameForMessage;

	public RevokedMeta()
	{
	}

	public RevokedMeta(String fpForMessage, String userUidForMessage, String nickNameForMessage)
	{
		this.fpForMessage = fpForMessage;
		this.userUidForMessage = userUidForMessage;
		this.nickNameForMessage = nickNameForMessage;
	}

	/** The JSON text of a RevokedMeta; null for null. */
	public static String toJSON(RevokedMeta meta)
	{
		return meta == null ? null : new Gson().toJson(meta);
	}

	/** Reads a RevokedMeta from JSON text; null when the text is empty or not one. */
	public static RevokedMeta fromJSON(String json)
	{
		if (json == null || json.trim().length() == 0)
			return null;
		try
		{
			return new Gson().fromJson(json, RevokedMeta.class);
		}
		catch (JsonParseException e)
		{
			return null;
		}
	}

	public String getFpForMessage()
	{
		return fpForMessage;
	}

	public void setFpForMessage(String fpForMessage)
	{
		this.fpForMessage = fpForMessage;
	}

	public String getUserUidForMessage()
	{
		return userUidForMessage;
	}

	public void setUserUidForMessage(String userUidForMessage)
	{
		this.userUidForMessage = userUidForMessage;
	}

	public String getNickNameForMessage()
	{
		return nickNameForMessage;
	}

	public void setNickNameForMessage(String nickNameForMessage)
	{
		this.nickNameForMessage = nickNameForMessage;
	}

	@Override
	public String toString()
	{
		return "RevokedMeta{fpForMessage=" + fpForMessage + ", userUidForMessage=" + userUidForMessage
				+ ", nickNameForMessage=" + nickNameForMessage + "}";
	}
}
