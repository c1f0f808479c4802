package com.x52im.mall.score.dto;

import java.io.Serializable;

/**
 * One top-up of a user's virtual tokens (points): who bought how many tokens, what was paid in
 * which currency and how, and when. Kept locally as JSON until the server has taken it.
 */
public class TokenRechangeHistory implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String user_uid;
	/** Tokens bought. */
	private String token_count;
	/** Money paid, as text. */
	private String pay_amount;
	/** Currency paid in: "0" US dollar, "1" yuan (as for orders). */
	private String pay_currency;
	/** How it was paid (e.g. the payment service's name). */
	private String recharge_type;
	/** The payment service's id for the payment. */
	private String pay_id;
	private String create_time;

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	public String getToken_count()
	{
		return token_count;
	}

	public void setToken_count(String token_count)
	{
		this.token_count = token_count;
	}

	public String getPay_amount()
	{
		return pay_amount;
	}

	public void setPay_amount(String pay_amount)
	{
		this.pay_amount = pay_amount;
	}

	public String getPay_currency()
	{
		return pay_currency;
	}

	public void setPay_currency(String pay_currency)
	{
		this.pay_currency = pay_currency;
	}

	public String getRecharge_type()
	{
		return recharge_type;
	}

	public void setRecharge_type(String recharge_type)
	{
		this.recharge_type = recharge_type;
	}

	public String getPay_id()
	{
		return pay_id;
	}

	public void setPay_id(String pay_id)
	{
		this.pay_id = pay_id;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}
}
