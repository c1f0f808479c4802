package com.braravex.y.logic.chat_friend.vv;

import android.view.View;

/**
 * 聊天界面中实时语音聊天操作区域的对外接口。
 */
public interface IRealTimeVoiceWrapper {
	/**
	 * 开始实时语音聊天。
	 *
	 * @param isRequester true表示本地是呼叫方（对方已同意），false表示本地是被呼叫方（本地同意了对方的请求）
	 * @param friendUid 对方的uid
	 * @param startTime 通话开始时间戳，&lt;=0 表示以当前时间为准
	 */
	void start(boolean isRequester, String friendUid, long startTime);

	/**
	 * 结束实时语音聊天（不再询问用户）。
	 *
	 * @param notifyFriend true表示同时通知对方本次通话已结束
	 */
	void stopNoConfirm(boolean notifyFriend);

	/**
	 * 是否正在实时语音聊天中。
	 */
	boolean isTalking();

	/**
	 * 实时语音聊天操作区域的布局。
	 */
	View getLayoutOfRealTimeVoiceOpr();
}
