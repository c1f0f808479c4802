/*
 * Builds the alarms page title bar. It has an add button on the right that opens a float menu, a
 * search button on the left, and a clear-all-unread button placed in the back-button slot.
 * loadTitle resets the bar first and then runs the three init steps. The float menu is built once
 * and reused on later loads. After the user confirms a dialog, the clear-all action clears unread
 * state through two ViewModels taken from the parent activity's provider, and stores the current
 * time as the latest read friend-request timestamp.
 */
package com.braravex.y.logic.main.mainimpl;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.logic.alarm.impl.AlarmsViewModel;
import com.braravex.y.logic.contact.viewmodel.FriendsReqViewModel;
import com.braravex.y.logic.qrcode.QRCodeScanActivity;
import com.braravex.y.logic.search.SearchMainActivity;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

public class AlarmsFragmentTitleWrapper extends AbstractFragmentTitleWrapper {
	private final static String TAG = AlarmsFragmentTitleWrapper.class.getSimpleName();
	
	/**
	 * Action IDs carried by the float menu items and matched in the item click switch; they only
	 * need to differ from each other.
	 */
	private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = 1;
	private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = 2;
	private final int FLOAT_MENU_ID_SCAN_FOR_ADD_BUTTON = 3;

	private Button btnAdd;
	private Button btnSearch;
	private Button btnAllRead;
	private FloatMenu floatMenu_forAddButton = null;
	private AlarmsViewModel viewModel4Alarms = null;
	private FriendsReqViewModel viewModel4FriendReq = null;

	/**
	 * 构造器。
	 */
	public AlarmsFragmentTitleWrapper(ActivityRoot parentActivity) {
		super(parentActivity);
		
		// Both ViewModels are scoped to the parent activity, so other holders of that activity's
		// provider get the same instances.
		this.viewModel4Alarms = new ViewModelProvider(parentActivity).get(AlarmsViewModel.class);
		this.viewModel4FriendReq = new ViewModelProvider(parentActivity).get(FriendsReqViewModel.class);
	}

	/**
	 * Call this each time the page's title is shown, because resetTitle removes the listeners and
	 * hides the buttons that other pages set up.
	 */
	public void loadTitle() {
		// 恢复
		resetTitle();

		// == 添加按钮（标题栏右侧）及其悬浮菜单（初始化）=
		initAddButton();
		// == 搜索按钮（标题栏左侧）=
		initSearchButton();
		// == 清除全部未读标志按钮（标题栏左侧）=
		initAllReadButton();
	}

	private void initAddButton() {
		// The menu is created only on the first load; later loads reuse it and just point it at
		// the button read in this call.
		if(floatMenu_forAddButton == null) {
			initFLoatMenu_forAddButton();
		}

		btnAdd = super.getTitleBar().getRightGeneralButton(R.drawable.main_alarms_head_right_btn);
		btnAdd.setContentDescription(parentActivity.getString(R.string.main_alarms_head_add));
		btnAdd.setOnClickListener(v -> floatMenu_forAddButton.show());
		// Re-targeted on every load so the menu is tied to the button that getRightGeneralButton
		// returned this time.
		floatMenu_forAddButton.setTargetView(btnAdd);
	}

	private void initAllReadButton() {
		// The title bar's back-button slot is reused and restyled as a text button; resetTitle
		// hides it again when another page loads its title.
		this.btnAllRead = super.getTitleBar().getLeftBackButton();
		btnAllRead.setVisibility(View.VISIBLE);
		btnAllRead.setText(parentActivity.getString(R.string.main_alarms_clear_all_unread));
		btnAllRead.setBackgroundResource(R.drawable.main_alarms_allread_btn);

		// The cast assumes the button's parent is a LinearLayout; the 26dp height and 14dp left
		// margin are turned into pixels for the current screen density.
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) btnAllRead.getLayoutParams();
		mLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = WidgetUtils.dip2px(parentActivity, 26.0f);
		mLayoutParams.leftMargin = WidgetUtils.dip2px(parentActivity, 14.0f);

		btnAllRead.setTextSize(12.0f);
		btnAllRead.setTextColor(parentActivity.getResources().getColor(R.color.common_btn_text_color_red));
		// Style 0 is the normal, non-bold style.
		btnAllRead.setTypeface(null, 0);
		btnAllRead.setPadding(WidgetUtils.dip2px(parentActivity, 10.0f), WidgetUtils.dip2px(parentActivity, 0.0f),
				WidgetUtils.dip2px(parentActivity, 10.0f), WidgetUtils.dip2px(parentActivity, 0.0f));
		WidgetUtils.setDrawLeft(parentActivity, R.drawable.main_alarms_head_allread_btn_ico2_2, btnAllRead);
		btnAllRead.setCompoundDrawablePadding(WidgetUtils.dip2px(parentActivity, 4.0f));

		btnAllRead.setOnClickListener(v ->  {
			// doAllRead runs only from the positive button; the negative button has no listener
			// and just closes the dialog.
			new AlertDialog.Builder(parentActivity)
					.setTitle(R.string.general_are_u_sure).setMessage("将清除所有未读消息标记，包括未读数、红点（但不会删除消息本身），确定要这样做吗？")
					.setPositiveButton(R.string.general_yes, (dialog1, which) -> doAllRead())
					.setNegativeButton(R.string.general_no, null)
					.show();
		});
	}

	private void initSearchButton() {
		btnSearch = super.getTitleBar().getLeftGeneralButton(R.drawable.common_title_btn_search);
		btnSearch.setContentDescription(parentActivity.getString(R.string.main_alarms_head_search));
		btnSearch.setOnClickListener(v -> {
			Intent intent = new Intent(parentActivity, SearchMainActivity.class);
			parentActivity.startActivity(intent);
		});
	}

	private void initFLoatMenu_forAddButton() {
		final ArrayList<MenuItem> list = new ArrayList<MenuItem>();

		list.add(new MenuItem().setItem(parentActivity.getString(R.string.main_alarms_more_menuitem_add_friend)).setItemResId(R.drawable.main_alarms_floatmenu_adduser)
				.setItemActionId(FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON));
		list.add(new MenuItem().setItem(parentActivity.getString(R.string.main_alarms_more_menuitem_create_group)).setItemResId(R.drawable.main_alarms_floatmenu_addgroup)
				.setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON));
		list.add(new MenuItem().setItem(parentActivity.getString(R.string.main_alarms_more_menuitem_scan)).setItemResId(R.drawable.main_alarms_floatmenu_scan)
				.setItemActionId(FLOAT_MENU_ID_SCAN_FOR_ADD_BUTTON));

		floatMenu_forAddButton = new FloatMenu(parentActivity, null, 140);
		floatMenu_forAddButton.items(list);
		// The position indexes the same list given to items, so menu order follows list order. The
		// switch then dispatches on the action ID rather than the position, so reordering the
		// items does not change what each one does.
		floatMenu_forAddButton.setOnItemClickListener((v, menuItemPosition) -> {
			MenuItem menuItem = list.get(menuItemPosition);
			if (menuItem != null) {
				switch (menuItem.getItemActionId()) {
					// 添加好友
					case FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON: {
						parentActivity.startActivity(IntentFactory.createFindFriendIntent(parentActivity));
						break;
					}
					// 添加群组
					case FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON: {
						parentActivity.startActivity(IntentFactory.createGroupMemberActivityIntent(
								parentActivity, 0, null,true, null));
						break;
					}
					// 扫一扫
					case FLOAT_MENU_ID_SCAN_FOR_ADD_BUTTON: {
						QRCodeScanActivity.gotoQrCodeScan(parentActivity);
						break;
					}
				}
			}
		});
	}

	// 清理APP中的未读提示：本地消息提醒的未读数 + 未确认的好友请求信息 + 社区未读信息
	private void doAllRead() {
		// Each ViewModel is null-checked. The friend-request timestamp is written only when that
		// ViewModel exists, using the current time in milliseconds.
		if(viewModel4Alarms != null) {
			viewModel4Alarms.clearAllAlarmsAndBBSUnread();
		}
		if(viewModel4FriendReq != null) {
			viewModel4FriendReq.clearUnreadCountData();
			PreferencesToolkits.setHasReadLatestFriendReqTimestamp(MyApplication.getInstance2(), System.currentTimeMillis());
		}
	}
}
