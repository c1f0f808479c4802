/*
 * Builds the friend list screen. It sets up the layout and title bar, swaps in a
 * FriendListFragment with its letter index bar turned on, and gives that same fragment to a title
 * wrapper that fills the custom title bar.
 */
package com.braravex.y.logic.contact;

import android.os.Bundle;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.main.mainimpl.FriendListFragmentTitleWrapper;
import com.valvotra.htjxuser.R;

/**
 * 朋友列表界面Activity。
 * 
 */
public class FriendListActivity extends ActivityRoot
{
	private FriendListFragmentTitleWrapper fragmentTitleWrapper = null;
	//朋友列表页面
	private FriendListFragment fragment = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.contact_list_activity_titleBar;
		setContentView(R.layout.contact_list_activity);

		setTitle(R.string.portal_activity_partner);

		//设置按返回键后的动作逻辑为退到主界面
		goHomeOnBackPressed = true;

		this.getCustomeTitleBar().setLeftBackButtonVisible(false);
		
		//显示右侧索引字母选择条
        fragment = new FriendListFragment().showLetterIndexBar(true);
        // commit() runs the transaction later, so the fragment's views may not exist yet when the
        // title wrapper below receives it.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
        
        //加载标题栏内容
        fragmentTitleWrapper = new FriendListFragmentTitleWrapper(this, fragment);
        fragmentTitleWrapper.loadTitle();
	}
}
