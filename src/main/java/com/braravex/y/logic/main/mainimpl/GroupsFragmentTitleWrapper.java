/*
 * Resets the groups page title bar and adds a single right button that opens group creation
 * through GroupsFragment.
 */
package com.braravex.y.logic.main.mainimpl;

import android.widget.Button;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.sns_group.GroupsFragment;
import com.valvotra.htjxuser.R;

public class GroupsFragmentTitleWrapper extends AbstractFragmentTitleWrapper {
	/*** 右侧新建群组按钮 */
	private Button btnCreateGoup = null;

	// Fragment对象，用于调回其方法用
	private GroupsFragment fragment = null;

	/**
	 * 构造器。
	 */
	public GroupsFragmentTitleWrapper(ActivityRoot parentActivity, GroupsFragment groupFragment) {
		super(parentActivity);

		this.fragment = groupFragment;
	}
	
	public void loadTitle() {
		// 恢复
		resetTitle();

		btnCreateGoup = super.getTitleBar().getRightGeneralButton(R.drawable.groupchat_groups_list_creategroup_btn);

		// fragment.getActivity() is read at click time, not when the title loads; it returns null
		// if the fragment is detached by then.
		btnCreateGoup.setOnClickListener(view -> 
				// 跳到创建群页面
				GroupsFragment.gotoCreateGroup(fragment.getActivity(), null));
	}
}
