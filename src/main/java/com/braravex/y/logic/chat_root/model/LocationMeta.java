package com.braravex.y.logic.chat_root.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 位置消息（类型8）的内容：位置标题、详细地址、经纬度和位置预览图文件名，以json形式作为消息内容。
 */
public class LocationMeta implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 位置标题（如POI名称） */
	private String locationTitle;
	/** 位置详细描述（如街道地址） */
	private String locationContent;
	/** 经度 */
	private double longitude;
	/** 纬度 */
	private double latitude;
	/** 位置预览图的文件名（上传到服务端的图片） */
	private String prewviewImgFileName;

	/**
	 * 从消息内容（json）中解析出位置信息。
	 *
	 * @return 内容为空或不是合法json时返回null
	 */
	public static LocationMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, LocationMeta.class);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getLocationTitle()
	{
		return locationTitle;
	}

	public void setLocationTitle(String locationTitle)
	{
		this.locationTitle = locationTitle;
	}

	public String getLocationContent()
	{
		return locationContent;
	}

	public void setLocationContent(String locationContent)
	{
		this.locationContent = locationContent;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public String getPrewviewImgFileName()
	{
		return prewviewImgFileName;
	}

	public void setPrewviewImgFileName(String prewviewImgFileName)
	{
		this.prewviewImgFileName = prewviewImgFileName;
	}
}
