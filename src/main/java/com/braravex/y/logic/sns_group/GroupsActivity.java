/*
 * Hosts the group list. It reads from the launching intent whether Back should go home, applies
 * that to the back behaviour and the title bar, then places a new GroupsFragment in the content
 * area and loads the title for it.
 */
package com.braravex.y.logic.sns_group;

import android.os.Bundle;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.main.mainimpl.GroupsFragmentTitleWrapper;
import com.braravex.y.utils.IntentFactory;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

public class GroupsActivity extends ActivityRoot
{
	private boolean goHomeOnBackPressedForIntent = true;

	private GroupsFragment fragment = null;
	private GroupsFragmentTitleWrapper fragmentTitleWrapper = null;

	@Override
	protected void initDataFromIntent()
	{
		// Only the first element is read, and it is cast to Boolean; an empty list keeps the
		// default of going home on Back.
		ArrayList<Object> data = IntentFactory.parseGroupsIntent(getIntent());
		
		if(data.size() >0)
		{
			goHomeOnBackPressedForIntent = (Boolean)data.get(0);
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.groupchat_groups_list_view_titleBar;
		
		this.setContentView(R.layout.groupchat_groups_activity);

		this.setTitle("群聊");
		
		// 是否真正调用了onBackPressed()方法也就由本参数来决定了
		this.goHomeOnBackPressed = this.goHomeOnBackPressedForIntent;
		// 按需显示标题栏左侧的返回按钮
		this.getCustomeTitleBar().setLeftBackButtonVisible(!this.goHomeOnBackPressedForIntent);
		
		fragment = new GroupsFragment();
		this.getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
		
		// The title wrapper receives the same fragment instance that was just committed to the
		// content area.
		fragmentTitleWrapper = new GroupsFragmentTitleWrapper(this, fragment);
		fragmentTitleWrapper.loadTitle();
	}
}
