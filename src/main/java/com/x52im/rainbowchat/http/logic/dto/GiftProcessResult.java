package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * The server's answer to a gift operation (sending a gift, turning gifts into points): a result
 * code and a value that goes with it, as text (the user's points after the operation).
 * Codes: 0 done, 1 the server failed to update its data, 2 not enough points, 3 another error.
 */
public class GiftProcessResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int resultCode;
	private String resultValue;

	public int getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public String getResultValue()
	{
		return resultValue;
	}

	public void setResultValue(String resultValue)
	{
		this.resultValue = resultValue;
	}

	@Override
	public String toString()
	{
		return "GiftProcessResult{resultCode=" + resultCode + ", resultValue=" + resultValue + "}";
	}
}
