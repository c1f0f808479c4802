package com.braravex.y.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Android版本的广播工具集。
 */
public class BroadcastToolKits {

	private static final String TAG = BroadcastToolKits.class.getSimpleName();

	/**
	 * 收到服务端“消息撤回”通知后需要广播的广播。
	 */
	private static final String BROADCAST_ACTION_REVOKE_CMD_RECIEVED = "__bc_action_revoke_cmd_recieved__";

	/**
	 * 定位消息预览图上传成功后需要广播的广播。
	 */
	private static final String BROADCAST_ACTION_LOCATION_MSG_PREVIEW_SAVED = "__bc_action_location_msg_preview_saved__";

	/**
	 * 通知到好友备注被修改后需要广播的广播。
	 */
	private static final String BROADCAST_ACTION_FRIEND_REMARK_CHANGED = "__bc_action_friend_remark_changed__";

	/**
	 * 构造广播接收器，封装并统一化了广播接收器
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 * @param pAction  广播的action
	 */
	private static void doRegisterBroadcast(Context pContext, BroadcastReceiver pBr, String pAction) {
		// A null receiver is ignored, and any exception from registering is caught without
		// logging, so the caller gets no sign that the receiver was not added.
		if (pBr != null) {
			try {
				IntentFilter _filter = new IntentFilter();
				_filter.addAction(pAction);
				// Registration uses LocalBroadcastManager, so these actions are delivered only
				// inside this app process and never reach other apps.
				LocalBroadcastManager.getInstance(pContext).registerReceiver(pBr, _filter);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 取消广播，封装并统一化了取消广播的逻辑
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 */
	private static void doUnRegisterBroadcast(Context pContext, BroadcastReceiver pBr) {
		if (pBr != null) {
			try {
				// Unregistering removes the receiver from every action it was registered for,
				// which is why the _UNREGISTER methods take no action argument.
				LocalBroadcastManager.getInstance(pContext).unregisterReceiver(pBr);
			} catch (Exception e) {
				// A failure to unregister is only logged as a warning and not rethrown.
				Log.w(TAG, e);
			}
		}
	}

	/**
	 * 发送广播，封装了发送广播的逻辑。
	 *
	 * @param pContext applicationContext
	 * @param pIntent  带有要广播内容的Intent对象
	 */
	private static void doSendBroadcast(Context pContext, Intent pIntent) {
		// Only receivers registered through the same LocalBroadcastManager with a matching action
		// receive this intent.
		LocalBroadcastManager.getInstance(pContext).sendBroadcast(pIntent);
	}

	/**
	 * 定位消息预览图片上传成功通知的广播，订阅的广播接收者可以从 {@link Intent#getStringExtra(String)}参数"fname"中获取到文件名哟。
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 */
	public static void locationMsgPreviewImgUploaded_REGISTER(Context pContext, BroadcastReceiver pBr) {
		doRegisterBroadcast(pContext, pBr, BROADCAST_ACTION_LOCATION_MSG_PREVIEW_SAVED);
	}

	/**
	 * 取消定位消息预览图上传成功通知的广播。
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 */
	public static void locationMsgPreviewImgUploaded_UNREGISTER(Context pContext, BroadcastReceiver pBr) {
		doUnRegisterBroadcast(pContext, pBr);
	}

	/**
	 * 发送定位消息预览图片上传成功通知的广播。
	 *
	 * @param pContext     applicationContext
	 * @param fNameForSave 成功上传后的文件名
	 */
	public static void locationMsgPreviewImgUploaded_SEND(Context pContext, String fNameForSave) {
		Intent _i = new Intent(BROADCAST_ACTION_LOCATION_MSG_PREVIEW_SAVED);
		// Receivers read the file name back with getStringExtra("fname"), so this key must stay in
		// step with them.
		_i.putExtra("fname", fNameForSave);

		doSendBroadcast(pContext, _i);
	}

	/**
	 * 通知到"撤回消息"的通知cmd后需要广播的广播的接收，广播会携带具体被撤回消息的指纹哟（可以从 {@link Intent#getStringExtra(String)}参数"fp_for_revoke_cmd"
	 * 和"fp_for_message"中获取到具体的参数哟）。
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 * @see #revokeCMDRecieved_SEND(Context, String, String)
	 */
	public static void revokeCMDRecieved_REGISTER(Context pContext, BroadcastReceiver pBr) {
		doRegisterBroadcast(pContext, pBr, BROADCAST_ACTION_REVOKE_CMD_RECIEVED);
	}

	/**
	 * 取消通知到"撤回消息"的通知cmd后需要广播的广播。
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 * @see #revokeCMDRecieved_SEND(Context, String, String)
	 */
	public static void revokeCMDRecieved_UNREGISTER(Context pContext, BroadcastReceiver pBr) {
		doUnRegisterBroadcast(pContext, pBr);
	}

	/**
	 * 发送通知到撤回消息的通知cmd后需要广播的广播。
	 *
	 * @param pContext            applicationContext
	 * @param pFpForRevokeCMD     撤回消息命令包的指纹
	 * @param pFpForBeRevokedMSG2 被撤回的消息的指纹
	 */
	public static void revokeCMDRecieved_SEND(Context pContext, String pFpForRevokeCMD, String pFpForBeRevokedMSG2) {
		Log.i(TAG, "【消息撤回】开始广播通知消息撤回成功执行完成了。(fpForRevokeCMD=" + pFpForRevokeCMD + "，fpForRMessage=" + pFpForBeRevokedMSG2 + ")");

		Intent _i = new Intent(BROADCAST_ACTION_REVOKE_CMD_RECIEVED);
		// Receivers read both fingerprints by the keys "fp_for_revoke_cmd" and "fp_for_message";
		// renaming either key here leaves them with null.
		_i.putExtra("fp_for_revoke_cmd", pFpForRevokeCMD);
		_i.putExtra("fp_for_message", pFpForBeRevokedMSG2);

		doSendBroadcast(pContext, _i);
	}

	/**
	 * 通知到"好友备注"修改后需要广播的广播的接收，广播会携带了带有新的备注的好友的昵称哟（可以从 {@link Intent#getStringExtra(String)}参数"friend_uid"
	 * 和"friend_nickname_with_remark"中获取到具体的参数哟）。
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 * @see #friendRemarkChanged_SEND(Context, String, String)
	 */
	public static void friendRemarkChanged_REGISTER(Context pContext, BroadcastReceiver pBr) {
		doRegisterBroadcast(pContext, pBr, BROADCAST_ACTION_FRIEND_REMARK_CHANGED);
	}

	/**
	 * 取消通知到"好友备注"修改后需要广播的广播。
	 *
	 * @param pContext applicationContext
	 * @param pBr      接收器的具体业务逻辑
	 * @see #friendRemarkChanged_SEND(Context, String, String)
	 */
	public static void friendRemarkChanged_UNREGISTER(Context pContext, BroadcastReceiver pBr) {
		doUnRegisterBroadcast(pContext, pBr);
	}

	/**
	 * 发送通知到"好友备注"修改后需要广播的广播。
	 *
	 * @param pContext                   applicationContext
	 * @param pFriendUid                 被修改备注的好友uid
	 * @param pFriendNicknameWithRemakks 已修改好的“备注”的好友昵称
	 */
	public static void friendRemarkChanged_SEND(Context pContext, String pFriendUid, String pFriendNicknameWithRemakks) {
		Log.i(TAG, "【好友备注更新】开始广播通知好友备注更新成功了。(friendUid=" + pFriendUid + "，friendNicknameWithRemark=" + pFriendNicknameWithRemakks + ")");

		Intent _i = new Intent(BROADCAST_ACTION_FRIEND_REMARK_CHANGED);
		// The keys "friend_uid" and "friend_nickname_with_remark" must match what registered
		// receivers read.
		_i.putExtra("friend_uid", pFriendUid);
		_i.putExtra("friend_nickname_with_remark", pFriendNicknameWithRemakks);

		doSendBroadcast(pContext, _i);
	}

}
