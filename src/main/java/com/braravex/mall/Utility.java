/*
 * Holds the mall's default currency name, an email format check, the fallback goods image id, and
 * a helper that sizes a ListView to the full height of its items.
 */
package com.braravex.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvotra.htjxuser.R;

import java.util.regex.Pattern;

/**
 * 商城的公共方法和常量。
 */
public class Utility {
	/** 默认的货币名称 */
	public static final String DEFAULT_CURRENCY_TYPE_NAME = "USD";

	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * 按全部子项的高度设置列表的高度（列表放在ScrollView中时用）。
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		// A list that is already laid out measures its items at most its own width. Before layout,
		// when the width is 0, items are measured without a width limit.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0
				, listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item == null)
				continue;
			// The height spec is unspecified so each item reports its full natural height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null)
			return;
		// Dividers sit only between items, so 3 items of 50px with 2px dividers give 150 + 2*2 =
		// 154. An empty adapter gives 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 商品没有图片时显示的默认图片。
	 *
	 * @param deviceShortName 商品简称
	 */
	public static int getDefaultGoodPreviewIconRes(String deviceShortName) {
		return R.drawable.common_mall_default_pic;
	}

	public static boolean isEmail(String str) {
		// Leading and trailing spaces are ignored before matching, and null is never an email.
		return str != null && EMAIL_PATTERN.matcher(str.trim()).matches();
	}
}
