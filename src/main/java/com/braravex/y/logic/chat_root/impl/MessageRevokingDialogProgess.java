/*
 * Progress dialog shown while a revoke is in flight. show records the fingerprint, opens a
 * cancelable dialog and schedules a 15 s timeout on the decor view; hide cancels the timeout and
 * dismisses the dialog. If the timeout fires while the dialog is still up, it force-hides the
 * dialog and shows a failure notice.
 */
package com.braravex.y.logic.chat_root.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.android.widget.WidgetUtils;

/**
 * 消息撤回中的进度对话框：撤回指令发出后显示，收到送达确认后隐藏；超时未确认时提示失败。
 */
public class MessageRevokingDialogProgess {
	private static final String TAG = MessageRevokingDialogProgess.class.getSimpleName();

	/** 等待撤回确认的超时时间 */
	private static final long TIMEOUT = 15000;

	private Activity parentActivity = null;
	private ProgressDialog dialog = null;
	/** 正在撤回的消息指纹 */
	private String fpForMessage = null;

	private final Runnable timeoutRunnable = () -> {
		// hide sets dialog to null, so a timeout that fires after a normal hide does nothing.
		if (dialog != null && dialog.isShowing()) {
			hide(true, null);
			WidgetUtils.showWithDialog(parentActivity, "提示", "消息撤回超时，请稍后再试！");
		}
	};

	public MessageRevokingDialogProgess(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

	/**
	 * 显示对话框。
	 *
	 * @param fpForMessage 被撤回消息的指纹
	 */
	public void show(String fpForMessage) {
		this.fpForMessage = fpForMessage;
		dialog = new ProgressDialog(parentActivity);
		dialog.setMessage("消息撤回中，请稍候...");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(d -> backPressed());
		dialog.show();
		// The timeout is posted to the decor view so it runs on the UI thread; hide removes it
		// from the same view.
		parentActivity.getWindow().getDecorView().postDelayed(timeoutRunnable, TIMEOUT);
	}

	/**
	 * 隐藏对话框。
	 *
	 * @param forceHide true表示不论是哪条消息都隐藏
	 * @param fpForMessage 已撤回的消息指纹（与正在撤回的消息相同时才隐藏）
	 */
	public void hide(boolean forceHide, String fpForMessage) {
		// A hide is skipped only when it is not forced and both fingerprints are known but differ.
		// If either fingerprint is null, the dialog is hidden anyway.
		if (!forceHide && fpForMessage != null && this.fpForMessage != null && !this.fpForMessage.equals(fpForMessage)) {
			Log.i(TAG, "【消息撤回】收到的不是正在撤回的消息(" + fpForMessage + ")，对话框不隐藏。");
			return;
		}
		parentActivity.getWindow().getDecorView().removeCallbacks(timeoutRunnable);
		if (dialog != null) {
			try {
				// An exception from dismiss is logged, and the reference is still cleared.
				dialog.dismiss();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
			dialog = null;
		}
	}

	/**
	 * 撤回中按下返回键时：隐藏对话框。
	 */
	protected void backPressed() {
		hide(true, null);
	}
}
