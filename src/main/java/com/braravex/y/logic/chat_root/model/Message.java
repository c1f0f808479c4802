package com.braravex.y.logic.chat_root.model;

import com.valvotra.htjxuser.application.MyApplication;

/**
 * 聊天界面中的一条聊天消息（单聊、临时聊天、群聊共用）。
 * <p>
 * text为消息内容的原始文本：普通文本即文字本身，图片/语音为文件名，文件、短视频、名片、位置
 * 为对应Meta对象的json（见{@link #getTextObject()}）。
 * 发送状态sendStatus：0 发送中、1 已送达、2 发送失败；
 * 二级发送状态sendStatusSecondary（图片、语音、文件等需先上传的消息）：0 无、1 准备上传、2 上传中、3 上传完成、4 上传失败。
 */
public class Message
{
	/** 发送者uid（本人发出的消息即本人的uid） */
	private String senderId = null;
	/** 发送者显示名称 */
	private String senderDisplayName = null;
	/** 消息时间戳 */
	private long date = 0;
	/** 消息内容 */
	private String text = null;
	/** 由text解析出的内容对象（仅文件、短视频、名片、位置类消息），按需解析后缓存 */
	private transient Object textObject = null;
	/** 消息类型，见MsgType */
	private int msgType = 0;

	/** 本消息的协议指纹（即IM数据包的指纹） */
	private String fingerPrintOfProtocal = null;
	/** 父指纹：群聊消息的原始指纹（服务端扩散到每个群员时指纹各不相同，撤回等按原始指纹处理） */
	private String fingerPrintOfParent = null;

	/** 发送状态 */
	private int sendStatus = 0;
	/** 二级发送状态（上传状态） */
	private int sendStatusSecondary = 0;
	/** 二级发送（上传）进度百分比 */
	private int sendStatusSecondaryProgress = 0;
	/** 下载状态（文件类消息） */
	private DownloadStatus downloadStatus = new DownloadStatus();

	/** 是否在此消息上方显示时间 */
	private boolean showTopTime = false;
	/** 是否一次性高亮显示（如从搜索结果跳转过来时） */
	private boolean highlightOnce = false;

	public String getSenderId()
	{
		return senderId;
	}

	public void setSenderId(String senderId)
	{
		this.senderId = senderId;
	}

	public String getSenderDisplayName()
	{
		return senderDisplayName;
	}

	public void setSenderDisplayName(String senderDisplayName)
	{
		this.senderDisplayName = senderDisplayName;
	}

	public long getDate()
	{
		return date;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
		this.textObject = null;
	}

	/**
	 * 消息内容对应的对象：文件和短视频为{@link FileMeta}、名片为{@link ContactMeta}、
	 * 位置为{@link LocationMeta}，其它类型即text本身。
	 */
	public Object getTextObject()
	{
		if (textObject == null && text != null)
		{
			switch (msgType)
			{
				case 5:
				case 6:
					textObject = FileMeta.fromJSON(text);
					break;
				case 7:
					textObject = ContactMeta.fromJSON(text);
					break;
				case 8:
					textObject = LocationMeta.fromJSON(text);
					break;
				default:
					textObject = text;
					break;
			}
		}
		return textObject;
	}

	public void setTextObject(Object textObject)
	{
		this.textObject = textObject;
	}

	public int getMsgType()
	{
		return msgType;
	}

	public void setMsgType(int msgType)
	{
		this.msgType = msgType;
		this.textObject = null;
	}

	public String getFingerPrintOfProtocal()
	{
		return fingerPrintOfProtocal;
	}

	public void setFingerPrintOfProtocal(String fingerPrintOfProtocal)
	{
		this.fingerPrintOfProtocal = fingerPrintOfProtocal;
	}

	public String getFingerPrintOfParent()
	{
		return fingerPrintOfParent;
	}

	public void setFingerPrintOfParent(String fingerPrintOfParent)
	{
		this.fingerPrintOfParent = fingerPrintOfParent;
	}

	public int getSendStatus()
	{
		return sendStatus;
	}

	public void setSendStatus(int sendStatus)
	{
		this.sendStatus = sendStatus;
	}

	public int getSendStatusSecondary()
	{
		return sendStatusSecondary;
	}

	public void setSendStatusSecondary(int sendStatusSecondary)
	{
		this.sendStatusSecondary = sendStatusSecondary;
	}

	public int getSendStatusSecondaryProgress()
	{
		return sendStatusSecondaryProgress;
	}

	public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress)
	{
		this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
	}

	public DownloadStatus getDownloadStatus()
	{
		return downloadStatus;
	}

	public boolean isShowTopTime()
	{
		return showTopTime;
	}

	public void setShowTopTime(boolean showTopTime)
	{
		this.showTopTime = showTopTime;
	}

	public boolean isHighlightOnce()
	{
		return highlightOnce;
	}

	public void setHighlightOnce(boolean highlightOnce)
	{
		this.highlightOnce = highlightOnce;
	}

	/**
	 * 是否本人发出的消息（发送者是当前登录用户）。
	 */
	public boolean isOutgoing()
	{
		return MyApplication.getInstance2().getIMClientManager().isLocalUser(senderId);
	}

	/**
	 * 是否控制类消息：系统通知（类型90）和已撤回的消息（类型91），这类消息不能删除、撤回和重发。
	 */
	public boolean isControl()
	{
		return msgType == 90 || msgType == 91;
	}

	@Override
	public String toString()
	{
		return "Message{senderId=" + senderId + ", senderDisplayName=" + senderDisplayName + ", date=" + date
				+ ", msgType=" + msgType + ", text=" + text + ", fingerPrintOfProtocal=" + fingerPrintOfProtocal
				+ ", fingerPrintOfParent=" + fingerPrintOfParent + ", sendStatus=" + sendStatus
				+ ", sendStatusSecondary=" + sendStatusSecondary + "}";
	}

	/**
	 * 文件类消息的下载状态：status 0 未下载、1 下载中、2 下载完成、3 下载失败，progress为百分比。
	 */
	public static class DownloadStatus
	{
		private int status = 0;
		private int progress = 0;

		public int getStatus()
		{
			return status;
		}

		public void setStatus(int status)
		{
			this.status = status;
		}

		public int getProgress()
		{
			return progress;
		}

		public void setProgress(int progress)
		{
			this.progress = progress;
		}
	}

	/**
	 * 二级发送（文件上传）过程的回调：开始上传、上传失败、上传成功。
	 */
	public interface SendStatusSecondaryResult
	{
		/** 上传已开始 */
		void processing();

		/** 上传失败 */
		void processFaild();

		/** 上传成功 */
		void processOk();
	}
}
