/*
 * Posts system-bar notifications for friend requests, group invitations, call requests and
 * incoming chat messages. Each public method picks a notification id, a title, a text and a target
 * Intent from IntentFactory, then passes them to show(). show() makes sure the high-importance
 * channel exists on Android O and later. It wraps the intent in a PendingIntent keyed by the
 * notification id and posts an auto-cancelling notification. Chat notifications add a masked hash
 * of the peer or group id to a base id, so each conversation keeps one replaceable notification.
 * Each other kind reuses a single fixed id, so a newer notice of that kind replaces the older one.
 */
package com.braravex.y.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.braravex.y.logic.chat_root.model.MessageExt;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

/**
 * 在系统通知栏中提示新消息、好友请求、音视频请求等（点击通知进入相应界面）。
 * <p>
 * 同一会话的通知使用同一个通知id，新通知会替换旧的。
 */
public class NotificationPromptHelper
{
	/** 通知渠道id */
	private static final String CHANNEL_ID = "im_message";
	/**
	 * The user sees this name for the channel in the system notification settings.
	 */
	private static final String CHANNEL_NAME = "消息通知";

	/** 各类通知的id（聊天类通知另加上会话id的hash） */
	private static final int NOTIFICATION_ID_ADD_FRIEND_ERROR = 1;
	private static final int NOTIFICATION_ID_ADD_FRIEND_REQUEST = 2;
	private static final int NOTIFICATION_ID_ADD_FRIEND_REJECT = 3;
	private static final int NOTIFICATION_ID_NEW_FRIEND = 4;
	private static final int NOTIFICATION_ID_GROUP_INVITED = 5;
	private static final int NOTIFICATION_ID_VIDEO_REQUEST = 6;
	private static final int NOTIFICATION_ID_VOICE_REQUEST = 7;
	/**
	 * A base plus a hash of at most 0x0FFFFFFF stays positive and below Integer.MAX_VALUE, so the
	 * sum cannot overflow.
	 */
	private static final int NOTIFICATION_ID_FRIEND_MSG = 100;
	private static final int NOTIFICATION_ID_TEMP_MSG = 200;
	private static final int NOTIFICATION_ID_GROUP_MSG = 300;

	/**
	 * 加好友请求发送失败（服务端返回的错误）的提示。
	 */
	public static void showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(Context context, String errorMsg)
	{
		// The server's error text becomes the notification body, and tapping the notification
		// opens the portal screen.
		show(context, NOTIFICATION_ID_ADD_FRIEND_ERROR, "加好友请求失败", errorMsg
				, IntentFactory.createPortalIntent(context));
	}

	/**
	 * 本人被邀请加入了群聊的提示。
	 */
	public static void showMyselfBeInvitedGroupNotivication(Context context, String gname, String gid)
	{
		show(context, NOTIFICATION_ID_GROUP_INVITED, "新的群聊", "你已被邀请加入群聊\"" + gname + "\""
				, IntentFactory.createGroupChatIntent(context, gid, gname));
	}

	/**
	 * 收到加好友请求的提示。
	 */
	public static void showAddFriendRequestNotivication(Context context, RosterElementEntity friend)
	{
		show(context, NOTIFICATION_ID_ADD_FRIEND_REQUEST, "好友请求"
				, "\"" + friend.getNickname() + "\"(" + friend.getUser_uid() + ")请求加你为好友"
				, IntentFactory.createVerificationRemindersActivityIntent(context));
	}

	/**
	 * 新好友添加成功的提示。
	 */
	public static void showNewFriendAddSucessNotivication(Context context, String friendNickName, String friendUid)
	{
		show(context, NOTIFICATION_ID_NEW_FRIEND, "新的好友", "你和\"" + friendNickName + "\"已经是好友了，开始聊天吧！"
				, IntentFactory.createChatIntent(context, friendUid));
	}

	/**
	 * 加好友请求被对方拒绝的提示。
	 */
	public static void showAddFriendBeRejectNotivication(Context context, RosterElementEntity friend)
	{
		show(context, NOTIFICATION_ID_ADD_FRIEND_REJECT, "好友请求被拒绝"
				, "\"" + friend.getNickname() + "\"(" + friend.getUser_uid() + ")拒绝了你的加好友请求"
				, IntentFactory.createPortalIntent(context));
	}

	/**
	 * 收到视频聊天请求的提示（点击进入来电界面）。
	 */
	public static void showVoiceAndVideoRequestNotivication(Context context, String fromUid, String fromNickName)
	{
		show(context, NOTIFICATION_ID_VIDEO_REQUEST, "视频聊天请求", fromNickName + "请求与你视频聊天"
				, IntentFactory.createVideoCallComeIntent(context, fromUid));
	}

	/**
	 * 收到实时语音聊天请求的提示（点击进入与对方的聊天界面）。
	 */
	public static void showRealTimeVoiceRequestNotivication(Context context, String fromUid, String fromNickName)
	{
		show(context, NOTIFICATION_ID_VOICE_REQUEST, "语音聊天请求", fromNickName + "请求与你语音聊天"
				, IntentFactory.createChatIntent(context, fromUid));
	}

	/**
	 * 收到好友聊天消息的提示。
	 *
	 * @param messageContentPreview 消息内容的预览文字
	 */
	public static void showRecievedFriendMessageNotivication(Context context, String friendUid, String friendNickName, String messageContentPreview)
	{
		// The id depends only on friendUid, so a second message from the same friend replaces the
		// first notification instead of adding another.
		show(context, NOTIFICATION_ID_FRIEND_MSG + hash(friendUid), friendNickName, messageContentPreview
				, IntentFactory.createChatIntent(context, friendUid));
	}

	/**
	 * 收到陌生人聊天消息的提示。
	 */
	public static void showATempChatMsgNotivication(Context context, int msgType, String message, String fromUid, String fromNickName)
	{
		show(context, NOTIFICATION_ID_TEMP_MSG + hash(fromUid), fromNickName + "（陌生人）"
				, MessageExt.parseMessageContentPreview(context, message, msgType)
				, IntentFactory.createTempChatIntent(context, fromUid, fromNickName));
	}

	/**
	 * 收到群聊（或世界频道）消息的提示。
	 *
	 * @param isWorldChat true表示世界频道
	 * @param senderNickName 发送者昵称，系统通知时可为空
	 */
	public static void showAGroupChatMsgNotivication(Context context, boolean isWorldChat, int msgType, String message
			, String senderNickName, String gid, String gname)
	{
		String preview = MessageExt.parseMessageContentPreview(context, message, msgType);
		// Message type 90 never gets a sender prefix, and neither does a blank or null nickname.
		// For example, sender "A" with preview "hi" gives "A: hi".
		if (msgType != 90 && senderNickName != null && senderNickName.trim().length() > 0)
			preview = senderNickName + ": " + preview;
		// A world channel always gets the fixed title, but its id still comes from gid, so
		// different gids stay separate notifications.
		show(context, NOTIFICATION_ID_GROUP_MSG + hash(gid), isWorldChat ? "世界频道" : gname, preview
				, IntentFactory.createGroupChatIntent(context, gid, gname));
	}

	private static int hash(String id)
	{
		// A null id maps to 0, which leaves the bare base id. The mask clears the sign bit and the
		// top three bits, so the result lies between 0 and 268435455. For example, a hashCode of
		// -1 gives 0x0FFFFFFF.
		return id == null ? 0 : (id.hashCode() & 0x0FFFFFFF);
	}

	private static void show(Context context, int notificationId, String title, String content, Intent intent)
	{
		// Without a NotificationManager nothing is posted and no error is raised.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null)
			return;

		// From Android O on, a notification posted to a channel that does not exist is not shown.
		// The channel is therefore created once, on the first call that finds it missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));

		// Needed because the activity is launched from a PendingIntent outside any activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent that has the same
		// request code for the new intent's extras. An explicit mutability flag is required on
		// Android 12 and later.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		// Using the notification id as the request code gives each conversation its own
		// PendingIntent. Otherwise, intents that differ only in their extras would collapse into
		// one, and tapping one conversation's notification could open another.
		PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, flags);

		// setAutoCancel removes the notification when it is tapped, and setWhen stamps it with the
		// current time.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(content)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pi);
		// Posting with an id that is already showing replaces that notification.
		nm.notify(notificationId, builder.build());
	}
}
