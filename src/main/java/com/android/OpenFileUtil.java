/*
 * Opens a local file with an external viewer. It derives a MIME type from the lowercased
 * extension, wraps the file in a FileProvider or file Uri depending on API level, and starts an
 * ACTION_VIEW activity. It returns false when the file is missing or the launch fails.
 */
package com.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型文件的程序打开本地文件。
 */
public class OpenFileUtil
{
	private final static String TAG = OpenFileUtil.class.getSimpleName();

	/**
	 * 打开文件（按扩展名确定MIME类型，无法确定时为"*&#47;*"）。
	 *
	 * @return false表示文件不存在或没有程序能打开它
	 */
	public static boolean openFile(Context context, String filePath)
	{
		File file = new File(filePath);
		if(!file.exists())
			return false;

		String mime = null;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if(dot >= 0 && dot < name.length() - 1)
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		if(mime == null)
			mime = "*/*";

		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri;
			// Android 7+ forbids file:// Uris across apps; the FileProvider authority is the package name.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
				// This flag grants the receiving app read access to the content Uri.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			else
				uri = Uri.fromFile(file);
			intent.setDataAndType(uri, mime);
			context.startActivity(intent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			Log.w(TAG, "没有程序可以打开" + filePath + "（" + mime + "）");
			return false;
		}
		catch (Exception e)
		{
			Log.w(TAG, "打开文件" + filePath + "失败：" + e.getMessage(), e);
			return false;
		}
	}
}
