/*
 * Answers API-level questions by comparing Build.VERSION.SDK_INT with platform version codes;
 * QFlag builds on the Q check to tag log names, as FileHelperQ's TAG does.
 */
package com.android;

import android.os.Build;

/**
 * 系统版本判断的便捷方法。
 */
public class AndriodVersion
{
	/**
	 * 是否Android 4.4（KitKat）及以上版本。
	 */
	public static boolean isAndroidKitKat_greater$equal()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 是否Android 10（Q）及以上版本（分区存储从此版本开始）。
	 */
	public static boolean isAndroidQ_greater$equal()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	/**
	 * 日志TAG的版本后缀：Android Q及以上为"(Q)"，否则为空串。
	 */
	public static String QFlag()
	{
		return isAndroidQ_greater$equal() ? "(Q)" : "";
	}
}
