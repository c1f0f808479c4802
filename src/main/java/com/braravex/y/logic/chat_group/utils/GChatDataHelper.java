/*
 * Stores group chat messages in the local group message provider and triggers the related sound,
 * notification-bar and unread-alarm updates. The system-info helpers build a local prompt text and
 * pass it to addSystemInfoData. That method wraps the text as a group system message body and
 * sends it down the incoming path with time 0 (now) and with notification and sound off. The
 * incoming path handles revoke commands apart from other messages. The outgoing path only sets the
 * parent fingerprint and stores the message.
 */
package com.braravex.y.logic.chat_group.utils;

import android.content.Context;
import android.util.Log;

import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.model.MessageExt;
import com.braravex.y.utils.NotificationPromptHelper;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.PromtHelper;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 群聊天消息落地帮助类。
 *
 */
public class GChatDataHelper
{
	private static final String TAG = "GChatDataHelper";

	/**
	 * 添加一条确认“扫描二维码-加入群成功”的群聊天提示日志（仅在本地有效）。
	 *
	 * @param context 上下文对象
	 * @param sharedByNickname 分享该群二维码的用户昵称
	 * @param gid 群id
	 * @param gname 群名称
	 * @param currentMemberCount 当前群聊天人数（大于0时显示在提示内容中）
	 */
	public static void addSystemInfo_scanQrcodeJoinGroupSucess(Context context, String sharedByNickname, String gid, String gname, int currentMemberCount)
	{
		// With sharer "X" and a count of 5 the text reads 你通过扫描"X"分享的二维码加入群聊，当前群聊参与者共5人。 A blank
		// sharer drops the sharer clause, and a count of 0 or less drops the count clause.
		addSystemInfoData(context, gid, gname, "你通过扫描"+(CommonUtils.isStringEmpty(sharedByNickname, true) ? "" : ("\"" + sharedByNickname + "\"分享的"))+"二维码加入群聊"+(currentMemberCount > 0? "，当前群聊参与者共"+currentMemberCount+"人" : "")+"。", 0, false, false);
	}

	/**
	 * 添加一条“权限交接”的群聊天提示日志（仅在本地有效）。
	 *
	 * @param context 上下文对象
	 * @param beTransferNickname 被转让者的昵称（字符串）
	 * @param gid 群id
	 * @param gname 群名称
	 */
	public static void addSystenInfo_transferSucessForLocalUser(Context context, String beTransferNickname, String gid, String gname)
	{
		// A null nickname writes nothing.
		if(beTransferNickname != null)
			addSystemInfoData(context, gid, gname, "你已将群主权限转让给\""+beTransferNickname+"\"", 0, false, false);
	}

	/**
	 * 添加一条“成员移出”的群聊天提示日志（仅在本地有效）。
	 *
	 * @param context 上下文对象
	 * @param beRemovedMembers 被移出的成员列表
	 * @param gid 群id
	 * @param gname 群名称
	 */
	public static void addSystenInfo_removeMembersSucessForLocalUser(Context context, ArrayList<GroupMemberEntity> beRemovedMembers, String gid, String gname)
	{
		if(beRemovedMembers != null && beRemovedMembers.size() > 0)
		{
			int beRemovedMemberCount = beRemovedMembers.size();
			// Only the first member's nickname is shown. Three members with first nickname X give
			// "X 等" 3人, and a single member gives "X".
			String beRemovedMemberNicknameDescribeString = beRemovedMemberCount > 1 ?"\""+beRemovedMembers.get(0).getNickname()+" 等\" "+beRemovedMemberCount+"人" : "\""+beRemovedMembers.get(0).getNickname()+"\"";
			addSystemInfoData(context, gid, gname, "你将"+beRemovedMemberNicknameDescribeString+"移出了本群", 0, false, false);
		}
	}

	/**
	 * 添加一条“成员邀请成功” 的群聊天提示日志（仅在本地有效）。
	 *
	 * @param context 上下文对象
	 * @param beInvitedMembers 被邀请成功的成员列表
	 * @param gid 群id
	 * @param gname 群名称
	 */
	public static void addSystenInfo_inviteMembersSucessForLocalUser(Context context, ArrayList<GroupMemberEntity> beInvitedMembers, String gid, String gname)
	{
		if(beInvitedMembers != null && beInvitedMembers.size() > 0)
		{
			int beInvitedMemberCount = beInvitedMembers.size();
			// Uses the same first-nickname-plus-count form as the removal prompt.
			String beInvitedMemberNicknameDescribeString = beInvitedMemberCount > 1 ?"\""+beInvitedMembers.get(0).getNickname()+" 等\" "+beInvitedMemberCount+"人" : "\""+beInvitedMembers.get(0).getNickname()+"\"";
			addSystemInfoData(context, gid, gname, "你邀请"+beInvitedMemberNicknameDescribeString+"加入了群聊", 0, false, false);
		}
	}

	/**
	 * 添加一条“群名修改成功”的群聊天提示日志（仅在本地有效）。
	 *
	 * @param context 上下文对象
	 * @param gid 群id
	 * @param newGroupname 群名称
	 */
	public static void addSystemInfo_groupNameChangedForLocalUser(Context context, String gid, String newGroupname)
	{
		// The new name is also passed as gname for the stored entry.
		addSystemInfoData(context, gid, newGroupname, "你已将群名修改为\""+newGroupname+"\"", 0, false, false);
	}

	/**
	 * 添加一条 “群系统消息”相关的聊天记录到数据库里。
	 *
	 * @param context 上下文对象
	 * @param gid 目标群聊天id
	 * @param gname 目标群聊天名称（此信息用于可能的桌面通知时使用）
	 * @param systemInfo 要加入的"群系统消息"内容
	 * @param time 聊天记录的时间（long型），传入0或负数会自动生成当前时间戳
	 * @param showNotification 是否需要在手机通知栏中显示消息提示（false表不需要，否则需要）
	 * @param playPromtAudio 是否需要播放声音提示音（true播放，否则不播放）
	 */
	public static void addSystemInfoData(Context context, String gid, String gname, String systemInfo, long time, boolean showNotification, boolean playPromtAudio)
	{
		// A null fingerprint is passed, so the stored system message carries no protocol
		// fingerprint.
		addChatMessageData_incoming(context, null, gid, gname, MsgBody4Group.constructGroupSystenMsgBody(gid, systemInfo), time, showNotification, playPromtAudio);
	}

	/**
	 * 往本地聊天记录表中插入一条新的聊天消息，通常是来自对方的新消息。
	 *
	 * @param context 上下文对象
	 * @param fingerPrint 通信指令指纹信息，可为 null
	 * @param gid 目标群聊天id
	 * @param gname 目标群聊天名称
	 * @param msgBody 群聊消息体
	 * @param time 聊天记录的时间（long型），传入0或负数会自动生成当前时间戳
	 * @param showNotification 是否需要在手机通知栏中显示消息提示（false表不需要，否则需要）
	 * @param playPromtAudio 是否需要播放声音提示音（true播放，否则不播放）
	 */
	public static void addChatMessageData_incoming(Context context, String fingerPrint, String gid, String gname, MsgBody4Group msgBody, long time, boolean showNotification, boolean playPromtAudio)
	{
		int msgType = msgBody.getTy();

		// 如果是"消息撤回"指令（类型91），则直接走这里的撤回逻辑了
		if(msgType == 91)
		{
			Log.i(TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType="+msgType+"，fingerPrint = "+fingerPrint+"，messageContent="+msgBody.getM());
			// A revoke command stores no new message and gives no sound or notification. Only the
			// revoke handling and an alarm refresh run.
			ChatDataHelper.processRevokeMessage_incoming(2, fingerPrint, gid, msgBody.getM());

			// 更新消息提醒（不增加未读数）
			if(GroupEntity.isWorldChat(gid))
			{
				// The world chat (BBS) and ordinary groups use different alarm calls; both get 0
				// here so unread counts do not grow.
				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().setBBSMsgAlarm(msgBody, 0);
			}
			else
			{
				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addAGroupChatMsgAlarm(msgBody.getTy(), gid, gname, msgBody.getNickName(), msgBody.getM(), time, 0);
			}
			// Returning here skips storage, the sound and the notification logic below.
			return;
		}

		// 转成IM框架要求的消息格式
		Message ecme = MessageExt.prepareChatMessageData_incoming(msgBody.getF(), msgBody.getNickName(), msgBody.getM(), context, time <= 0 ? ToolKits.getTimeStamp():time, msgBody.getTy());

		// 空值保护一下
		if(ecme != null)
		{
			// 将收到的通信指令指纹作为消息指纹
			ecme.setFingerPrintOfProtocal(fingerPrint);
			// 如果此消息是回复类型的消息，则将其携带的父消息指纹信息设置到本消息的父指纹字段里
			ecme.setFingerPrintOfParent(msgBody.getParentFp());

			// 设置到本地聊天消息列表中
			MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().putMessage(context, gid, ecme);
		}

		// 播放声音提示
		if(playPromtAudio && PreferencesToolkits.isChatMsgToneOpen(context, gid))
		{
			// Sound needs both the caller's flag and the group's tone preference to be on.
			PromtHelper.messagePromt(context);
		}

		// 是否需要显示通知的开关量
		boolean showNotiForThisMessage = true;

		// 当前正处于该群的聊天界面
		if(MyApplication.getInstance(context).getIMClientManager().getCurrentFrontGroupChattingGroupID() != null
				&& MyApplication.getInstance(context).getIMClientManager().getCurrentFrontGroupChattingGroupID().equals(gid))
		{
			// While this group's chat screen is in front there is no notification and the unread
			// count is not raised. Otherwise the count is raised by 1 even when no notification is
			// shown.
			showNotiForThisMessage = false;
		}
		else if(showNotification && PreferencesToolkits.isChatMsgToneOpen(context, gid))
		{
			// 通知栏显示新消息提示
			NotificationPromptHelper.showAGroupChatMsgNotivication(context
					, GroupEntity.isWorldChat(gid)
					, msgBody.getTy(), msgBody.getM(), msgBody.getNickName(), gid, gname);
		}

		// 以Tab形式显示会话、群、bbs列表消息提示（1表示未读数加一，0表示不增加未读数）
		if(GroupEntity.isWorldChat(gid))
			MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().setBBSMsgAlarm(msgBody, showNotiForThisMessage ? 1 : 0);
		else
			MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addAGroupChatMsgAlarm(msgBody.getTy(), gid, gname, msgBody.getNickName(), msgBody.getM(), time
					, showNotiForThisMessage ? 1 : 0);
	}

	/**
	 * 往本地聊天记录表中插入一条新的聊天消息，通常是来自本人的新消息。
	 *
	 * @param context 上下文对象
	 * @param gid 目标群聊天id
	 * @param message 消息内容对象，包含消息内容、类型等
	 * @return 处理后的消息对象
	 */
	public static Message addChatMessageData_outgoing(Context context, String gid, Message message)
	{
		// 将本消息的协议指纹设为父消息指纹
		message.setFingerPrintOfParent(message.getFingerPrintOfProtocal());

		// 往会话面板追加一条新的聊天消息
		MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().putMessage(context, gid, message);

		// Returns the same instance it was given, already stored and with its parent fingerprint
		// set to its own protocol fingerprint.
		return message;
	}
}
