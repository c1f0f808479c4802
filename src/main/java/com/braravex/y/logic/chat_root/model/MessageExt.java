package com.braravex.y.logic.chat_root.model;

import android.content.Context;

import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * {@link Message}对象的构造工具：本人发出的各类消息、收到的消息，以及用于会话列表显示的消息内容预览文字。
 */
public class MessageExt
{
	/** 本人发出的纯文本消息（类型0） */
	public static Message createChatMsgEntity_OUTGO_TEXT(String text, String fingerPrint)
	{
		return createOutgoing(0, text, fingerPrint);
	}

	/** 本人发出的图片消息（类型1），内容为图片文件名，发送前须先上传图片 */
	public static Message createChatMsgEntity_OUTGO_IMAGE(String imageFileName, String fingerPrint)
	{
		Message m = createOutgoing(1, imageFileName, fingerPrint);
		// 准备上传
		m.setSendStatusSecondary(1);
		return m;
	}

	/** 本人发出的语音消息（类型2），内容为语音文件名，发送前须先上传语音 */
	public static Message createChatMsgEntity_OUTGO_VOICE(String voiceFileName, String fingerPrint)
	{
		Message m = createOutgoing(2, voiceFileName, fingerPrint);
		m.setSendStatusSecondary(1);
		return m;
	}

	/** 本人送出礼物的消息（类型3），内容为礼物标识 */
	public static Message createChatMsgEntity_OUTGO_GIFT$FOR$SEND(String giftIdent, String fingerPrint)
	{
		return createOutgoing(3, giftIdent, fingerPrint);
	}

	/** 本人索要礼物的消息（类型4），内容为礼物标识 */
	public static Message createChatMsgEntity_OUTGO_GIFT$FOR$GET(String giftIdent, String fingerPrint)
	{
		return createOutgoing(4, giftIdent, fingerPrint);
	}

	/** 本人发出的文件消息（类型5），发送前须先上传文件 */
	public static Message createChatMsgEntity_OUTGO_FILE(FileMeta fm, String fingerPrint)
	{
		Message m = createOutgoing(5, new Gson().toJson(fm), fingerPrint);
		m.setTextObject(fm);
		m.setSendStatusSecondary(1);
		return m;
	}

	/** 本人发出的短视频消息（类型6），发送前须先上传短视频 */
	public static Message createChatMsgEntity_OUTGO_SHORTVIDEO(FileMeta fm, String fingerPrint)
	{
		Message m = createOutgoing(6, new Gson().toJson(fm), fingerPrint);
		m.setTextObject(fm);
		m.setSendStatusSecondary(1);
		return m;
	}

	/** 本人发出的名片消息（类型7） */
	public static Message createChatMsgEntity_OUTGO_CONTACT(ContactMeta cm, String fingerPrint)
	{
		Message m = createOutgoing(7, new Gson().toJson(cm), fingerPrint);
		m.setTextObject(cm);
		return m;
	}

	/** 本人发出的位置消息（类型8） */
	public static Message createChatMsgEntity_OUTGO_LOCATION(LocationMeta lm, String fingerPrint)
	{
		Message m = createOutgoing(8, new Gson().toJson(lm), fingerPrint);
		m.setTextObject(lm);
		return m;
	}

	/**
	 * 构造一条收到的消息。
	 *
	 * @param senderUid 发送者uid
	 * @param senderName 发送者显示名
	 * @param content 消息内容
	 * @param time 消息时间，小于等于0时取当前时间
	 * @param msgType 消息类型
	 */
	public static Message prepareChatMessageData_incoming(String senderUid, String senderName, String content
			, Context context, long time, int msgType)
	{
		Message m = new Message();
		m.setSenderId(senderUid);
		m.setSenderDisplayName(senderName);
		m.setText(content);
		m.setDate(time <= 0 ? System.currentTimeMillis() : time);
		m.setMsgType(msgType);
		// 收到的消息无发送过程
		m.setSendStatus(1);
		return m;
	}

	/**
	 * 取得消息内容的预览文字（用于会话列表、通知栏等）。
	 *
	 * @param content 消息内容（与消息类型对应的原始文本）
	 * @param msgType 消息类型
	 */
	public static String parseMessageContentPreview(Context context, String content, int msgType)
	{
		switch (msgType)
		{
			case 1:
				return "[图片]";
			case 2:
				return "[语音]";
			case 3:
				return "[礼物]";
			case 4:
				return "[索要礼物]";
			case 5:
			{
				FileMeta fm = FileMeta.fromJSON(content);
				return "[文件]" + (fm != null && fm.getFileName() != null ? fm.getFileName() : "");
			}
			case 6:
				return "[短视频]";
			case 7:
			{
				ContactMeta cm = ContactMeta.fromJSON(content);
				return "[名片]" + (cm != null && cm.getNickName() != null ? cm.getNickName() : "");
			}
			case 8:
			{
				LocationMeta lm = LocationMeta.fromJSON(content);
				return "[位置]" + (lm != null && lm.getLocationTitle() != null ? lm.getLocationTitle() : "");
			}
			case 91:
			{
				RevokedMeta rm = RevokedMeta.fromJSON(content);
				return (rm != null && rm.getNickNameForMessage() != null ? "\"" + rm.getNickNameForMessage() + "\"的" : "") + "一条消息已被撤回";
			}
			// 文本、系统通知
			default:
				return content == null ? "" : content;
		}
	}

	/**
	 * 本人发出的消息：发送者为本人，时间为当前时间，发送状态为“发送中”（收到服务端应答后变为已送达）。
	 */
	private static Message createOutgoing(int msgType, String text, String fingerPrint)
	{
		Message m = new Message();
		RosterElementEntity localUser = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			m.setSenderId(localUser.getUser_uid());
			m.setSenderDisplayName(localUser.getNickname());
		}
		m.setMsgType(msgType);
		m.setText(text);
		m.setDate(System.currentTimeMillis());
		m.setFingerPrintOfProtocal(fingerPrint);
		m.setSendStatus(0);
		return m;
	}
}
