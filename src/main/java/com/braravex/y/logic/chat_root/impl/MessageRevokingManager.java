/*
 * Tracks revoke commands that have been sent and are waiting for delivery confirmation, keyed by
 * each command's fingerprint. revokeSucess removes the entry, builds RevokedMeta, updates the
 * stored row and the in-memory Message to type 91, and broadcasts the result. revokeFaild just
 * drops the entry. The static helpers pick the group or single-chat history table by chat type,
 * and fill in the local user when no original sender is given.
 */
package com.braravex.y.logic.chat_root.impl;

import android.content.Context;
import android.util.Log;

import com.braravex.y.sqlite.ChatHistoryTable;
import com.braravex.y.sqlite.GroupChatHistoryTable;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.utils.BroadcastToolKits;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息撤回管理：记录已发出、尚未被确认送达的撤回指令；指令送达后把被撤回的消息改为"已撤回"（类型91）。
 * <p>
 * 撤回指令有自己的指纹（fpForRevokeCMD），被撤回的消息由fpForMessage标识（群聊时是其父指纹）。
 */
public class MessageRevokingManager {
	private static final String TAG = MessageRevokingManager.class.getSimpleName();

	/** key为撤回指令的指纹 */
	private final ConcurrentHashMap<String, MessageBeRevoke> revokingMessages = new ConcurrentHashMap<>();

	/**
	 * 撤回指令已发出（等待送达确认）。
	 */
	public void revokeStart(String fpForRevokeCMD, MessageBeRevoke messageBeRevoke) {
		// Null arguments are ignored. A repeated fingerprint replaces the earlier entry.
		if (fpForRevokeCMD != null && messageBeRevoke != null)
			revokingMessages.put(fpForRevokeCMD, messageBeRevoke);
	}

	/**
	 * 是否是一条正在等待送达确认的撤回指令。
	 */
	public boolean isRevoking(String fpForRevokeCMD) {
		return fpForRevokeCMD != null && revokingMessages.containsKey(fpForRevokeCMD);
	}

	/**
	 * 撤回指令已送达：本地的被撤回消息（数据库及内存）改为已撤回，并广播通知聊天界面。
	 *
	 * @param fpForRevokeCMD 撤回指令的指纹
	 * @return true表示这是一条撤回指令且已处理
	 */
	public boolean revokeSucess(Context context, String fpForRevokeCMD) {
		// remove makes success one-shot: a second confirmation for the same command finds nothing
		// and returns false.
		MessageBeRevoke mbr = fpForRevokeCMD != null ? revokingMessages.remove(fpForRevokeCMD) : null;
		if (mbr == null)
			return false;

		// If no RevokedMeta can be built because the local user is unknown, the database and model
		// updates are skipped, but the broadcast still goes out and true is returned.
		RevokedMeta rm = constructRevokedMetaForOperator(mbr.getFpForMessage(), mbr.getUidForMessage(), mbr.getNickNameForMessage());
		if (rm != null) {
			long row = updateSQLiteForMessage(mbr.getChatType(), mbr.getFpForMessage(), rm);
			boolean ok = updateModelForMessage(rm, mbr.getMessage(), fpForRevokeCMD, mbr.getFpForMessage());
			Log.i(TAG, "【消息撤回】撤回指令" + fpForRevokeCMD + "已送达，row=" + row + "，model更新=" + ok);
		}
		BroadcastToolKits.revokeCMDRecieved_SEND(context, fpForRevokeCMD, mbr.getFpForMessage());
		return true;
	}

	/**
	 * 撤回指令未能送达：丢弃等待记录。
	 *
	 * @return 对应的被撤回消息信息，不是撤回指令时返回null
	 */
	public MessageBeRevoke revokeFaild(String fpForRevokeCMD) {
		return fpForRevokeCMD != null ? revokingMessages.remove(fpForRevokeCMD) : null;
	}

	public void clear() {
		revokingMessages.clear();
	}

	/**
	 * 构造撤回指令的内容。
	 *
	 * @param fpForMessage 被撤回消息的指纹
	 * @param uidForMessage 被撤回消息的发送者uid（为null时即本地用户）
	 * @param nickNameForMessage 被撤回消息的发送者昵称（为null时即本地用户）
	 * @return 本地用户信息不存在时返回null
	 */
	public static RevokedMeta constructRevokedMetaForOperator(String fpForMessage, String uidForMessage, String nickNameForMessage) {
		// A null uid means the user is revoking their own message, so the local user's uid and
		// nickname are filled in.
		if (uidForMessage == null) {
			RosterElementEntity local = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
			if (local == null) {
				Log.w(TAG, "【消息撤回】本地用户信息为null，无法构造撤回指令！");
				return null;
			}
			uidForMessage = local.getUser_uid();
			nickNameForMessage = local.getNickname();
		}
		return new RevokedMeta(fpForMessage, uidForMessage, nickNameForMessage);
	}

	/**
	 * 把数据库中的被撤回消息改为已撤回。
	 *
	 * @param chatType 0 好友聊天、1 陌生人聊天、2 群聊
	 * @return 更新的行数
	 */
	public static long updateSQLiteForMessage(int chatType, String fpForMessage, RevokedMeta rm) {
		RosterElementEntity local = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		if (local == null || fpForMessage == null)
			return 0;
		Context ctx = MyApplication.getInstance2();
		// Chat type 2 updates the group table. Types 0 and 1 share the single-chat table, filtered
		// by the local user's uid.
		if (chatType == 2)
			return GroupChatHistoryTable.getInstance(ctx).updateForRevoke(local.getUser_uid(), fpForMessage, rm);
		else
			return ChatHistoryTable.getInstance(ctx).updateForRevoke(local.getUser_uid(), fpForMessage, rm);
	}

	/**
	 * 把内存中的被撤回消息改为已撤回。
	 *
	 * @return true表示已更新
	 */
	public static boolean updateModelForMessage(RevokedMeta rm, Message m, String fpForRevokeCMD, String fpForMessage) {
		if (rm == null || m == null)
			return false;
		// Type 91 is the revoked type; the list adapter shows it as a revoke hint instead of the
		// original content.
		m.setMsgType(91);
		m.setText(RevokedMeta.toJSON(rm));
		m.setTextObject(rm);
		return true;
	}

	/**
	 * 被撤回的消息。
	 */
	public static class MessageBeRevoke {
		private int chatType;
		private Message message;
		private String fpForMessage;
		private String uidForMessage;
		private String nickNameForMessage;

		/**
		 * @param chatType 0 好友聊天、1 陌生人聊天、2 群聊
		 * @return message为null时返回null
		 */
		public static MessageBeRevoke create(int chatType, Message message) {
			// Returns null for a null message, and revokeStart then ignores the pair.
			if (message == null)
				return null;
			MessageBeRevoke m = new MessageBeRevoke();
			m.chatType = chatType;
			m.message = message;
			// 群聊按父指纹标识消息
			m.fpForMessage = chatType == 2 ? message.getFingerPrintOfParent() : message.getFingerPrintOfProtocal();
			// 群主撤回他人的消息时，保留原发送者的信息
			if (chatType == 2 && !message.isOutgoing()) {
				// For own messages and for single chat, both fields stay null, so
				// constructRevokedMetaForOperator fills in the local user.
				m.uidForMessage = message.getSenderId();
				m.nickNameForMessage = message.getSenderDisplayName();
			}
			return m;
		}

		public int getChatType() {
			return chatType;
		}

		public Message getMessage() {
			return message;
		}

		public String getFpForMessage() {
			return fpForMessage;
		}

		public String getUidForMessage() {
			return uidForMessage;
		}

		public String getNickNameForMessage() {
			return nickNameForMessage;
		}
	}
}
