/*
 * Provides an AsyncTask that appends HTTP data to a local file and publishes percent progress
 * against a known total length. doInBackground returns the file's absolute path, an Exception, or
 * null when cancelled, and onPostExecute dispatches on that type to the two overridable callbacks.
 * forceComplete reports success without network access.
 */
package com.android;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 大文件（断点续传式）HTTP下载。
 */
public class HttpBigFileDownloadHelper
{
	private final static String TAG = HttpBigFileDownloadHelper.class.getSimpleName();

	/**
	 * 大文件下载的后台任务：把URL返回的数据追加到本地文件末尾（URL中应已带上本地已有的长度，
	 * 服务端从该位置起返回数据），进度以百分比（相对文件总长）通知。
	 * <p>
	 * 结果通过{@link #onPostExecute_onSucess(String)}或{@link #onPostExecute_onException(Exception)}通知，
	 * 被取消的任务两者都不会调用。
	 */
	public static class DownloadAsyncRoot extends AsyncTask<Object, Integer, Object>
	{
		protected Context context;
		private final String fromURL;
		private final String fileDir;
		private final String fileName;
		private final long fileLength;

		/**
		 * @param fromURL 下载地址
		 * @param fileDir 本地保存目录
		 * @param fileName 本地文件名
		 * @param fileLength 文件总长度（字节）
		 */
		public DownloadAsyncRoot(Context context, String fromURL, String fileDir, String fileName, long fileLength)
		{
			this.context = context;
			this.fromURL = fromURL;
			this.fileDir = fileDir;
			this.fileName = fileName;
			this.fileLength = fileLength;
		}

		private File getSaveToFile()
		{
			return new File(fileDir, fileName);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			HttpURLConnection conn = null;
			try
			{
				if(fromURL == null)
					throw new IOException("无效的下载地址（当前没有登录用户？）");

				File saveTo = getSaveToFile();
				File dir = saveTo.getParentFile();
				if(dir != null && !dir.exists() && !dir.mkdirs())
					throw new IOException("无法创建下载目录：" + dir);

				// Counting starts at the existing length, so progress covers the whole file rather
				// than only the part fetched now.
				long done = saveTo.exists() ? saveTo.length() : 0;

				conn = (HttpURLConnection) new URL(fromURL).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				// Both 200 and 206 are accepted, and the body is appended in either case.
				if(code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
					throw new IOException("服务端返回了HTTP " + code);

				try(InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(saveTo, true))
				{
					byte[] buf = new byte[8192];
					int n;
					while((n = in.read(buf)) != -1)
					{
						// Cancellation is checked once per 8 KB chunk, so the loop stops at the
						// next chunk after cancel.
						if(isCancelled())
							return null;
						out.write(buf, 0, n);
						done += n;
						if(fileLength > 0)
							publishProgress((int) (done * 100 / fileLength));
					}
				}

				// A file that is short or too long after the stream ends is reported as an error
				// rather than success.
				if(fileLength > 0 && saveTo.length() != fileLength)
					throw new IOException("下载未完成：已有" + saveTo.length() + "字节，应为" + fileLength + "字节");

				return saveTo.getAbsolutePath();
			}
			catch (Exception e)
			{
				Log.w(TAG, "大文件下载出错（" + fromURL + "）：" + e.getMessage());
				// The exception itself is the result, which is why the result type is Object.
				return e;
			}
			finally
			{
				if(conn != null)
					conn.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// Exception is tested first because success results are Strings; a null result
			// triggers no callback.
			if(result instanceof Exception)
				onPostExecute_onException((Exception) result);
			else if(result != null)
				onPostExecute_onSucess((String) result);
		}

		/**
		 * 本地文件已完整时，直接以成功结束（不访问网络）。
		 */
		public void forceComplete()
		{
			onPostExecute_onSucess(getSaveToFile().getAbsolutePath());
		}

		/**
		 * 下载失败时调用（主线程）。
		 */
		protected void onPostExecute_onException(Exception e)
		{
		}

		/**
		 * 下载完成时调用（主线程）。
		 *
		 * @param filePath 本地文件的完整路径
		 */
		protected void onPostExecute_onSucess(String filePath)
		{
		}
	}
}
