package com.x52im.mall.shop.dto;

import java.io.Serializable;

/**
 * A good's feature picture, shown in the mall home page's picture carousel.
 */
public class Feature implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The good it shows. */
	private String device_id;
	/** Picture path, relative to the server's goods picture root. */
	private String pic_path;

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getPic_path()
	{
		return pic_path;
	}

	public void setPic_path(String pic_path)
	{
		this.pic_path = pic_path;
	}
}
