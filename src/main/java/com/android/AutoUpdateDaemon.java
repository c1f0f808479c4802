/*
 * Downloads a new APK and hands it to the system installer. doUpdate picks a cache file named
 * after the version code and installs at once when an earlier file already has the expected size.
 * Otherwise it shows a non-cancelable progress dialog and starts a background thread. That thread
 * streams the file and posts percent updates, the final install or an error toast back through a
 * main-looper Handler, so pd is otherwise touched only in runnables run on the main thread.
 */
package com.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.android.widget.AProgressDialog;
import com.android.widget.WidgetUtils;
import com.valvotra.htjxuser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK自动更新：下载服务端给出的新版安装包（带进度提示），完成后启动系统安装界面。
 */
public class AutoUpdateDaemon
{
	private final static String TAG = AutoUpdateDaemon.class.getSimpleName();

	private final Activity parentActivity;
	private final int latestVersionCode;
	private final long latestFileSize;
	private final String latestAPKURL;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AProgressDialog pd = null;

	/**
	 * @param parentActivity 父界面
	 * @param latestVersionCode 新版本号
	 * @param latestFileSize 新版安装包大小（字节，未知时可为0）
	 * @param latestAPKURL 新版安装包下载地址
	 */
	public AutoUpdateDaemon(Activity parentActivity, int latestVersionCode, long latestFileSize, String latestAPKURL)
	{
		this.parentActivity = parentActivity;
		this.latestVersionCode = latestVersionCode;
		this.latestFileSize = latestFileSize;
		this.latestAPKURL = latestAPKURL;
	}

	/**
	 * 开始更新：下载在后台进行，界面显示进度。
	 *
	 * @throws Exception 下载地址无效或无法保存安装包时
	 */
	public void doUpdate() throws Exception
	{
		if(latestAPKURL == null || latestAPKURL.trim().length() == 0)
			throw new IllegalArgumentException("无效的新版下载地址：" + latestAPKURL);

		// External cache is preferred; internal cache is used when getExternalCacheDir returns
		// null because external storage is unavailable.
		File dir = parentActivity.getExternalCacheDir() != null ? parentActivity.getExternalCacheDir() : parentActivity.getCacheDir();
		// Example: version code 57 gives <cache>/apk/update_57.apk, so repeated attempts for one
		// version reuse the same file.
		final File apkFile = new File(dir, "apk" + File.separator + "update_" + latestVersionCode + ".apk");
		if(!apkFile.getParentFile().exists() && !apkFile.getParentFile().mkdirs())
			throw new IllegalStateException("无法创建安装包保存目录：" + apkFile.getParent());

		// A package of the expected size from an earlier download is installed at once.
		if(latestFileSize > 0 && apkFile.length() == latestFileSize)
		{
			install(apkFile);
			return;
		}

		pd = new AProgressDialog(parentActivity, parentActivity.getString(R.string.general_data_loading));
		pd.setCancelable(false);
		pd.show();

		new Thread(() -> {
			try
			{
				download(apkFile);
				mainHandler.post(() -> {
					dismissProgress();
					install(apkFile);
				});
			}
			catch (Exception e)
			{
				Log.w(TAG, "新版安装包下载失败：" + e.getMessage(), e);
				// A failed or partial download is removed so no broken package stays in the cache.
				apkFile.delete();
				mainHandler.post(() -> {
					dismissProgress();
					WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.login_form_version_error)
							, WidgetUtils.ToastType.ERROR);
				});
			}
		}, "AutoUpdateDaemon").start();
	}

	private void download(File apkFile) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(latestAPKURL).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try
		{
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IllegalStateException("HTTP " + conn.getResponseCode());

			// A known size from the caller wins; otherwise Content-Length is used, which is -1
			// when unknown, and the total > 0 test below then suppresses progress.
			long total = latestFileSize > 0 ? latestFileSize : conn.getContentLength();
			// append=false truncates any earlier content before the new body is written.
			try(InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apkFile, false))
			{
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while((n = in.read(buf)) != -1)
				{
					out.write(buf, 0, n);
					done += n;
					if(total > 0)
					{
						// Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
						// 25; the product is computed in long so it cannot overflow int.
						final int percent = (int) (done * 100 / total);
						// Only a change of whole percent posts to the UI, so the main thread gets
						// one message per percent step rather than one per 8 KB chunk.
						if(percent != lastPercent)
						{
							lastPercent = percent;
							mainHandler.post(() -> {
								if(pd != null)
									pd.setMessage(percent + "%");
							});
						}
					}
				}
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	private void dismissProgress()
	{
		if(pd != null)
		{
			pd.dismiss();
			// Clearing pd makes a second dismissProgress a no-op.
			pd = null;
		}
	}

	/**
	 * 启动系统安装界面（Android 7及以上通过FileProvider授权，authority为应用包名）。
	 */
	private void install(File apkFile)
	{
		// A failure to launch the installer, such as FileProvider rejecting a path outside its
		// configured roots, becomes an error toast instead of a crash.
		try
		{
			startInstall(apkFile);
		}
		catch (Exception e)
		{
			Log.w(TAG, "无法启动安装界面：" + e.getMessage(), e);
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.login_form_version_error)
					, WidgetUtils.ToastType.ERROR);
		}
	}

	private void startInstall(File apkFile)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			uri = FileProvider.getUriForFile(parentActivity, parentActivity.getPackageName(), apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		else
			uri = Uri.fromFile(apkFile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		parentActivity.startActivity(intent);
	}
}
