/*
 * Sets up the mall entry screen: it picks the layout and title-bar id, hides the title bar's back
 * button and makes back presses go home. It then puts a MainFragment into the content area and
 * loads the title through MallFragmentTitleWrapper.
 */
package com.braravex.mall;

import android.os.Bundle;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.main.mainimpl.MallFragmentTitleWrapper;
import com.valvotra.htjxuser.R;

/**
 * 商城入口Activity
 *
 */
@Deprecated
public class MainActivity extends ActivityRoot
{
	// UI界面相关
	private MallFragmentTitleWrapper fragmentTitleWrapper = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.common_mall_main_activity_titleBar;
		setContentView(R.layout.common_mall_main_activity);

		this.setTitle(R.string.common_mall_main_title);

		goHomeOnBackPressed = true;

		// 这个界面顶部左上角不需要显示返回按钮
		getCustomeTitleBar().setLeftBackButtonVisible(false);

		getCustomeTitleBar().setLeftBackButtonVisible(false);

		MainFragment rf = new MainFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, rf).commit();

		fragmentTitleWrapper = new MallFragmentTitleWrapper(this);
		fragmentTitleWrapper.loadTitle();
	}
}
