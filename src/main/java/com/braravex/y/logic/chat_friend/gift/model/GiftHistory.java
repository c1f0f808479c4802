/*
 * Holds one received-gift record as plain strings: record id, receiving and sending user uids, two
 * time strings, source consumption id and gift identifier, plus three display fields. Every getter
 * returns exactly what its setter stored, with no parsing or checks.
 */
package com.braravex.y.logic.chat_friend.gift.model;

public class GiftHistory {

	private String my_gift_rec_id;
	private String user_uid;
	private String from_user_uid;
	private String get_time;
	private String get_time2;
	private String src_consume_id;
	/**
	 * Has the same name and form as Gift's gift_ident, which keys the maps in GiftsMeta and
	 * GiftInPackageMeta.
	 */
	private String gift_ident;


	/**
	 * These display fields are explicitly null until set, apart from the record fields above, so
	 * callers rendering a row must handle null.
	 */
	private String friendNickName = null;
	private String price = null;
	private String res_drawable_id = null;


	public String getMy_gift_rec_id() {
		return my_gift_rec_id;
	}

	public void setMy_gift_rec_id(String my_gift_rec_id) {
		this.my_gift_rec_id = my_gift_rec_id;
	}

	public String getUser_uid() {
		return user_uid;
	}

	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}

	public String getFrom_user_uid() {
		return from_user_uid;
	}

	public void setFrom_user_uid(String from_user_uid) {
		this.from_user_uid = from_user_uid;
	}

	public String getGet_time() {
		return get_time;
	}

	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}

	public String getGet_time2() {
		return get_time2;
	}

	public void setGet_time2(String get_time2) {
		this.get_time2 = get_time2;
	}

	public String getSrc_consume_id() {
		return src_consume_id;
	}

	public void setSrc_consume_id(String src_consume_id) {
		this.src_consume_id = src_consume_id;
	}

	public String getGift_ident() {
		return gift_ident;
	}

	public void setGift_ident(String gift_ident) {
		this.gift_ident = gift_ident;
	}

	public String getFriendNickName() {
		return friendNickName;
	}

	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}

	/**
	 * Returns the stored string as is, unlike Gift.getPrice, which parses to int. Callers needing
	 * a number must convert it themselves.
	 */
	public String getPrice() {
		return price;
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
}
