package com.braravex.y.logic.chat_friend.vv;

/**
 * 实时音视频聊天界面需对外提供的操作（收到对方的控制指令时由IM事件处理调用）。
 */
public interface IVideoActivity {
	/**
	 * 在界面上显示提示信息。
	 *
	 * @param hintText 提示文本
	 * @param playAudioPrompt true表示同时播放提示音
	 */
	void showHint(String hintText, boolean playAudioPrompt);

	/**
	 * 切换到纯音频聊天模式。
	 *
	 * @param ignorevideoOrOnlyVoiceSwitchBtnEvent true表示由对方发起的切换（不再通知对方）
	 */
	void switchToVoiceOnly(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent);

	/**
	 * 切换到音视频聊天模式。
	 *
	 * @param ignorevideoOrOnlyVoiceSwitchBtnEvent true表示由对方发起的切换（不再通知对方）
	 */
	void switchToVoiceAndVideo(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent);

	/**
	 * 结束界面。
	 */
	void finish();
}
