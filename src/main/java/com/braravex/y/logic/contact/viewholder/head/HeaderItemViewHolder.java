/*
 * Base holder for header rows of the friends list. Its bind does nothing, so subclasses that show
 * data override it.
 */
package com.braravex.y.logic.contact.viewholder.head;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.logic.contact.model.HeaderItemValue;

/**
 * 朋友列表头部item的ViewHolder基类（子类须有一个以View为参数的public构造方法）。
 */
public class HeaderItemViewHolder extends RecyclerView.ViewHolder {

	public HeaderItemViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * 显示数据。
	 */
	public void bind(HeaderItemValue value) {
	}
}
