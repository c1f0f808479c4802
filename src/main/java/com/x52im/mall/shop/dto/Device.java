package com.x52im.mall.shop.dto;

import java.io.Serializable;

/**
 * A good sold in the mall (a device): its id, short name, description, price, picture, whom it is
 * made for, and the feature picture shown on the home page (may be null).
 */
public class Device implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String device_id;
	private String device_short_name;
	private String device_desc;
	/** Sale price, as text. */
	private String sale_price;
	/** Picture path, relative to the server's goods picture root. */
	private String pic_path;
	/** Whom it is made for (id of a sex choice). */
	private String for_sex;
	private Feature feature;

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getDevice_short_name()
	{
		return device_short_name;
	}

	public void setDevice_short_name(String device_short_name)
	{
		this.device_short_name = device_short_name;
	}

	public String getDevice_desc()
	{
		return device_desc;
	}

	public void setDevice_desc(String device_desc)
	{
		this.device_desc = device_desc;
	}

	public String getSale_price()
	{
		return sale_price;
	}

	public void setSale_price(String sale_price)
	{
		this.sale_price = sale_price;
	}

	public String getPic_path()
	{
		return pic_path;
	}

	public void setPic_path(String pic_path)
	{
		this.pic_path = pic_path;
	}

	public String getFor_sex()
	{
		return for_sex;
	}

	public void setFor_sex(String for_sex)
	{
		this.for_sex = for_sex;
	}

	public Feature getFeature()
	{
		return feature;
	}

	public void setFeature(Feature feature)
	{
		this.feature = feature;
	}
}
