/*
 * Help screen built in code that lists fixed usage tips under a title. Two intent values,
 * finishAction and isJiaocheng, choose the title and the button text. On the first-launch path,
 * the button stores in shared preferences that the app has been opened, and opens the login screen
 * before this screen closes.
 */
package com.braravex.y.logic.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.main.SplashActivity;
import com.braravex.y.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 帮助（使用说明）界面。首次启动时由启动界面打开，看完后记下"已不是首次启动"并进入登录界面。
 */
public class HelpActivity extends ActivityRoot {
	/** 看完后的动作：1 首次启动（进入登录界面），其它值直接关闭 */
	private int finishAction = -1;
	/** true表示作为"使用教程"打开 */
	private boolean isJiaocheng = false;

	private static final String[] HELP_ITEMS = {
			"消息：最近的聊天会话、好友请求和系统通知都在这里，长按可置顶、标记已读或删除。",
			"通讯录：你的好友按字母排列，可查看好友请求、添加好友、进入群聊列表。",
			"群聊：创建群、邀请好友、扫码入群，群主可转让群或撤回群内消息。",
			"聊天：支持文字、表情、图片、语音、文件、短视频、名片和位置，2分钟内发出的消息可以撤回。",
			"我：修改头像、昵称、签名和密码，查看个人二维码，退出登录。"
	};

	@Override
	protected void initDataFromIntent() {
		// Index 0 must be an Integer and index 1 a Boolean; a null in either throws when it is
		// unboxed into these primitive fields.
		ArrayList params = IntentFactory.parseHelpActivityIntent(getIntent());
		finishAction = (Integer) params.get(0);
		isJiaocheng = (Boolean) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// 16dp in pixels, truncated rather than rounded.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(this);
		title.setText(isJiaocheng ? "使用教程" : "欢迎使用");
		title.setTextSize(20);
		root.addView(title);

		ScrollView scroll = new ScrollView(this);
		LinearLayout items = new LinearLayout(this);
		items.setOrientation(LinearLayout.VERTICAL);
		for (String item : HELP_ITEMS) {
			TextView tv = new TextView(this);
			tv.setText(item);
			tv.setPadding(0, pad / 2, 0, pad / 2);
			items.addView(tv);
		}
		scroll.addView(items);
		// Height 0 with weight 1 gives the tip list all the space between the title and the
		// button, so the button stays on screen below a long list.
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		Button btnOk = new Button(this);
		btnOk.setText(finishAction == 1 ? "开始使用" : "我知道了");
		btnOk.setOnClickListener(v -> doFinish());
		root.addView(btnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		setTitle(isJiaocheng ? "使用教程" : "帮助");
	}

	private void doFinish() {
		if (finishAction == 1) {
			// 记下已不是首次启动
			SharedPreferences.Editor editor = getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit();
			editor.putBoolean("isFirstIn", false);
			// commit writes synchronously, so the flag is stored before the login screen starts.
			editor.commit();
			startActivity(IntentFactory.createLoginIntent(this));
		}
		finish();
	}
}
