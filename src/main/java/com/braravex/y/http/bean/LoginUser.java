/*
 * Holds the login request fields sent to the HTTP server: login name, password, push token, client
 * version, device info JSON and OS type. Each field is a plain String behind a getter and setter,
 * with no validation or defaults. Implementing Serializable lets a whole instance be serialized as
 * one object.
 */
package com.braravex.y.http.bean;

import java.io.Serializable;

/**
 * 登录请求的参数封装（提交给HTTP服务端的登录信息）。
 */
public class LoginUser implements Serializable
{
	/**
	 * Fixed at 1, so instances serialized earlier still deserialize as long as this value is not
	 * changed.
	 */
	private static final long serialVersionUID = 1L;

	/** 登录名（uid或邮箱） */
	private String loginName;
	/** 登录密码 */
	private String loginPsw;
	/** 推送用的设备token */
	private String tokenA;
	/** 客户端app版本号 */
	private String clientVersion;
	/** 终端设备信息（json） */
	private String deviceInfo;
	/** 操作系统平台："0"表示Android */
	private String osType;

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public String getLoginPsw()
	{
		return loginPsw;
	}

	public void setLoginPsw(String loginPsw)
	{
		this.loginPsw = loginPsw;
	}

	public String getTokenA()
	{
		return tokenA;
	}

	public void setTokenA(String tokenA)
	{
		this.tokenA = tokenA;
	}

	public String getClientVersion()
	{
		return clientVersion;
	}

	public void setClientVersion(String clientVersion)
	{
		this.clientVersion = clientVersion;
	}

	public String getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public String getOsType()
	{
		return osType;
	}

	public void setOsType(String osType)
	{
		this.osType = osType;
	}
}
