package com.braravex.y.logic.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.android.widget.BaseFragment;
import com.android.widget.CustomeTitleBar;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.logic.alarm.AlarmsFragment;
import com.braravex.y.logic.alarm.impl.AlarmsViewModel;
import com.braravex.y.logic.contact.FriendListFragment;
import com.braravex.y.logic.contact.viewmodel.FriendsReqViewModel;
import com.braravex.y.logic.main.mainimpl.AbstractMainActivity;
import com.braravex.y.logic.main.mainimpl.AlarmsFragmentTitleWrapper;
import com.braravex.y.logic.main.mainimpl.FriendListFragmentTitleWrapper;
import com.braravex.y.logic.main.mainimpl.GroupsFragmentTitleWrapper;
import com.braravex.y.logic.main.mainimpl.MyFragmentTitleWrapper;
import com.braravex.y.logic.main.mainimpl.NavigationBageViewWrapper;
import com.braravex.y.logic.more.MyFragment;
import com.braravex.y.logic.sns_group.GroupsFragment;

/**
 * IM的主界面（门户）：底部导航的四个标签页——消息、通讯录、群聊、我，消息和通讯录标签上显示未读数徽标。
 */
public class MainActivity extends AbstractMainActivity {
	private static final String TAG = MainActivity.class.getSimpleName();

	private static final String[] TAB_NAMES = {"消息", "通讯录", "群聊", "我"};
	private static final int TAB_ALARMS = 0, TAB_FRIENDS = 1, TAB_GROUPS = 2, TAB_MY = 3;

	private int containerId;
	private final Fragment[] fragments = new Fragment[4];
	private final TextView[] tabViews = new TextView[4];
	private final NavigationBageViewWrapper[] badges = new NavigationBageViewWrapper[4];
	private int currentTab = -1;

	private AlarmsFragmentTitleWrapper alarmsTitleWrapper;
	private FriendListFragmentTitleWrapper friendsTitleWrapper;
	private GroupsFragmentTitleWrapper groupsTitleWrapper;
	private MyFragmentTitleWrapper myTitleWrapper;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		CustomeTitleBar titleBar = new CustomeTitleBar(this);
		titleBar.setId(View.generateViewId());
		customeTitleBarResId = titleBar.getId();
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout navigation = new LinearLayout(this);
		navigation.setOrientation(LinearLayout.HORIZONTAL);
		navigation.setBackgroundColor(Color.parseColor("#F7F7F7"));
		for (int i = 0; i < TAB_NAMES.length; i++) {
			final int index = i;
			FrameLayout tab = new FrameLayout(this);
			TextView label = new TextView(this);
			label.setText(TAB_NAMES[i]);
			label.setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			label.setPadding(0, pad, 0, pad);
			tab.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tab.setOnClickListener(v -> switchTab(index));
			tabViews[i] = label;

			badges[i] = new NavigationBageViewWrapper(this, tab);
			tab.addView(badges[i].getBadgeLayoutView(), new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			badges[i].setNumber(0);

			navigation.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(navigation, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);

		// 按返回键时回到桌面（不退出）
		goHomeOnBackPressed = true;
		getCustomeTitleBar().setLeftBackButtonVisible(false);

		fragments[TAB_ALARMS] = new AlarmsFragment();
		fragments[TAB_FRIENDS] = new FriendListFragment().showLetterIndexBar(true);
		fragments[TAB_GROUPS] = new GroupsFragment();
		fragments[TAB_MY] = new MyFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			ft.add(containerId, f);
			ft.hide(f);
		}
		ft.commitNow();

		alarmsTitleWrapper = new AlarmsFragmentTitleWrapper(this);
		friendsTitleWrapper = new FriendListFragmentTitleWrapper(this, (FriendListFragment) fragments[TAB_FRIENDS]);
		groupsTitleWrapper = new GroupsFragmentTitleWrapper(this, (GroupsFragment) fragments[TAB_GROUPS]);
		myTitleWrapper = new MyFragmentTitleWrapper(this);

		switchTab(TAB_ALARMS);
		initBadgeObservers();
	}

	/**
	 * 未读数徽标：消息标签为所有会话的未读数之和，通讯录标签为未读的好友请求数。
	 */
	private void initBadgeObservers() {
		AlarmsViewModel alarmsViewModel = new ViewModelProvider(this).get(AlarmsViewModel.class);
		alarmsViewModel.getAlarmsLiveData().observe(this, data -> refreshAlarmsBadge());
		alarmsViewModel.getBbsAlarmLiveData().observe(this, data -> refreshAlarmsBadge());

		FriendsReqViewModel friendsReqViewModel = new ViewModelProvider(this).get(FriendsReqViewModel.class);
		friendsReqViewModel.getUnreadCountChangedLiveData().observe(this, count -> badges[TAB_FRIENDS].setNumber(count == null ? 0 : count));
		badges[TAB_FRIENDS].setNumber(friendsReqViewModel.getUnreadCount());
		refreshAlarmsBadge();
	}

	private void refreshAlarmsBadge() {
		AlarmsProvider p = imc().getAlarmsProvider();
		badges[TAB_ALARMS].setNumber(p != null ? p.getTotalFlagNum() : 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAlarmsBadge();
	}

	/**
	 * 切换到第index个标签页。
	 */
	private void switchTab(int index) {
		if (index == currentTab)
			return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			boolean selected = i == index;
			if (selected)
				ft.show(fragments[i]);
			else
				ft.hide(fragments[i]);
			tabViews[i].setTextColor(selected ? Color.parseColor("#1E88E5") : Color.GRAY);
		}
		ft.commitNowAllowingStateLoss();
		for (int i = 0; i < fragments.length; i++)
			fragments[i].setUserVisibleHint(i == index);
		currentTab = index;

		switch (index) {
			case TAB_ALARMS:
				alarmsTitleWrapper.loadTitle();
				break;
			case TAB_FRIENDS:
				friendsTitleWrapper.loadTitle();
				break;
			case TAB_GROUPS:
				groupsTitleWrapper.loadTitle();
				break;
			case TAB_MY:
				myTitleWrapper.loadTitle();
				break;
		}
		setTitle(TAB_NAMES[index]);
	}

	/**
	 * 触摸事件先交给当前标签页的Fragment（如消息列表据此定位长按菜单）。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (currentTab >= 0 && fragments[currentTab] instanceof BaseFragment)
			((BaseFragment) fragments[currentTab]).dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
