/*
 * Single shared entry point to the numeric-account AV SDK. login stores the local account in
 * AccountManager.myAccount, which the P2P calls in this package pass as the local side. release
 * closes any open P2P session, uninitialises the lazily created VcController and resets the
 * account to 0. The two static launchers both open VideoActivityNew and differ only in the receive
 * flag.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vc.core.VcController;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.P2PController;

/**
 * 实时音视频（VV P2P）SDK的统一入口：登录、控制器获取、打开音视频聊天界面、释放。
 * <p>
 * 音视频SDK以数字账号标识用户，所以uid须为数字。
 */
public class VVP2PProvider {
	private static final String TAG = VVP2PProvider.class.getSimpleName();

	private static VVP2PProvider instance = null;

	private Context context = null;
	/** 音频（纯语音聊天）控制器 */
	private VcController vcController = null;

	/**
	 * Lazy singleton. Only the context from the first call is used, and later context arguments
	 * are ignored.
	 */
	public static VVP2PProvider getInstance(Context context) {
		if (instance == null)
			instance = new VVP2PProvider(context);
		return instance;
	}

	private VVP2PProvider(Context context) {
		// Holds the application context when one exists, so the singleton does not keep an
		// activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 登录音视频SDK（IM登录成功后调用）。
	 *
	 * @param uid 本地用户的uid（数字）
	 */
	public void login(String uid) {
		// A non-numeric uid throws NumberFormatException to the caller, and myAccount stays
		// unchanged.
		AccountManager.myAccount = Long.parseLong(uid);
		Log.d(TAG, "【VV】已登录，myAccount=" + AccountManager.myAccount);
	}

	/**
	 * 退出登录并释放音视频资源（IM注销时调用）。
	 */
	public void release() {
		// A peer account of 0 means no session is open, so closeAction is skipped. Otherwise the
		// session is closed with its own chat type.
		long peer = getP2PController().getPeerAccount();
		if (peer != 0)
			getP2PController().closeAction(AccountManager.myAccount, peer, getP2PController().getChatType());
		if (vcController != null) {
			vcController.uninit();
			vcController = null;
		}
		AccountManager.myAccount = 0;
		Log.d(TAG, "【VV】已释放.");
	}

	public P2PController getP2PController() {
		return P2PController.getInstance();
	}

	public VcController getVcController() {
		if (vcController == null)
			vcController = new VcController();
		return vcController;
	}

	/**
	 * 接受对方的音视频请求后，打开音视频聊天界面（作为接收方）。
	 *
	 * @param activity 当前界面
	 * @param chatType 1 语音、2 视频
	 * @param toAccount 对方的uid（数字）
	 * @param nickName 对方昵称
	 */
	public static void startAVChat(Activity activity, int chatType, long toAccount, String nickName) {
		// Opens the call screen with receive=true; acceptRequest passes false.
		openVideoActivity(activity, true, chatType, toAccount, nickName);
	}

	/**
	 * 对方同意了本地发出的音视频请求后，打开音视频聊天界面（作为发起方）。
	 *
	 * @param activity 当前界面
	 * @param chatType 1 语音、2 视频
	 * @param toAccount 对方的uid（数字）
	 * @param nickName 对方昵称
	 */
	public static void acceptRequest(Activity activity, int chatType, long toAccount, String nickName) {
		openVideoActivity(activity, false, chatType, toAccount, nickName);
	}

	private static void openVideoActivity(Activity activity, boolean receive, int chatType, long toAccount, String nickName) {
		Log.d(TAG, "【VV】打开音视频聊天界面：receive=" + receive + ", chatType=" + chatType + ", toAccount=" + toAccount + "(" + nickName + ")");
		// Extras are keyed receive, toAccount and type. The nickname is only logged and is not
		// passed on.
		Intent intent = new Intent(activity, VideoActivityNew.class);
		intent.putExtra("receive", receive);
		intent.putExtra("toAccount", toAccount);
		intent.putExtra("type", chatType);
		activity.startActivity(intent);
	}
}
