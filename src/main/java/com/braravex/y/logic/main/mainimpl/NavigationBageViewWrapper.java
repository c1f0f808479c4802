/*
 * Wraps the unread badge of one bottom navigation tab. It inflates its own badge layout, keeps the
 * count, and shows or hides the badge based on the text from ToolKits.getBadgeViewString.
 */
package com.braravex.y.logic.main.mainimpl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ToolKits;
import com.valvotra.htjxuser.R;

/**
 * For APP 主界面底部导航徽标相关界面封装。
 */
public class NavigationBageViewWrapper {
	/**
	 * 底部导航中的标签徽标View布局（注意：每个底部导航标签都有自己的徽标）
	 */
	private View mBadgeLayoutView = null;
	/**
	 * 底部导航中的标签徽标View中的TextView引用（注意：每个底部导航标签都有自己的徽标）
	 */
	private TextView mBadgeNumView = null;
	/**
	 * 对应底部导航拦中各标签的未读数
	 */
	protected int mBadgeNumber;

	public NavigationBageViewWrapper(Context context, ViewGroup parent) {
		// 只初始化徽标布局（各底部导航标签均有自己的徽标）
		mBadgeLayoutView = LayoutInflater.from(context).inflate(R.layout.main_navigation_msg_num, parent, false);
		// 挂接徽标的文本引用（各底部导航标签均有自己的徽标上的文本）
		mBadgeNumView = (TextView) mBadgeLayoutView.findViewById(R.id.tv_main_navigation_msg_count);
	}

	/**
	 * 返回徽标的布局。
	 */
	public View getBadgeLayoutView() {
		return mBadgeLayoutView;
	}

	/**
	 * 设置底部导航各标签对应的未读标标值。
	 */
	public NavigationBageViewWrapper setNumber(int number) {
		mBadgeNumber = number;
		String numberStr = ToolKits.getBadgeViewString(number);
		// Visibility follows the formatted string, not the raw number. A null or empty string
		// hides the badge and clears its text, while the stored count is kept either way. The
		// method returns this so calls can be chained.
		if (numberStr != null && numberStr.length() > 0) {
			mBadgeLayoutView.setVisibility(View.VISIBLE);
			mBadgeNumView.setText(numberStr);
		} else {
			mBadgeLayoutView.setVisibility(View.GONE);
			mBadgeNumView.setText("");
		}
		mBadgeLayoutView.invalidate();
		return this;
	}

	/**
	 * 获取底部导航各标签未读数。
	 */
	public int getNumber() {
		return mBadgeNumber;
	}
}
