/*
 * Uploads one local file to an HTTP endpoint in 2 MiB pieces, one synchronous multipart POST per
 * piece, starting from a given piece number. The Builder supplies the settings and setClient
 * supplies the OkHttpClient; run then reads each piece from disk and sends it in order. The
 * volatile uploadStatus is the only control shared across threads: setting it to 2 through
 * setUploadStatus stops run before its next piece.
 */
package com.braravex.y.network.http.bigfile;

import android.util.Log;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一个大文件的分块上传任务（由{@link BigFileUploadManager}在线程池中执行），支持断点续传和暂停。
 * <p>
 * 文件按{@link #CHUNK_SIZE}分块，从第chunck块（从1开始）起逐块以multipart/form-data方式POST到url，
 * 表单字段为：user_uid、file_md5、file_name、file_size、chunk（本块序号）、chunks（总块数）、
 * file（本块的数据）。服务端返回HTTP 2xx即表示本块已保存，全部块上传后由服务端合并成文件。
 * <p>
 * 上传状态：0 等待、1 上传中、2 暂停、3 完成、4 出错。
 */
public class BigFileUploadTask implements Runnable
{
	private static final String TAG = BigFileUploadTask.class.getSimpleName();

	/** 每块的大小（字节） */
	public static final int CHUNK_SIZE = 2 * 1024 * 1024;

	private Builder mBuilder;
	/** 任务的唯一标识（即文件md5） */
	private String id;
	/** 上传地址 */
	private String url;
	private String fileName;
	private String filePath;
	private String fileMd5;
	/** 下一个要上传的块序号（从1开始） */
	private int chunck = 1;
	/** 总块数（开始上传时计算） */
	private int chuncks = -1;
	/**
	 * Volatile because another thread may write it through setUploadStatus while run checks it
	 * before each piece.
	 */
	private volatile int uploadStatus = 0;
	private BigFileUploadTaskListener listener;
	/**
	 * Not set by the Builder; if setClient is not called before run, the task fails at once with
	 * error code 1.
	 */
	private OkHttpClient mClient;

	private BigFileUploadTask(Builder builder)
	{
		setBuilder(builder);
	}

	/**
	 * 用Builder中的属性重新设置本任务。
	 */
	public void setBuilder(Builder builder)
	{
		this.mBuilder = builder;
		this.id = builder.id;
		this.url = builder.url;
		this.fileName = builder.fileName;
		this.filePath = builder.filePath;
		this.fileMd5 = builder.fileMd5;
		this.chunck = builder.chunck;
		this.uploadStatus = builder.uploadStatus;
		this.listener = builder.listener;
	}

	public Builder getBuilder()
	{
		return mBuilder;
	}

	@Override
	public void run()
	{
		// Overwrites any earlier value, so a pause set before run reaches this line is lost.
		uploadStatus = 1;

		File file = filePath == null ? null : new File(filePath);
		// A missing file, a null url or no client ends the task with status 4 and error code 1
		// before any piece is counted.
		if (file == null || !file.exists() || url == null || mClient == null)
		{
			Log.w(TAG, "【大文件上传】文件" + filePath + "不存在或任务未设置好（url=" + url + "），上传取消！");
			uploadStatus = 4;
			if (listener != null)
				listener.onError(fileName, fileMd5, filePath, 1, chunck, chuncks);
			return;
		}

		long fileSize = file.length();
		// Ceiling division with a floor of 1: a 5 MiB file (5242880 bytes) gives (5242880 +
		// 2097151) / 2097152 = 3 pieces, and an empty file gives one zero-byte piece.
		chuncks = (int) Math.max(1, (fileSize + CHUNK_SIZE - 1) / CHUNK_SIZE);
		// A start piece below 1 or past the total restarts the upload from piece 1.
		if (chunck < 1 || chunck > chuncks)
			chunck = 1;

		RosterElementEntity localUser = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		String userUid = localUser != null ? localUser.getUser_uid() : "";

		try (RandomAccessFile raf = new RandomAccessFile(file, "r"))
		{
			// Pause is seen only between pieces, so a piece already being sent finishes first;
			// chunck then names the next unsent piece.
			while (chunck <= chuncks)
			{
				// 已被暂停
				if (uploadStatus == 2)
				{
					Log.i(TAG, "【大文件上传】" + fileName + "已暂停于第" + chunck + "块。");
					if (listener != null)
						listener.onPause(fileName, fileMd5, filePath, chunck, chuncks);
					return;
				}

				// Computed in long because piece 1025 would give 1024 * 2097152 = 2^31, which is
				// past the int range.
				long offset = (long) (chunck - 1) * CHUNK_SIZE;
				// Only the last piece can be short: in the 5 MiB example, piece 3 reads 5242880 -
				// 4194304 = 1048576 bytes.
				byte[] data = new byte[(int) Math.min(CHUNK_SIZE, fileSize - offset)];
				raf.seek(offset);
				raf.readFully(data);

				RequestBody body = new MultipartBody.Builder()
						.setType(MultipartBody.FORM)
						.addFormDataPart("user_uid", userUid)
						.addFormDataPart("file_md5", fileMd5)
						.addFormDataPart("file_name", fileName)
						.addFormDataPart("file_size", String.valueOf(fileSize))
						.addFormDataPart("chunk", String.valueOf(chunck))
						.addFormDataPart("chunks", String.valueOf(chuncks))
						.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), data))
						.build();
				Request request = new Request.Builder().url(url).post(body).build();

				try (Response response = mClient.newCall(request).execute())
				{
					// Any non-2xx reply ends the upload without advancing chunck, so resuming from
					// getChunck resends this piece.
					if (!response.isSuccessful())
					{
						Log.w(TAG, "【大文件上传】" + fileName + "的第" + chunck + "块上传失败，HTTP状态码：" + response.code());
						uploadStatus = 4;
						if (listener != null)
							listener.onError(fileName, fileMd5, filePath, 2, chunck, chuncks);
						return;
					}
				}

				// Progress counts finished pieces: after piece 2 of 3, chunck is 3 and percent is
				// 2 * 100 / 3 = 66.
				chunck++;
				if (listener != null)
					listener.onUploading(fileName, fileMd5, filePath, (int) ((chunck - 1) * 100L / chuncks), chunck, chuncks);
			}
		}
		catch (IOException e)
		{
			// File and network IOExceptions alike are reported with error code 2, with chunck
			// still at the piece that was in progress.
			Log.w(TAG, "【大文件上传】" + fileName + "上传出错：" + e.getMessage(), e);
			uploadStatus = 4;
			if (listener != null)
				listener.onError(fileName, fileMd5, filePath, 2, chunck, chuncks);
			return;
		}

		// Reached only after every piece got a 2xx reply; chunck here is chuncks + 1.
		uploadStatus = 3;
		Log.i(TAG, "【大文件上传】" + fileName + "上传完成，共" + chuncks + "块。");
		if (listener != null)
			listener.onUploadSuccess(fileName, fileMd5, filePath, chunck, chuncks);
	}

	public String getId()
	{
		return id;
	}

	public String getUrl()
	{
		return url;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getFileMd5()
	{
		return fileMd5;
	}

	public int getChunck()
	{
		return chunck;
	}

	public int getChuncks()
	{
		return chuncks;
	}

	public int getUploadStatus()
	{
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus)
	{
		this.uploadStatus = uploadStatus;
	}

	public BigFileUploadTaskListener getListener()
	{
		return listener;
	}

	public void setClient(OkHttpClient client)
	{
		this.mClient = client;
	}

	/**
	 * 上传任务的构造器。
	 */
	public static class Builder
	{
		private String id;
		private String url;
		private String fileName;
		private String filePath;
		private String fileMd5;
		private int chunck = 1;
		private int uploadStatus = 0;
		private BigFileUploadTaskListener listener;

		/** 任务的唯一标识（即文件md5） */
		public Builder setId(String id)
		{
			this.id = id;
			return this;
		}

		/** 上传地址 */
		public Builder setUrl(String url)
		{
			this.url = url;
			return this;
		}

		public Builder setFileName(String fileName)
		{
			this.fileName = fileName;
			return this;
		}

		public Builder setFilePath(String filePath)
		{
			this.filePath = filePath;
			return this;
		}

		public Builder setFileMd5(String fileMd5)
		{
			this.fileMd5 = fileMd5;
			return this;
		}

		/** 从第几块开始上传（从1开始，续传时为服务端已有的块数之后的那一块） */
		public Builder setChunck(int chunck)
		{
			this.chunck = chunck;
			return this;
		}

		public Builder setUploadStatus(int uploadStatus)
		{
			this.uploadStatus = uploadStatus;
			return this;
		}

		public Builder setListener(BigFileUploadTaskListener listener)
		{
			this.listener = listener;
			return this;
		}

		public BigFileUploadTask build()
		{
			return new BigFileUploadTask(this);
		}
	}
}
