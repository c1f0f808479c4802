/*
 * Builds the grid of extra actions for a friend chat panel. Each entry pairs an action from
 * createChatFunctionsAction, chosen by a MORE_ACTION_ID constant, with a label and a selector
 * drawable. AbstractMoreUIWrapper uses the list that createChatFunctionsData returns. The class is
 * abstract, so only subclasses can be created.
 */
package com.braravex.y.logic.chat_friend.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.widget.SimpleGridView;
import com.braravex.y.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

public abstract class MoreUIWrapperX extends AbstractMoreUIWrapper
{
	/**
	 * Ids 1 to 9 each tell createChatFunctionsAction which action a grid cell triggers, so the
	 * values must stay distinct.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	public static final int MORE_ACTION_ID_PHOTO = 2;
	public static final int MORE_ACTION_ID_REALTIME_VOICE_CHAT = 3;
	public static final int MORE_ACTION_ID_REALTIME_VIDEO_CHAT = 4;

	/**
	 * Gift has id 5 but is added last, because grid order follows the add calls, not id order.
	 */
	public static final int MORE_ACTION_ID_GIFT = 5;
	/**
	 * 大文件
	 */
	public static final int MORE_ACTION_ID_FILE = 6;
	/**
	 * 短视频
	 */
	public static final int MORE_ACTION_ID_SHORTVIDEO = 7;

	/**
	 * 名片
	 */
	public static final int MORE_ACTION_ID_CONTACT = 8;

	/**
	* 位置
	*/
	public static final int MORE_ACTION_ID_LOCATION = 9;


	public MoreUIWrapperX(final Activity context, final FrameLayout layoutbottomContent)
	{
		// Forwards the activity and bottom container to the base class. parentActivity, read
		// below, comes from there.
		super(context, layoutbottomContent);
	}


	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData()
	{
		// A new list is built on each call, holding nine cells in add order: photos, camera, voice
		// chat, video chat, large file, short video, contact card, location and send gift.
		ArrayList<SimpleGridView.DefaultElementDTO> gridDatas = new ArrayList<SimpleGridView.DefaultElementDTO>();

		// 发送图片消息
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_IMAGE)
				,"照片"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));

		// 拍照发送
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_PHOTO)
				,"拍照"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));

		// 实时语音聊天
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_REALTIME_VOICE_CHAT)
				,"语音聊天"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_audio_selector)));

		// 实时视频聊天
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_REALTIME_VIDEO_CHAT)
				,"视频聊天"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_video_selector)));

		// 大文件
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_FILE)
				,"大文件"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_file_selector)));

		// 短视频
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_SHORTVIDEO)
				,"短视频"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));

		// 名片
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_CONTACT)
				,"名片"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
		
		// 位置
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_LOCATION)
				,"位置"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));


		// 礼物
		gridDatas.add(new SimpleGridView.DefaultElementDTO(
				createChatFunctionsAction(this.parentActivity, MORE_ACTION_ID_GIFT)
				,"发送礼物"
				,this.parentActivity.getResources().getDrawable(R.drawable.chat_plus_func_gift_selector)));

		// Every action is included unconditionally. Hiding one means removing its add block here,
		// and the cells after it move up a position.
		return gridDatas;
	}
}
