package com.braravex.y.logic.chat_friend.utils;

import android.content.Context;

import com.braravex.y.network.im.SendDataHelper;

/**
 * 一对一实时语音聊天的信令发送与解析（typeu 31~35，内容均为发送方的uid）。
 * <p>
 * 31 请求、32 取消请求、34 拒绝、35 结束通话；对方同意请求由音视频SDK的事件通知（事件2）。
 */
public class RealTimeVoiceMessageHelper {

	/**
	 * 发出实时语音聊天请求（A --> B）。
	 *
	 * @param QoS true表示启用QoS送达保证
	 * @param typeu 指令类型，&lt;=0 时使用默认的31
	 * @return 0表示发送成功
	 */
	public static int sendRealTimeVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid, boolean QoS, int typeu) {
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, QoS, typeu > 0 ? typeu : 31);
	}

	public static String pareseRealTimeVoiceRequest$Requestting_from$a(String msg) {
		return msg;
	}

	/**
	 * 取消本地发出的实时语音聊天请求（A --> B）。
	 *
	 * @return 0表示发送成功
	 */
	public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid) {
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 32);
	}

	public static String pareseRealTimeVoiceRequest$Abort_from$a(String msg) {
		return msg;
	}

	/**
	 * 拒绝对方的实时语音聊天请求（B --> A）。
	 *
	 * @param QoS true表示启用QoS送达保证
	 * @param typeu 指令类型，&lt;=0 时使用默认的34
	 * @return 0表示发送成功
	 */
	public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid, boolean QoS, int typeu) {
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, QoS, typeu > 0 ? typeu : 34);
	}

	public static String pareseRealTimeVoiceRequest$Reject_to$a(String msg) {
		return msg;
	}

	/**
	 * 结束本次实时语音聊天（任一方 --> 对方）。
	 *
	 * @return 0表示发送成功
	 */
	public static int sendRealTimeVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid) {
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 35);
	}

	public static String pareseRealTimeVoice$EndChatting_from$a(String msg) {
		return msg;
	}
}
