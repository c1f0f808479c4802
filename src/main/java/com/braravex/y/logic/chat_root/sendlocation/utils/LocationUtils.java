/*
 * Builds download addresses for location preview images through the shared binary downloader with
 * action location_d, either by stored file name or by raw coordinates.
 */
package com.braravex.y.logic.chat_root.sendlocation.utils;

import android.content.Context;

import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;

/**
 * 位置消息的预览图下载地址。
 */
public class LocationUtils {

	/**
	 * 已上传的位置预览图的下载地址。
	 *
	 * @param prewviewImgFileName 预览图文件名
	 * @param dontCache true时在地址后附加时间戳，以免取到缓存
	 */
	public static String getPreviewImageDownloadURL(Context context, String prewviewImgFileName, boolean dontCache) {
		return SendImageHelper.getBinaryDownloadURL("location_d", prewviewImgFileName, dontCache);
	}

	/**
	 * 没有预览图文件时，按经纬度取预览图的地址。
	 */
	public static String getPreviewImageDownloadURL2(Context context, double longitude, double latitude) {
		// Uses an empty file name and no cache-busting stamp, then adds the coordinates, e.g.
		// "...&file_name=&longitude=121.5&latitude=31.2".
		String url = SendImageHelper.getBinaryDownloadURL("location_d", "", false);
		return url == null ? null : url + "&longitude=" + longitude + "&latitude=" + latitude;
	}
}
