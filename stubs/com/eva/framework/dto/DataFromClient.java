/**
 * Stand-in for the maker's EVA framework class com.eva.framework.dto.DataFromClient (not served on
 * any public registry): the request envelope sent to the HTTP REST server. A request names the
 * server-side processor, the job within it and the action, and carries one value (newData).
 * A plain bean, so Gson and fastjson both turn it into JSON and back.
 */
package com.eva.framework.dto;

import java.io.Serializable;

public class DataFromClient implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int processorId;
	private int jobDispatchId;
	private int actionId;
	private Object newData;

	/** A new, empty request, to be filled with the fluent setters. */
	public static DataFromClient n()
	{
		return new DataFromClient();
	}

	public int getProcessorId()
	{
		return processorId;
	}

	public DataFromClient setProcessorId(int processorId)
	{
		this.processorId = processorId;
		return this;
	}

	public int getJobDispatchId()
	{
		return jobDispatchId;
	}

	public DataFromClient setJobDispatchId(int jobDispatchId)
	{
		this.jobDispatchId = jobDispatchId;
		return this;
	}

	public int getActionId()
	{
		return actionId;
	}

	public DataFromClient setActionId(int actionId)
	{
		this.actionId = actionId;
		return this;
	}

	public Object getNewData()
	{
		return newData;
	}

	public DataFromClient setNewData(Object newData)
	{
		this.newData = newData;
		return this;
	}

	@Override
	public String toString()
	{
		return "DataFromClient{processorId=" + processorId + ", jobDispatchId=" + jobDispatchId
				+ ", actionId=" + actionId + ", newData=" + newData + "}";
	}
}
