/*
 * Plain holder of view references and click listeners for one chat list row, with no logic of its
 * own; every reference starts as null and isComMsg starts at 0 until a caller fills them in.
 */
package com.braravex.y.logic.chat_root;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天列表中各消息类型的ViewHolder类。
 */
public class ChattingListViewHolder {

	/** 消息是否为收到的标识。*/
	public int isComMsg = 0;

	/** 消息气泡中的发送时间。*/
	public TextView mvSendTime_v2020 = null;

	/** 消息气泡中的主内容。*/
	public View mvContent = null;
	/** 消息气泡中的主内容的父layout，*/
	public ViewGroup mvContentMainLayout = null;
	/** 消息气泡中的发送失败后的状态提示图标。 */
	public ImageView mvChatSendFaild = null;
	/** 消息气泡中的用户的头像view。*/
	public ImageView mvUserHead = null;
	/** 消息气泡中的用户的用户名view。*/
	public TextView mvUserName = null;

	/** 消息气泡中的主内容的点击事件。*/
	public View.OnClickListener contentOnClickListener = null;

	/** 消息气泡中的用户的头像点击事件。*/
	public View.OnClickListener headIconOnClickListener = null;

	/** 消息气泡中的发送失败后的状态提示图标点击事件。 */
	public View.OnClickListener sendFialedOnClickListener = null;

	/**
	 * 消息发送状态显示的布局。
	 */
	public View	evSendstatusSencondaryLayout = null;

	/**
	 * 消息发送状态的提示文本。
	 */
	public TextView evSendstatusSencondaryHintView = null;

	/**
	 * 语音播放时要显示的动画。
	 */
	public ImageView evContent_playStatus = null;

	/**
	 * 文件上传或下载状态显示View。
	 */
	public ProgressBar evProgressBar = null;

	/**
	 * Preview image for short video rows; stays null for other row kinds.
	 */
	public ImageView ev_chatcontent_previewimg_forShorVideo = null;

	/**
	 * The three views below are left null unless a row that needs them assigns them.
	 */
	public ImageView evGiftRotateEfectView = null;
	public TextView evDialogueForGiftView = null;
	public TextView evPriceForSendView = null;

	// 文件消息用
	public ImageView ev_chatcontent_fileicon_forFile = null;

	// 名片消息用
	public ImageView ev_chatcontent_headicon_forContact = null;
	/**
	 * Paired with the contact head icon above on contact card rows.
	 */
	public TextView ev_chatcontent_desc_forContact = null;

	// 文件消息用
	public TextView ev_chatcontent_filesize_forFile = null;

	// 位置消息用
	public ImageView ev_chatcontent_previewimg_forLocation = null;
	/**
	 * Paired with the location preview image above on location rows.
	 */
	public TextView ev_chatcontent_desc_forLocation = null;
}
