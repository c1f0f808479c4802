package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * The data of a new account: filled from the register form and sent to the server, which answers
 * with the uid it gave the account (set back here for the "registered" screen).
 */
public class UserRegisterDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String user_uid;
	private String user_mail;
	private String user_psw;
	private String nickname;
	/** "1" man, "0" woman. */
	private String user_sex;

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	public String getUser_mail()
	{
		return user_mail;
	}

	public void setUser_mail(String user_mail)
	{
		this.user_mail = user_mail;
	}

	public String getUser_psw()
	{
		return user_psw;
	}

	public void setUser_psw(String user_psw)
	{
		this.user_psw = user_psw;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getUser_sex()
	{
		return user_sex;
	}

	public void setUser_sex(String user_sex)
	{
		this.user_sex = user_sex;
	}
}
