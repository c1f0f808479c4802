package com.x52im.mall.shop.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One line of an order, or of the shopping cart: which good in which colour, how many, at what
 * price, and whether the buyer has reviewed it yet.
 */
public class SODetail implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String device_id;
	private String color_id;
	private String color_desc;
	/** Quantity, as text. */
	private String purchase_quantity;
	/** Unit price, as text. */
	private String purchase_price;
	/** Line amount, as text; when not set it is price x quantity. */
	private String purchase_amount;
	/** "1" when the buyer has reviewed this line. */
	private String is_evaluate;

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getColor_id()
	{
		return color_id;
	}

	public void setColor_id(String color_id)
	{
		this.color_id = color_id;
	}

	public String getColor_desc()
	{
		return color_desc;
	}

	public void setColor_desc(String color_desc)
	{
		this.color_desc = color_desc;
	}

	public String getPurchase_quantity()
	{
		return purchase_quantity;
	}

	public void setPurchase_quantity(String purchase_quantity)
	{
		this.purchase_quantity = purchase_quantity;
	}

	public String getPurchase_price()
	{
		return purchase_price;
	}

	public void setPurchase_price(String purchase_price)
	{
		this.purchase_price = purchase_price;
	}

	/**
	 * The line amount: the one set, or else unit price x quantity with 2 decimals ("12.50" x "2"
	 * gives "25.00"); null when price or quantity is not a number.
	 */
	public String getPurchase_amount()
	{
		if (purchase_amount != null)
			return purchase_amount;
		try
		{
			return new BigDecimal(purchase_price.trim()).multiply(new BigDecimal(purchase_quantity.trim()))
					.setScale(2, RoundingMode.HALF_UP).toPlainString();
		}
		catch (RuntimeException notNumbers)
		{
			return null;
		}
	}

	public void setPurchase_amount(String purchase_amount)
	{
		this.purchase_amount = purchase_amount;
	}

	public String getIs_evaluate()
	{
		return is_evaluate;
	}

	public void setIs_evaluate(String is_evaluate)
	{
		this.is_evaluate = is_evaluate;
	}

	/** True when the buyer has reviewed this line (is_evaluate is "1"). */
	@JSONField(serialize = false)
	public boolean isEvaludated()
	{
		return "1".equals(is_evaluate);
	}
}
