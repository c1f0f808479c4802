package com.x52im.rainbowchat.common.dto;

import java.io.Serializable;

/**
 * The server's answer to "is there a newer Android client?" (sent at login and on the manual
 * check): whether to update, and the newest APK's version code, size in bytes and download URL.
 */
public class AutoUpdateInfoFromServer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean needUpdate;
	private int latestClientAPKVercionCode;
	private long latestClientAPKFileSize;
	private String latestClientAPKURL;

	public boolean isNeedUpdate()
	{
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate)
	{
		this.needUpdate = needUpdate;
	}

	public int getLatestClientAPKVercionCode()
	{
		return latestClientAPKVercionCode;
	}

	public void setLatestClientAPKVercionCode(int latestClientAPKVercionCode)
	{
		this.latestClientAPKVercionCode = latestClientAPKVercionCode;
	}

	public long getLatestClientAPKFileSize()
	{
		return latestClientAPKFileSize;
	}

	public void setLatestClientAPKFileSize(long latestClientAPKFileSize)
	{
		this.latestClientAPKFileSize = latestClientAPKFileSize;
	}

	public String getLatestClientAPKURL()
	{
		return latestClientAPKURL;
	}

	public void setLatestClientAPKURL(String latestClientAPKURL)
	{
		this.latestClientAPKURL = latestClientAPKURL;
	}

	@Override
	public String toString()
	{
		return "AutoUpdateInfoFromServer{needUpdate=" + needUpdate + ", latestClientAPKVercionCode="
				+ latestClientAPKVercionCode + ", latestClientAPKFileSize=" + latestClientAPKFileSize
				+ ", latestClientAPKURL=" + latestClientAPKURL + "}";
	}
}
