/*
 * Serializable bean for one chat-history search result. It holds the chat type, match count, chat
 * id, time, text and fingerprint, each with a getter and setter.
 */
package com.braravex.y.logic.search.model;

import java.io.Serializable;

/**
 * 聊天记录搜索结果（一级：按单聊对象或群汇总）中的一项。
 */
public class MsgSummaryContentDTO implements Serializable {
	/** 聊天类型：0 单聊、1 群聊 */
	private int chatType = 0;
	/** 该聊天中匹配到的消息条数 */
	private int resultCount = 0;
	/** 聊天对象的uid或群id */
	private String dataId = null;
	/** 消息时间 */
	private long date = 0;
	/** 消息文本内容 */
	private String text = null;
	/** 消息指纹码（查看消息时用于定位） */
	private String fp = null;

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFp() {
		return fp;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	@Override
	public String toString() {
		// getClass().getSimpleName() makes subclasses such as MsgDetailContentDTO print their own
		// class name.
		return getClass().getSimpleName() + "{chatType=" + chatType + ", resultCount=" + resultCount
				+ ", dataId=" + dataId + ", date=" + date + ", text=" + text + ", fp=" + fp + "}";
	}
}
