/*
 * Wraps one roster entry for the friends list. The display name becomes a lowercase Latin sort key
 * and an A–Z or "#" category once, in the constructor. compareTo then orders items by category
 * with "#" last, and by key within a category.
 */
package com.braravex.y.logic.contact.model;

import android.icu.text.Transliterator;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.Locale;

/**
 * 朋友列表中的一个好友item：好友信息及其所属的字母分类（A~Z或"#"）。
 */
public class FriendItemValue implements Comparable<FriendItemValue> {
	/** 好友信息 */
	private RosterElementEntity friendInfo = null;
	/** 字母分类：A~Z，其它字符开头的名称归为"#" */
	private String category = "#";
	/** 用于排序的名称拼音（小写） */
	private String sortKey = "";

	public FriendItemValue(RosterElementEntity friendInfo) {
		this.friendInfo = friendInfo;
		// A null entry gives an empty key and so the "#" category.
		String name = friendInfo != null ? friendInfo.getNickNameWithRemark() : null;
		this.sortKey = toLatin(name);
		this.category = categoryOf(this.sortKey);
	}

	public RosterElementEntity getFriendInfo() {
		return friendInfo;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * "#"排在所有字母之后，同一分类内按拼音排序。
	 */
	@Override
	public int compareTo(FriendItemValue o) {
		boolean thisSharp = "#".equals(category), otherSharp = "#".equals(o.category);
		// Example: "#" against "B" returns 1, so "#" sorts after "B". Inside category "L", key
		// "li" sorts before "liu".
		if (thisSharp != otherSharp)
			return thisSharp ? 1 : -1;
		int c = category.compareTo(o.category);
		return c != 0 ? c : sortKey.compareTo(o.sortKey);
	}

	/** 名称转为拉丁字母（汉字转拼音），失败时原样返回。 */
	private static String toLatin(String name) {
		if (name == null)
			return "";
		try {
			// Han characters become pinyin and accents are stripped to ASCII, so a name starting
			// with a Han character files under its pinyin initial.
			return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(name).toLowerCase(Locale.ROOT);
		} catch (Throwable e) {
			// Catching Throwable also covers Errors from the transliterator. This fallback only
			// lowercases, so such names land under "#".
			return name.toLowerCase(Locale.ROOT);
		}
	}

	private static String categoryOf(String latin) {
		if (latin != null && latin.length() > 0) {
			char c = Character.toUpperCase(latin.charAt(0));
			if (c >= 'A' && c <= 'Z')
				return String.valueOf(c);
		}
		return "#";
	}
}
