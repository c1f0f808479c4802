package com.braravex.y.logic.profile.voice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 某用户的心情声音。服务端没有心情声音的查询接口，本界面只显示没有声音。
 * 关闭时以"__current_count_"返回当前的声音数。
 */
public class PVoiceViewActivity extends ActivityRoot {
	private String photoOfUid = null;
	private boolean canMgr = false;

	@Override
	protected void initDataFromIntent() {
		ArrayList params = IntentFactory.parsePVoiceViewActivityIntent(getIntent());
		photoOfUid = (String) params.get(0);
		canMgr = (Boolean) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);
		TextView hint = new TextView(this);
		hint.setText("还没有心情声音");
		root.addView(hint);
		Button btnBack = new Button(this);
		btnBack.setText("返回");
		btnBack.setOnClickListener(v -> finish());
		root.addView(btnBack);
		setContentView(root);
		setTitle(canMgr ? "我的心情声音" : "心情声音");
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("__current_count_", 0);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
