/*
 * Sets the naming and folder rules for short videos. Video files live in their own cache folder,
 * while first-frame thumbnails share the chat image folder. Thumbnail names are derived from video
 * names, so the thumbnail for a video can be found from the video's name alone.
 */
package com.braravex.y.logic.chat_root.sendshortvideo;

import android.content.Context;

import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.utils.ToolKits;

import java.io.File;

/**
 * 短视频的文件命名、本地保存目录及缩略图下载地址。
 * <p>
 * 短视频文件名为"MD5_时长(秒).mp4"；首帧缩略图为"th_MD5_时长.jpg"，与聊天图片存放在同一目录（聊天列表在该目录中查找）。
 */
public class ReceivedShortVideoHelper {

	/**
	 * 短视频（收到的和录制的）的本地保存目录（以"/"结尾），不可用时返回null。
	 */
	public static String getReceivedShortVideoSavedDirHasSlash() {
		File dir = ToolKits.getDefaultCacheDir();
		if (dir == null)
			return null;
		String path = dir.getAbsolutePath() + "/rainbowchatx_pro/shortvideo/";
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 短视频首帧缩略图的本地保存目录（以"/"结尾）：与聊天图片目录相同。
	 */
	public static String getReceivedShortVideoPreviewSavedDirHasSlash() {
		return SendImageHelper.getSendPicSavedDirHasSlash();
	}

	/**
	 * 构造短视频文件名。
	 *
	 * @param durationOfVideo 时长（毫秒）
	 * @param fileMd5 文件的MD5码
	 */
	public static String constructShortVideoFileName(long durationOfVideo, String fileMd5) {
		// Integer division truncates milliseconds to seconds, e.g. 65400 ms with md5 "abc" gives
		// "abc_65.mp4"; clips under one second get 0.
		return fileMd5 + "_" + (durationOfVideo / 1000) + ".mp4";
	}

	/**
	 * 由短视频文件名构造其首帧缩略图的文件名。
	 */
	public static String constructShortVideoThumbName_localSaved(String shortVideoFileName) {
		if (shortVideoFileName == null)
			return null;
		// dot > 0 keeps the whole name when there is no extension or the only dot is first, e.g.
		// "abc_65.mp4" gives "th_abc_65.jpg" and "abc" gives "th_abc.jpg".
		int dot = shortVideoFileName.lastIndexOf('.');
		return "th_" + (dot > 0 ? shortVideoFileName.substring(0, dot) : shortVideoFileName) + ".jpg";
	}

	/**
	 * 短视频首帧缩略图的下载地址。
	 */
	public static String getShortVideoThumbDownloadURL(Context context, String thumbFileName, String fileMd5) {
		String url = SendImageHelper.getBinaryDownloadURL("svthumb_d", thumbFileName, false);
		// The md5 parameter is added after the common query string.
		return url == null ? null : url + "&file_md5=" + fileMd5;
	}
}
