/*
 * Manages one file download at a time. startTask cancels any earlier task, records the file's MD5,
 * directory, name and length, builds a URL from the MD5 and the byte count already held, and runs
 * a HttpBigFileDownloadHelper.DownloadAsyncRoot whose callbacks update fileStatus and forward
 * events to a single BigFileDownloadObserver, passing the MD5 as the file identifier. fileStatus
 * becomes FILE_DOWNLOADING on start, FILE_COMPLETE on success, FILE_DOWNLOAD_PAUSE on pause or
 * error, and FILE_NOT_COMPLETE on cancel. isDownloading, isPause, isCurrentFile and getFileName
 * read this shared state.
 */
package com.braravex.y.network.http.bigfile;

import android.content.Context;
import android.util.Log;

import com.android.HttpBigFileDownloadHelper;
import com.braravex.y.logic.chat_root.sendfile.ReceivedFileHelper;

/**
 * 大文件下载管理类（对应单个文件的下载）.
 *
 */
public class BigFileDownloadManager
{
	private static final String TAG = BigFileDownloadManager.class.getSimpleName();
	/**
	 * A null status means no task has run since construction or the last clear.
	 */
	public enum FileStatus{FILE_COMPLETE,FILE_DOWNLOADING,FILE_DOWNLOAD_PAUSE,FILE_NOT_COMPLETE};
	
	private Context context = null;
	// 对应本类的观察者
	private BigFileDownloadObserver downloadObserver = null;

	// 后台下载任务
	private HttpBigFileDownloadHelper.DownloadAsyncRoot downloadTask = null;
	// 当前记录的本次要下载的本地文件名（非完整路径）
	private String fileName;
	// 正在下载的文件的MD5
	private String fileMd5;
	// 要下载文件的总大小
	private long fileLength = 0;
	// 当前文件的存放目录
	private String fileDir;	
	// 当前文件的下载状态
	private FileStatus fileStatus = null;
	
	/**
	 * 文件下载状态改变观察者。
	 */
	public static abstract class BigFileDownloadObserver
	{
		/**
		 * Every call site in the manager passes the current fileMd5 as fileIdentify.
		 */
		protected abstract void onPreExecute(String fileIdentify);
	     protected abstract void onCancel(String fileIdentify);
	     protected abstract void onPause(String fileIdentify);
	     protected abstract void onProgressUpdate(String fileIdentify, Integer...progress);
	     protected abstract void onPostExecute_onException(String fileIdentify, Exception e);
	     protected abstract void onPostExecute_onSucess(String fileIdentify, String filePath);
	}
	
	/**
	 * 文件下载状态变化的Observer.
	 * 
	 * @param downloadObserver
	 */
	public void setDownloadObserver(BigFileDownloadObserver downloadObserver)
	{
		// Only one observer is held, and setting one replaces the previous one; null is allowed
		// because every notification is guarded.
		this.downloadObserver = downloadObserver;
	}
	
	/**
	 * 大文件下载管理器的构造方法.
	 * 
	 * @param context 上下文对象
	 */
	public BigFileDownloadManager(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 清理资源.
	 */
	public void clear() {
		// Resets the per-file state only; the observer and context are kept for the next task.
		this.downloadTask = null;
		this.fileName = null;
		this.fileDir = null;
		this.fileMd5 = null;
		this.fileLength = 0;
		this.fileStatus = null;
	}
	
	/**
	 * 启动一个文件下载任务.
	 * 
	 * @param _fileMd5
	 * @param _currentLength
	 * @param _fileDir
	 * @param _fileName
	 * @param _fileLength
	 */
	public void startTask(final String _fileMd5, long _currentLength, String _fileDir, String _fileName, long _fileLength)
	{
		// 使之前的下载任务自动取消
		this.cancelTask(true);
		
		// These are assigned only after cancelTask(true), because its clear() would otherwise
		// erase them.
		this.fileMd5 = _fileMd5;
		this.fileDir = _fileDir;
		this.fileName = _fileName;
		this.fileLength = _fileLength;

		// The URL is built from the MD5 and the number of bytes already held locally, so a partial
		// file can continue from that point.
		String fromURL = ReceivedFileHelper.getBigFileDownloadURL(this.context, _fileMd5, _currentLength);

		Log.d(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668]\u9a6c\u4e0a\u5f00\u59cb\u4ece"+fromURL+"\u4e0b\u8f7d\u6587\u4ef6\u6570\u636e\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		printDebug();
		
		// The anonymous callbacks read the outer fields fileMd5 and downloadObserver when they
		// fire, so an observer set mid-download receives the later events.
		downloadTask = new HttpBigFileDownloadHelper.DownloadAsyncRoot(this.context, fromURL, _fileDir, _fileName, _fileLength)
		{
			// Holds the last reported progress so repeated values are dropped; -1 makes any first
			// non-negative report count as a change.
			private int oldProgress = -1;
			
			@Override
			protected void onPreExecute()
			{
				Log.d(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] onPreExecute -------------");
				printDebug();
				// 此值必须复位，否则在相同进度值的情况下会导致相应的《进度变更通知BigFileDownloadObserver.onProgressUpdate(String, Integer...)》不会被触发！
				oldProgress = -1;
				// 更新文件下载状态
				fileStatus = FileStatus.FILE_DOWNLOADING;
				// 通知给观察者
				if(downloadObserver != null)
				{
					downloadObserver.onPreExecute(fileMd5);
				}
			}
    	 
			 protected void onProgressUpdate(Integer...progress)
		      {
				 // 本次进度改变
				 if(progress[0] != oldProgress)
				 {
					Log.d(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] onProgressUpdate("+progress[0]+") -------------");
					 // 通知给观察者
					 if(downloadObserver != null)
					 {
						downloadObserver.onProgressUpdate(fileMd5, progress);
					 }
					 
					 oldProgress = progress[0];
				 }
		      }
			 
		      // The error path goes through pauseTask, which cancels the task, sets
		      // FILE_DOWNLOAD_PAUSE and fires onPause, so the observer sees onPause before
		      // onPostExecute_onException. The MD5 survives the pause, so both calls carry it.
		      protected void onPostExecute_onException(Exception e)
		      {
		    	 	Log.e(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] onPostExecute_onException -------------", e);
		    	 	printDebug();
		    	 	// 本次下载失败，把之前的正在下载状态改为暂停状态
		    	 	pauseTask();
		    	 	// 通知给观察者
		    	 	if(downloadObserver != null)
		    	 	{
		    	 		downloadObserver.onPostExecute_onException(fileMd5, e);
		    	 	}
		      }
		      
		      protected void onPostExecute_onSucess(String filePath)
		      {
		    	 	Log.i(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] onPostExecute_onSucess("+filePath+") -------------");
					printDebug();
					
					// 更新文件下载状态
					fileStatus = FileStatus.FILE_COMPLETE;
					// 通知给观察者
					if(downloadObserver != null)
					{
						downloadObserver.onPostExecute_onSucess(fileMd5, filePath);
					}
		      }
		};
		
		// When the held length already equals the full length, no request is made and the task is
		// forced to complete instead of being executed.
		if (_currentLength == _fileLength){    
            Log.i(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] \u6587\u4ef6"+_fileName+"\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210\u4e86\uff0c\u672c\u6b21\u4efb\u52a1\u4e0d\u9700\u8981\u771f\u7684\u4ece\u7f51\u7edc\u4e0b\u8f7d\uff01(_currentLength="+_currentLength+", _fileLength="+_fileLength+")");
            downloadTask.forceComplete();
        } else{
            downloadTask.execute();
        }
	}
	
	/**
	 * 取消文件下载任务.
	 * 
	 * @param notificationObserver true表示同时通知给观察者、否则不通知
	 */
	public void cancelTask(boolean notificationObserver)
	{
		Log.d(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] cancelTask()\u5df2\u88ab\u8c03\u7528\u3002\u3002");
		printDebug();
		// The task is cancelled and clear() is run only when a task exists. In that case fileMd5
		// is already null when onCancel runs below; otherwise onCancel gets the last recorded MD5.
		if(downloadTask != null)
		{
			try
			{
				// 尝试取消后台下载任务
        	 	downloadTask.cancel(true);
        	 	// 清理文件下载器
        		clear();
        	 	
        		Log.i(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] cancelTask()\u6210\u529f\u3010OK\u3011");
			}
			catch (Exception e)
			{
				Log.w(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] cancelTask()\u65f6\u53d1\u751f\u4e86\u5f02\u5e38\u3010NO\u3011", e);
			}
		}
		
		// 跟新文件下载状态
		this.fileStatus = FileStatus.FILE_NOT_COMPLETE;
		
		// 通知给观察者
    	if(notificationObserver && this.downloadObserver != null)
    	{
    		this.downloadObserver.onCancel(this.fileMd5);
    	}
	}
	
	/**
	 * 暂停文件下载任务.
	 */
	public void pauseTask()
	{
		Log.d(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] pauseTask()\u5df2\u88ab\u8c03\u7528\u3002\u3002");
		printDebug();
		if(downloadTask != null)
		{
			try
			{
				// 尝试取消后台下载任务
        	 		downloadTask.cancel(true);
        	 		// Unlike cancelTask, only the task reference is dropped; the name, directory,
        	 		// MD5 and length stay, so isCurrentFile still matches the paused file.
        	 		downloadTask = null;
        	 	
        	 		Log.i(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] pauseTask()\u6210\u529f\u3010OK\u3011");
			}
			catch (Exception e)
			{
				Log.w(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] pauseTask()\u65f6\u53d1\u751f\u4e86\u5f02\u5e38\u3010NO\u3011", e);
			}
		}
		
		// 跟新文件下载状态
		fileStatus = FileStatus.FILE_DOWNLOAD_PAUSE;
		
		// 通知给观察者
    	if(this.downloadObserver != null)
    	{
    		// Pausing always notifies the observer; there is no flag to suppress it, unlike
    		// cancelTask.
    		this.downloadObserver.onPause(this.fileMd5);
    	}
	}
	
	/**
	 * 取得当前文件的下载状态.
	 * 
	 * @return true表示当前文件正在后台下载
	 */
	public boolean isDownloading()
	{
		// True only from onPreExecute until a pause, cancel, error or success changes the status.
		return this.fileStatus == FileStatus.FILE_DOWNLOADING;
	}
	
	/**
	 * 是否文件正在暂停中.
	 * 
	 * @return true表示暂停中
	 */
	public boolean isPause() {
		return this.fileStatus == FileStatus.FILE_DOWNLOAD_PAUSE;
	}
	
	/**
	 * 取得当前作业的文件状态.
	 * 
	 * @return 文件状态
	 */
	public FileStatus getFileStatus() {
		return this.fileStatus;
	}
	
	/**
	 * 判断文件下载管理器正在处理的文件是否为要查询的文件.
	 * 
	 * @param fileMd5
	 * @return true表示相等
	 */
	public boolean isCurrentFile(String fileMd5)
	{
		// A null on either side gives false. Otherwise case is ignored by lowercasing both, so
		// "ABC" matches "abc".
		if(this.fileMd5 != null && fileMd5 != null)
		{
			// 判断传入的md5值与当前正在下载的文件是否一样
			return this.fileMd5.toLowerCase().equals(fileMd5.toLowerCase());
		}
		// md5不存在即表示不是同一个
		return false;
	}
	
	/**
	 * 返回当前本次要下载的文件名（非完整路径）
	 * 
	 * @return 文件名
	 */
	public String getFileName()
	{
		return this.fileName;
	}
	
	public void printDebug(){
		// Logs at warning level so the state dump is visible wherever the manager logs.
		Log.w(TAG, "[\u5927\u6587\u4ef6\u4e0b\u8f7d\u7ba1\u7406\u5668] [fileStatus="+fileStatus+", isDownloading?"+isDownloading()+"]fileName="+fileName+", fileDir="+fileDir
				+", fileMd5="+fileMd5+", fileLen="+fileLength);
	}
}
