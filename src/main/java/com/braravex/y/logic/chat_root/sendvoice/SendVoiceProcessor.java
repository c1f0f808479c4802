/*
 * Adds a recorded voice file to the outgoing messages of a friend, guest or group chat, chosen by
 * usedFor. Each branch builds the same voice message entity with a fingerprint made once per call.
 * An unrecognised usedFor is only logged: no message is created and the file stays on disk.
 */
package com.braravex.y.logic.chat_root.sendvoice;

import android.content.Context;
import android.util.Log;

import com.braravex.y.Const;
import com.braravex.y.logic.chat_friend.utils.ChatDataHelper;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.chat_guest.utils.TChatDataHelper;
import com.braravex.y.logic.chat_root.model.MessageExt;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 各场景下的语音消息发送统一处理类。
 */
public class SendVoiceProcessor {
	private static final String TAG = SendVoiceProcessor.class.getSimpleName();

	/**
	 * 把一条"语音消息"加入对应聊天的记录中：语音文件（已在语音目录中）由聊天列表上传，上传完成后发出消息。
	 *
	 * @param toId 聊天对象id（uid或gid）
	 * @param usedFor 聊天类型（见Const.CHAT_TYPE_*）
	 * @param voiceFileName 语音文件名
	 */
	public static void doSendLogic(Context context, String toId, String usedFor, String voiceFileName) {
		// Made once before branching, so the message carries a single identifier whichever store
		// receives it.
		String fingerPrint = Protocal.genFingerPrint();
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			ChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_VOICE(voiceFileName, fingerPrint));
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			TChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_VOICE(voiceFileName, fingerPrint));
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			GChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_VOICE(voiceFileName, fingerPrint));
		else
			Log.w(TAG, "无效的usedFor=" + usedFor + "，语音没有发送！");
	}
}
