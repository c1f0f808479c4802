/*
 * Holds the consignee part of an order as plain Java-serializable state, reached from SO through
 * its soConsigneeInfo field. Every field is a String with a bare getter and setter, so nothing is
 * checked, trimmed or defaulted, and any field may be null or empty until it is set.
 */
package com.x52im.mall.shop.dto;

import java.io.Serializable;

/**
 * Where and to whom an order is shipped: the consignee's name, country, city, address, post code,
 * mail and phone, and a free note.
 */
public class SOConsigneeInfo implements Serializable
{
	/**
	 * The fixed serialVersionUID keeps serialized copies readable only while the field layout
	 * stays compatible; changing it makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Surname and given name are kept apart, and this class has no method that joins them into a
	 * full name.
	 */
	private String consignee_surname;
	private String consignee_name;
	/** Country (id of a country choice). */
	private String country_of_consignee;
	private String city_of_consignee;
	private String addr_of_consignee;
	private String mail_of_consignee;
	/** Post code. */
	private String code_of_consignee;
	private String phone_of_consignee;
	/** Free note from the buyer. */
	private String appender;

	public String getConsignee_surname()
	{
		return consignee_surname;
	}

	public void setConsignee_surname(String consignee_surname)
	{
		this.consignee_surname = consignee_surname;
	}

	public String getConsignee_name()
	{
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name)
	{
		this.consignee_name = consignee_name;
	}

	public String getCountry_of_consignee()
	{
		return country_of_consignee;
	}

	/**
	 * Stores the country choice id as given, with no check that it names a known choice.
	 */
	public void setCountry_of_consignee(String country_of_consignee)
	{
		this.country_of_consignee = country_of_consignee;
	}

	public String getCity_of_consignee()
	{
		return city_of_consignee;
	}

	public void setCity_of_consignee(String city_of_consignee)
	{
		this.city_of_consignee = city_of_consignee;
	}

	public String getAddr_of_consignee()
	{
		return addr_of_consignee;
	}

	public void setAddr_of_consignee(String addr_of_consignee)
	{
		this.addr_of_consignee = addr_of_consignee;
	}

	public String getMail_of_consignee()
	{
		return mail_of_consignee;
	}

	public void setMail_of_consignee(String mail_of_consignee)
	{
		this.mail_of_consignee = mail_of_consignee;
	}

	public String getCode_of_consignee()
	{
		return code_of_consignee;
	}

	public void setCode_of_consignee(String code_of_consignee)
	{
		this.code_of_consignee = code_of_consignee;
	}

	public String getPhone_of_consignee()
	{
		return phone_of_consignee;
	}

	public void setPhone_of_consignee(String phone_of_consignee)
	{
		this.phone_of_consignee = phone_of_consignee;
	}

	public String getAppender()
	{
		return appender;
	}

	public void setAppender(String appender)
	{
		this.appender = appender;
	}
}
