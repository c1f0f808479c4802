package com.braravex.y.network.http.bigfile;

/**
 * 大文件上传任务的进度监听器。
 * <p>
 * chunck为下一个要上传的块序号（从1开始），chuncks为总块数；无法确定时传-1。
 * 各方法在上传任务所在的后台线程中被调用。
 */
public interface BigFileUploadTaskListener
{
	/**
	 * 一个块上传完成。
	 *
	 * @param percent 已上传的百分比
	 */
	void onUploading(String fileName, String md5, String filePath, int percent, int chunck, int chuncks);

	/** 全部块上传完成（或文件已在服务端存在） */
	void onUploadSuccess(String fileName, String md5, String filePath, int chunck, int chuncks);

	/**
	 * 上传出错，任务结束。
	 *
	 * @param errorCode 错误码：-1 参数或状态不正确、1 文件读取出错、2 网络或服务端出错
	 */
	void onError(String fileName, String md5, String filePath, int errorCode, int chunck, int chuncks);

	/** 任务被暂停（可通过重新加入任务继续） */
	void onPause(String fileName, String md5, String filePath, int chunck, int chuncks);
}
