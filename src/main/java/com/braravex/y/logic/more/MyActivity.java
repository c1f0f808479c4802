/*
 * Hosts the personal home page: it lays out a title bar and a content area, hides the back button,
 * places a new MyFragment into that area and loads the title through MyFragmentTitleWrapper.
 */
package com.braravex.y.logic.more;

import android.os.Bundle;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.main.mainimpl.MyFragmentTitleWrapper;
import com.valvotra.htjxuser.R;

/**
 * 个人首页主Activity.
 */
public class MyActivity extends ActivityRoot
{
	/** 个人首页Fragment实例 */
	private MyFragment fragment = null;
	/** 标题维护者实例 */
	private MyFragmentTitleWrapper fragmentTitleWrapper = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// 设置本Activity的customeTitle资源文件
		this.customeTitleBarResId = R.id.main_my_titleBar;
		// 设置界面布局
		setContentView(R.layout.main_my_activity);
		// 设置Activity的标题
		this.setTitle(R.string.portal_activity_more);

		// 设置返回键的功能
		this.goHomeOnBackPressed = true;
		// 把“返回”按钮隐藏起来
		this.getCustomeTitleBar().setLeftBackButtonVisible(false);

		// 显示本页内容的Fragment
		fragment = new MyFragment();
		// replace swaps out whatever fragment already sits in contentLayout, and commit only
		// schedules the transaction rather than running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();

		/* 标题显示部分 */
		fragmentTitleWrapper = new MyFragmentTitleWrapper(this);
		fragmentTitleWrapper.loadTitle();
	}
}
