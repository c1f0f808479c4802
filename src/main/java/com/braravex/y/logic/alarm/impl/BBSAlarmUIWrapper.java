/*
 * Builds a BBS alarm banner in code and inserts it as the first child of the given parent view.
 * refreshData fills the banner from a BBSAlarmDto, and onParentResume pulls the latest data from
 * the alarms provider. The banner starts hidden and becomes visible only once data with a positive
 * date arrives. Tapping it opens the group chat for the default world-chat group entity through
 * AlarmsFragment, using the fragment's activity.
 */
package com.braravex.y.logic.alarm.impl;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.ToolKits;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.logic.alarm.AlarmsFragment;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 世界频道（BBS）的提醒条：显示在消息列表上方（最近一条消息、时间、未读数），点击进入世界频道。
 */
public class BBSAlarmUIWrapper {
	private Fragment fragment = null;
	private LinearLayout layout = null;
	private TextView viewTitle, viewContent, viewDate, viewFlagNum;

	public BBSAlarmUIWrapper(Fragment fragment, View parentView) {
		this.fragment = fragment;
		android.content.Context c = parentView.getContext();
		// 12dp in pixels for the current density pads the banner; half of it pads the badge
		// horizontally.
		int pad = WidgetUtils.dip2px(c, 12);

		layout = new LinearLayout(c);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		LinearLayout texts = new LinearLayout(c);
		texts.setOrientation(LinearLayout.VERTICAL);
		viewTitle = new TextView(c);
		viewTitle.setTextColor(Color.BLACK);
		viewTitle.setTextSize(16);
		viewContent = new TextView(c);
		viewContent.setSingleLine(true);
		texts.addView(viewTitle);
		texts.addView(viewContent);
		// Width 0 with weight 1 lets the title and content column take all space left after the
		// date and badge column.
		layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout right = new LinearLayout(c);
		right.setOrientation(LinearLayout.VERTICAL);
		right.setGravity(Gravity.END);
		viewDate = new TextView(c);
		viewDate.setTextSize(12);
		viewFlagNum = new TextView(c);
		viewFlagNum.setTextColor(Color.WHITE);
		viewFlagNum.setBackgroundColor(Color.parseColor("#F44336"));
		viewFlagNum.setPadding(pad / 2, 0, pad / 2, 0);
		right.addView(viewDate);
		right.addView(viewFlagNum);
		layout.addView(right);

		// getActivity is checked at tap time because the fragment may be detached by then. With no
		// world group or no activity, the tap does nothing.
		layout.setOnClickListener(v -> {
			GroupEntity world = GroupsProvider.getDefaultWordChatEntity();
			if (world != null && fragment.getActivity() != null)
				AlarmsFragment.gotoGroupChattingActivity(fragment.getActivity(), world.getG_id(), world, null);
		});
		layout.setVisibility(View.GONE);

		// If parentView is not a ViewGroup, the banner is never attached and never appears, though
		// refreshData still updates its views.
		if (parentView instanceof ViewGroup)
			((ViewGroup) parentView).addView(layout, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示世界频道的最新提醒（没有消息时不显示）。
	 */
	public void refreshData(AlarmsProvider.BBSAlarmDto bbs) {
		// A missing DTO, or a date of zero or less, means there is no message yet. The banner is
		// hidden instead of showing empty fields.
		if (bbs == null || bbs.getDate() <= 0) {
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		viewTitle.setText(bbs.getTitle());
		viewContent.setText(bbs.getAlarmContent() == null ? "" : bbs.getAlarmContent());
		viewDate.setText(bbs.getDateHuman());
		// flagNum is a String, parsed with 0 as the fallback value. A count of 0 or less hides the
		// badge; a count of 3 shows it with the text getBadgeViewString(3) returns.
		int flagNum = CommonUtils.getIntValue(bbs.getFlagNum(), 0);
		viewFlagNum.setVisibility(flagNum > 0 ? View.VISIBLE : View.GONE);
		viewFlagNum.setText(ToolKits.getBadgeViewString(flagNum));
	}

	/**
	 * 父界面onResume时刷新一次。
	 */
	public void onParentResume() {
		// This lookup is not wrapped in a try, so it requires the application and its IM client
		// manager to exist; only a null provider is tolerated.
		AlarmsProvider p = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider();
		if (p != null)
			refreshData(p.getBBSAlarmData());
	}
}
