package com.x52im.rainbowchat.im.dto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * The body of a chat message as it travels inside an IM packet, in JSON: its type (see
 * {@link MsgType}), who sent it, to whom and the content. The friend, group and guest bodies
 * extend it.
 */
public class MsgBodyRoot implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Message type, one of {@link MsgType}. */
	protected int ty;
	/** Sender's uid ("from"). */
	protected String f;
	/** Receiver: a uid, or a group id for group messages ("to"). */
	protected String t;
	/** Content ("message"): text, or a file name / meta JSON, depending on ty. */
	protected String m;

	/**
	 * Reads the JSON text of a message body as a sender wrote it.
	 *
	 * @return the body; null when the text is empty or not a message body
	 */
	public static MsgBodyRoot parseFromSender(String json)
	{
		if (json == null || json.trim().length() == 0)
			return null;
		try
		{
			return new Gson().fromJson(json, MsgBodyRoot.class);
		}
		catch (JsonParseException e)
		{
			return null;
		}
	}

	public int getTy()
	{
		return ty;
	}

	public void setTy(int ty)
	{
		this.ty = ty;
	}

	public String getF()
	{
		return f;
	}

	public void setF(String f)
	{
		this.f = f;
	}

	public String getT()
	{
		return t;
	}

	public void setT(String t)
	{
		this.t = t;
	}

	public String getM()
	{
		return m;
	}

	public void setM(String m)
	{
		this.m = m;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{ty=" + ty + ", f=" + f + ", t=" + t + ", m=" + m + "}";
	}
}
