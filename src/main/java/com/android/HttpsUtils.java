package com.android;

/**
 * HTTPS相关的便捷方法。
 */
public class HttpsUtils
{
	/**
	 * 是否是https地址。
	 */
	public static boolean isHttps(String url)
	{
		return url != null && url.trim().toLowerCase().startsWith("https://");
	}
}
