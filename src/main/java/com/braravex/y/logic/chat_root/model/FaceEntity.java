package com.braravex.y.logic.chat_root.model;

import android.graphics.drawable.Drawable;

/**
 * 表情面板中的一个表情：标识、描述（即在消息文本中的写法，如“[/smile]”）和图片。
 */
public class FaceEntity
{
	/** 表情标识 */
	private String id;
	/** 表情描述：消息文本中代表此表情的字符串 */
	private String desc;
	/** 表情图片 */
	private Drawable image;

	public FaceEntity(String id, String desc, Drawable image)
	{
		this.id = id;
		this.desc = desc;
		this.image = image;
	}

	public String getId()
	{
		return id;
	}

	public String getDesc()
	{
		return desc;
	}

	public Drawable getImage()
	{
		return image;
	}
}
