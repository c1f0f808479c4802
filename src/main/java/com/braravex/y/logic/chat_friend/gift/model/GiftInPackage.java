/*
 * Extends Gift with a held quantity. cloneFromGift turns a catalogue Gift into a package entry
 * starting at quantity zero.
 */
package com.braravex.y.logic.chat_friend.gift.model;

public class GiftInPackage extends Gift {

	private int quantity = 0;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public static GiftInPackage cloneFromGift(Gift g)
	{
		GiftInPackage gip = new GiftInPackage();
		gip.setGift_ident(g.getGift_ident());
		gip.setGift_name(g.getGift_name());
		gip.setIs_valid(g.getIs_valid());
		// Price round-trips through int. For example, "12" becomes 12, then "12".
		gip.setPrice(String.valueOf(g.getPrice()));
		gip.setQuantity(0);
		gip.setRes_drawable_id(g.getRes_drawable_id());

		return gip;
	}
}
