/*
 * Base class for the bottom "more functions" grid panel. The constructor builds a SimpleGridView
 * from the subclass's item data and adds it, hidden, to the bottom container. show and hide switch
 * both the grid and the container, and auto toggles between them. Each item action sends its menu
 * id to fireChatFunctionsAction.
 */
package com.braravex.y.logic.chat_root.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.widget.SimpleGridView;
import com.android.widget.SimpleGridView.DefaultElementDTO;
import com.android.widget.SimpleGridView.DefaultItemAction;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 聊天界面底部"更多功能"面板（宫格）的基类：子类提供宫格数据，并处理各功能项的点击。
 */
public abstract class AbstractMoreUIWrapper {
	protected Activity parentActivity = null;
	/** 面板的容器（聊天界面底部区域） */
	protected FrameLayout layoutbottomContent = null;
	/** 功能宫格 */
	private View gridView = null;

	public AbstractMoreUIWrapper(Activity parentActivity, FrameLayout layoutbottomContent) {
		this.parentActivity = parentActivity;
		this.layoutbottomContent = layoutbottomContent;
		// initViews calls createChatFunctionsData from this constructor, before any subclass
		// fields are initialised, so implementations must not depend on their own instance fields.
		initViews();
	}

	private void initViews() {
		gridView = new SimpleGridView(parentActivity
				, R.layout.chatting_more_func_gridview
				, R.id.chatting_more_func_gridview_id
				, R.layout.chatting_more_func_gridview_item
				, R.id.chatting_more_func_gridview_item_nameView
				, R.id.chatting_more_func_gridview_item_imageView
				, createChatFunctionsData());
		gridView.setVisibility(View.GONE);
		if (layoutbottomContent != null) {
			layoutbottomContent.addView(gridView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 面板是否正在显示。
	 */
	public boolean isShowing() {
		// A null container counts as visible, so only the grid's visibility decides the result.
		return gridView != null && gridView.getVisibility() == View.VISIBLE
				&& (layoutbottomContent == null || layoutbottomContent.getVisibility() == View.VISIBLE);
	}

	public void show() {
		// The container is shown before the grid, and hide undoes this in reverse order. Hiding
		// also hides everything else placed in the same container.
		if (layoutbottomContent != null)
			layoutbottomContent.setVisibility(View.VISIBLE);
		if (gridView != null)
			gridView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (gridView != null)
			gridView.setVisibility(View.GONE);
		if (layoutbottomContent != null)
			layoutbottomContent.setVisibility(View.GONE);
	}

	/**
	 * 显示时隐藏、隐藏时显示。
	 */
	public void auto() {
		if (isShowing())
			hide();
		else
			show();
	}

	/**
	 * 创建一个功能项的点击动作：点击时以menuId调用{@link #fireChatFunctionsAction(int)}。
	 */
	protected DefaultItemAction createChatFunctionsAction(Activity context, final int menuId) {
		// The menu id is captured in the action, so each grid item reports its own id when
		// clicked.
		return new DefaultItemAction(menuId) {
			@Override
			public void actionPerformed(Object obj) {
				fireChatFunctionsAction(menuId);
			}
		};
	}

	/**
	 * 面板中要显示的功能项。
	 */
	protected abstract ArrayList<DefaultElementDTO> createChatFunctionsData();

	/**
	 * 某个功能项被点击。
	 *
	 * @param menuId 功能项的id（见子类的MORE_ACTION_ID_*常量）
	 */
	protected abstract void fireChatFunctionsAction(int menuId);
}
