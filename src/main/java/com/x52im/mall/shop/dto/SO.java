package com.x52im.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sales order: its id, status, currency and total, when it was made, the shipping company, the
 * consignee and the order lines.
 */
public class SO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String order_id;
	/** Order status id ("0" not paid yet, "3" received and open for review, ...). */
	private String order_status;
	/** "0" US dollar, otherwise yuan. */
	private String order_currency;
	/** Order total, as text. */
	private String order_total;
	private String create_time;
	/** Shipping company id ("1" UPS). */
	private String transfer_id;
	private SOConsigneeInfo soConsigneeInfo;
	private ArrayList<SODetail> soDetails = new ArrayList<SODetail>();

	public String getOrder_id()
	{
		return order_id;
	}

	public void setOrder_id(String order_id)
	{
		this.order_id = order_id;
	}

	public String getOrder_status()
	{
		return order_status;
	}

	public void setOrder_status(String order_status)
	{
		this.order_status = order_status;
	}

	public String getOrder_currency()
	{
		return order_currency;
	}

	public void setOrder_currency(String order_currency)
	{
		this.order_currency = order_currency;
	}

	public String getOrder_total()
	{
		return order_total;
	}

	public void setOrder_total(String order_total)
	{
		this.order_total = order_total;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public String getTransfer_id()
	{
		return transfer_id;
	}

	public void setTransfer_id(String transfer_id)
	{
		this.transfer_id = transfer_id;
	}

	public SOConsigneeInfo getSoConsigneeInfo()
	{
		return soConsigneeInfo;
	}

	public void setSoConsigneeInfo(SOConsigneeInfo soConsigneeInfo)
	{
		this.soConsigneeInfo = soConsigneeInfo;
	}

	public ArrayList<SODetail> getSoDetails()
	{
		return soDetails;
	}

	public void setSoDetails(ArrayList<SODetail> soDetails)
	{
		this.soDetails = soDetails;
	}
}
