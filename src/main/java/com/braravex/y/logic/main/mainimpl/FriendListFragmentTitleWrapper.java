/*
 * Builds the friend list page title bar. The right More button opens a float menu with invite and
 * add-friend entries, and the left package button calls back into the fragment. loadTitle resets
 * the bar, builds the menu once, wires both buttons and ties the menu to the More button.
 */
package com.braravex.y.logic.main.mainimpl;

import android.view.View;
import android.widget.Button;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.contact.FriendListFragment;
import com.braravex.y.utils.IntentFactory;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 好友列表页面的标题栏。
 */
public class FriendListFragmentTitleWrapper extends AbstractFragmentTitleWrapper {
	/**
	 * Action IDs matched in the menu's click switch; they only need to be distinct.
	 */
	private final int FLOAT_MENU_ID_INVITE_FRIEND = 1;
	private final int FLOAT_MENU_ID_ADD_USER = 2;

	// 更多按钮的悬浮菜单
	private FloatMenu floatMenu = null;
	private Button btnMore = null;
	private Button btnPackage = null;

	// Fragment对象，用于调回其方法用
	private FriendListFragment fragment = null;

	/**
	 * 构造器。
	 */
	public FriendListFragmentTitleWrapper(ActivityRoot parentActivity
			, FriendListFragment fragment) {
		super(parentActivity);

		this.fragment = fragment;
	}

	public void loadTitle()
	{
		// 恢复
		resetTitle();

		// == 设置标题栏悬浮菜单 ==
		if(floatMenu == null) {
			initFloatMenu();
		}
		
		// 右侧按钮为更多按钮
		btnMore = super.getTitleBar().getRightGeneralButton(R.drawable.roster_list_view_more_btn);

		btnPackage = super.getTitleBar().getLeftGeneralButton(R.drawable.roster_list_view_package_btn);
		// Hidden right after it is read, so its listener below fires only if other code later
		// makes it visible.
		btnPackage.setVisibility(View.GONE);
		
		btnMore.setOnClickListener(v -> floatMenu.show());

		btnPackage.setOnClickListener(v -> {
			if(fragment != null) {
				fragment.showGiftsToolsPopupWindow();
			}
		});

		// Re-targeted on every load because the More button is read again in each call.
		floatMenu.setTargetView(btnMore);
	}

	private void initFloatMenu() {
		final ArrayList<MenuItem> list = new ArrayList<MenuItem>();

		list.add(new MenuItem().setItem(parentActivity.$$(R.string.roster_list_view_invite))
				.setItemResId(R.drawable.roster_more_ivnvite_ico).setItemActionId(FLOAT_MENU_ID_INVITE_FRIEND));
		list.add(new MenuItem().setItem(parentActivity.$$(R.string.roster_list_view_search))
				.setItemResId(R.drawable.roster_more_adduser_ico).setItemActionId(FLOAT_MENU_ID_ADD_USER));

		floatMenu = new FloatMenu(parentActivity, null, 130);
		floatMenu.items(list);
		floatMenu.setOnItemClickListener((v, menuItemPosition) -> {
			// The position indexes the list built above; dispatch goes by action ID, and an ID
			// with no case does nothing.
			MenuItem menuItem = list.get(menuItemPosition);
			if (menuItem != null) {
				switch (menuItem.getItemActionId()) {
					// 邀请好友加入
					case FLOAT_MENU_ID_INVITE_FRIEND: {
						parentActivity.startActivity(IntentFactory.createInviteFriendIntent(parentActivity));
						break;
					}
					// 添加好友
					case FLOAT_MENU_ID_ADD_USER: {
						parentActivity.startActivity(IntentFactory.createFindFriendIntent(parentActivity));
						break;
					}
				}
			}
		});
	}
}
