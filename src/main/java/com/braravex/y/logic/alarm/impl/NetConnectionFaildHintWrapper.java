/*
 * Creates a red connection-failed hint TextView in code and inserts it as the first child of the
 * parent view. The hint shows whenever the SDK reports no server connection. refreshUI reads the
 * connection state on each call, and nothing here listens for changes, so callers must invoke it
 * when the state may have changed.
 */
package com.braravex.y.logic.alarm.impl;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.widget.WidgetUtils;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

/**
 * "网络连接失败"提示条：与IM服务器的连接断开时显示在消息列表上方。
 */
public class NetConnectionFaildHintWrapper {
	private Fragment fragment = null;
	private TextView viewHint = null;

	public NetConnectionFaildHintWrapper(Fragment fragment, View parentView) {
		this.fragment = fragment;
		viewHint = new TextView(parentView.getContext());
		viewHint.setText("当前网络不可用，请检查你的网络设置");
		viewHint.setTextColor(Color.parseColor("#C62828"));
		viewHint.setBackgroundColor(Color.parseColor("#FFEBEE"));
		viewHint.setGravity(Gravity.CENTER_VERTICAL);
		int pad = WidgetUtils.dip2px(parentView.getContext(), 10);
		// The left padding is doubled (20dp against 10dp elsewhere) to indent the text.
		viewHint.setPadding(pad * 2, pad, pad, pad);
		viewHint.setVisibility(View.GONE);
		if (parentView instanceof ViewGroup)
			((ViewGroup) parentView).addView(viewHint, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Runs once at construction, so the hint matches the current connection state before any
		// later refresh.
		refreshUI();
	}

	/**
	 * 按当前的连接状态显示或隐藏提示条。
	 */
	public void refreshUI() {
		viewHint.setVisibility(ClientCoreSDK.getInstance().isConnectedToServer() ? View.GONE : View.VISIBLE);
	}
}
