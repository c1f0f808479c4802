package com.braravex.y.logic.chat_root.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 文件消息（类型5）和短视频消息（类型6）的内容：文件名、md5、大小和发送方本地路径，以json形式作为消息内容。
 * <p>
 * 发给对方时本地路径传null；本地保存的消息带着路径，以便重发时能找到原文件。
 */
public class FileMeta implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 文件名 */
	private String fileName;
	/** 文件的md5码（服务端以此标识文件） */
	private String fileMd5;
	/** 文件大小（字节） */
	private long fileLength;
	/** 文件在发送方设备上的完整路径 */
	private String filePath;

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath)
	{
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
	}

	/**
	 * 从消息内容（json）中解析出文件信息。
	 *
	 * @return 内容为空或不是合法json时返回null
	 */
	public static FileMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, FileMeta.class);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileMd5()
	{
		return fileMd5;
	}

	public void setFileMd5(String fileMd5)
	{
		this.fileMd5 = fileMd5;
	}

	public long getFileLength()
	{
		return fileLength;
	}

	public void setFileLength(long fileLength)
	{
		this.fileLength = fileLength;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
}
