/*
 * Base holder for footer rows of the friends list. Its bind does nothing, so subclasses override
 * it to show the value and the current friend count.
 */
package com.braravex.y.logic.contact.viewholder.foot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.logic.contact.model.FooterItemValue;

/**
 * 朋友列表尾部item的ViewHolder基类（子类须有一个以View为参数的public构造方法）。
 */
public class FooterItemViewHolder extends RecyclerView.ViewHolder {

	public FooterItemViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * 显示数据。
	 *
	 * @param friendCount 当前的好友数
	 */
	public void bind(FooterItemValue value, int friendCount) {
	}
}
