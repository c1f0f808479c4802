/**
 * Stand-in for the maker's EVA framework class com.eva.framework.dto.DataFromServer (not served on
 * any public registry): the answer envelope from the HTTP REST server, a success flag and one
 * return value (for the IM a JSON string; for the mall the objects asked for). A plain bean, so
 * Gson and fastjson both turn it into JSON and back.
 */
package com.eva.framework.dto;

import java.io.Serializable;

public class DataFromServer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean success;
	private Object returnValue;

	/** An unsuccessful answer with no return value, for requests that could not be made. */
	public static DataFromServer createDefaultFailed()
	{
		return new DataFromServer().setSuccess(false);
	}

	public boolean isSuccess()
	{
		return success;
	}

	public DataFromServer setSuccess(boolean success)
	{
		this.success = success;
		return this;
	}

	public Object getReturnValue()
	{
		return returnValue;
	}

	public DataFromServer setReturnValue(Object returnValue)
	{
		this.returnValue = returnValue;
		return this;
	}

	@Override
	public String toString()
	{
		return "DataFromServer{success=" + success + ", returnValue=" + returnValue + "}";
	}
}
