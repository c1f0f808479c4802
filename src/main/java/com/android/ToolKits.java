package com.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.regex.Pattern;

/**
 * 通用工具方法。
 */
public class ToolKits
{
	private final static String TAG = ToolKits.class.getSimpleName();

	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * 国际化文字格式化：取出资源文字并用{@link MessageFormat}填入参数（占位符形如{0}）。
	 */
	public static String i18n(Context context, int resId, Object... formatArgs)
	{
		return MessageFormat.format(context.getResources().getString(resId), formatArgs);
	}

	/**
	 * 是否是合法的邮件地址。
	 */
	public static boolean isEmail(String str)
	{
		return str != null && EMAIL_PATTERN.matcher(str.trim()).matches();
	}

	/**
	 * 隐藏输入法。
	 */
	public static void hideInputMethod(Activity activity, View v)
	{
		if(activity == null || v == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 显示输入法（输入焦点给v）。
	 */
	public static void showInputMethod(Activity activity, View v)
	{
		if(activity == null || v == null)
			return;
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 复制文字到系统剪贴板。
	 */
	public static void copyTextToClipborad(Context context, String text)
	{
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if(cm != null)
			cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 用系统浏览器打开网址。
	 */
	public static void openWithSystemBrowsers(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if(!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 视频文件的时长。
	 *
	 * @return 毫秒，无法读取时为0
	 */
	public static long getVideoDuration(String videoPath)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try
		{
			mmr.setDataSource(videoPath);
			String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return d == null ? 0 : Long.parseLong(d);
		}
		catch (Exception e)
		{
			Log.w(TAG, "无法读取视频" + videoPath + "的时长：" + e.getMessage());
			return 0;
		}
		finally
		{
			releaseQuietly(mmr);
		}
	}

	/**
	 * 视频文件的首帧图片。
	 *
	 * @return 无法读取时为null
	 */
	public static Bitmap getFirstFrameForVideo(String videoPath)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try
		{
			mmr.setDataSource(videoPath);
			return mmr.getFrameAtTime(0);
		}
		catch (Exception e)
		{
			Log.w(TAG, "无法读取视频" + videoPath + "的首帧：" + e.getMessage());
			return null;
		}
		finally
		{
			releaseQuietly(mmr);
		}
	}

	private static void releaseQuietly(MediaMetadataRetriever mmr)
	{
		try
		{
			mmr.release();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
	}

	/**
	 * 文件内容的MD5（32位小写十六进制）。
	 *
	 * @return 文件无法读取时为null
	 */
	public static String getFileMD5(String filePath)
	{
		try(InputStream in = new FileInputStream(filePath))
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while((n = in.read(buf)) != -1)
				md.update(buf, 0, n);

			StringBuilder sb = new StringBuilder();
			for(byte b : md.digest())
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}
		catch (Exception e)
		{
			Log.w(TAG, "无法计算文件" + filePath + "的MD5：" + e.getMessage());
			return null;
		}
	}

	/**
	 * 应用名称（桌面上显示的名字）。
	 */
	public static String getAppName(Context context)
	{
		ApplicationInfo ai = context.getApplicationInfo();
		return String.valueOf(context.getPackageManager().getApplicationLabel(ai));
	}

	/**
	 * 未读数徽标上显示的文字：0及以下为空串（不显示），大于99时为"99+"。
	 */
	public static String getBadgeViewString(int number)
	{
		if(number <= 0)
			return "";
		return number > 99 ? "99+" : String.valueOf(number);
	}
}
