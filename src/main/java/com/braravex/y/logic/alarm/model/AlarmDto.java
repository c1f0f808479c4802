/*
 * Plain mutable holder for one row of the home message list: type code, data id, title, last
 * message text and time, unread count and a pin-to-top flag. The unread count is kept as a String,
 * so readers must parse it. getDateHuman is the only derived value, and toString lists every field
 * for logging.
 */
package com.braravex.y.logic.alarm.model;

import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;

/**
 * 首页"消息"列表（alarms）中的一条会话提醒。
 * <p>
 * alarmType：1 加好友请求、2 加好友被拒、4 好友聊天、6 帮助、7 问答、8 陌生人聊天、9 群聊，其它为系统通知。
 */
public class AlarmDto {
	/** 会话分类 */
	private int alarmType = 0;
	/** 会话数据id（好友/陌生人的uid、群id等） */
	private String dataId = null;
	/** 标题（即显示用的名称） */
	private String title = null;
	/** 最近一条消息的内容 */
	private String alarmContent = null;
	/** 最近一条消息的时间戳 */
	private long date = 0;
	/** 未读数 */
	private String flagNum = null;
	/** 扩展字段1（陌生人聊天时存放对方的头像文件名） */
	private String extraString1 = null;
	/** 是否置顶 */
	private boolean alwaysTop = false;

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlarmContent() {
		return alarmContent;
	}

	public void setAlarmContent(String alarmContent) {
		this.alarmContent = alarmContent;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * 用于界面显示的时间（今天只显示时间，更早的显示日期）。
	 *
	 * @return 时间戳无效时返回空字符串
	 */
	public String getDateHuman() {
		// A date of 0, the default for a row never given a time, or any negative value yields an
		// empty string instead of a formatted date.
		if (date <= 0) {
			return "";
		}
		return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(date), false, false);
	}

	public String getFlagNum() {
		return flagNum;
	}

	public void setFlagNum(String flagNum) {
		this.flagNum = flagNum;
	}

	public String getExtraString1() {
		return extraString1;
	}

	public void setExtraString1(String extraString1) {
		this.extraString1 = extraString1;
	}

	public boolean isAlwaysTop() {
		return alwaysTop;
	}

	public void setAlwaysTop(boolean alwaysTop) {
		this.alwaysTop = alwaysTop;
	}

	/**
	 * Prints title and content as they are, so log output includes message text.
	 */
	@Override
	public String toString() {
		return "AlarmDto{alarmType=" + alarmType + ", dataId=" + dataId + ", title=" + title
				+ ", alarmContent=" + alarmContent + ", date=" + date + ", flagNum=" + flagNum
				+ ", extraString1=" + extraString1 + ", alwaysTop=" + alwaysTop + "}";
	}
}
