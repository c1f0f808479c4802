/*
 * Holds one catalogue gift's fields as strings (identifier, name, price, dialogue text, drawable
 * resource name) plus a validity flag. Price is stored as the raw string and converted to int only
 * when it is read.
 */
package com.braravex.y.logic.chat_friend.gift.model;

import com.eva.epc.common.util.CommonUtils;

public class Gift {

	private String gift_ident;
	private String gift_name;
	private String price;
	private String res_dialogue;

	private String res_drawable_id;
	/**
	 * New gifts start with the flag "1". Neither loader here sets it, so loaded gifts keep this
	 * default.
	 */
	private String is_valid = "1";




	public String getGift_ident() {
		return gift_ident;
	}

	public void setGift_ident(String gift_ident) {
		this.gift_ident = gift_ident;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	/**
	 * The string is parsed on every call through CommonUtils.getIntValue, so the int depends on
	 * whatever string setPrice last stored.
	 */
	public int getPrice() {
		return CommonUtils.getIntValue(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRes_drawable_id() {
		return res_drawable_id;
	}

	public void setRes_drawable_id(String res_drawable_id) {
		this.res_drawable_id = res_drawable_id;
	}

	public String getRes_dialogue() {
		return res_dialogue;
	}

	public void setRes_dialogue(String res_dialogue) {
		this.res_dialogue = res_dialogue;
	}

}
