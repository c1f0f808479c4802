/*
 * Adds the sender's id and display name to a search result for one message, on top of the summary
 * fields it inherits.
 */
package com.braravex.y.logic.search.model;

/**
 * 聊天记录搜索结果（二级：某个单聊对象或群中的一条消息）。
 */
public class MsgDetailContentDTO extends MsgSummaryContentDTO {
	/** 消息发送者id */
	private String senderId = null;
	/** 消息发送者名称 */
	private String senderDisplayName = null;

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderDisplayName() {
		return senderDisplayName;
	}

	public void setSenderDisplayName(String senderDisplayName) {
		this.senderDisplayName = senderDisplayName;
	}

	@Override
	public String toString() {
		// The sender fields are appended after the parent's text, which already begins with this
		// subclass's name.
		return super.toString() + "{senderId=" + senderId + ", senderDisplayName=" + senderDisplayName + "}";
	}
}
