/*
 * Handles voice files: their folder, names that carry the duration, reading the duration back, the
 * download address, and upload through the shared uploader with action voice_u.
 */
package com.braravex.y.logic.chat_root.sendvoice;

import android.content.Context;

import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.utils.ToolKits;

import java.io.File;

/**
 * 语音消息的文件命名、本地保存目录、上传及下载地址。
 * <p>
 * 语音（及短视频）文件名的最后一段是时长（秒）："xxx_时长.扩展名"。
 */
public class SendVoiceHelper {

	/**
	 * 语音文件的本地保存目录（以"/"结尾），不可用时返回null。
	 */
	public static String getVoiceSavedDirHasSlash() {
		File dir = ToolKits.getDefaultCacheDir();
		if (dir == null)
			return null;
		String path = dir.getAbsolutePath() + "/rainbowchatx_pro/voice/";
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 构造语音文件名。
	 *
	 * @param durationSeconds 时长（秒）
	 */
	public static String constructVoiceFileName(int durationSeconds) {
		// Example: 5 seconds gives "v<millis>_5.amr".
		return "v" + System.currentTimeMillis() + "_" + durationSeconds + ".amr";
	}

	/**
	 * 从语音（或短视频）文件名中解析出时长（秒）。
	 *
	 * @return 解析失败时返回0
	 */
	public static int getDurationFromVoiceFileName(String fileName) {
		if (fileName == null)
			return 0;
		// Uses the last underscore, so earlier underscores in the name are ignored; "abc_65.mp4"
		// yields 65, "v1_x.amr" yields 0, and a name with no underscore yields 0.
		int us = fileName.lastIndexOf('_');
		if (us < 0)
			return 0;
		// The dot is searched only after the underscore; without one, the rest of the name is
		// parsed.
		int dot = fileName.indexOf('.', us);
		String d = dot > 0 ? fileName.substring(us + 1, dot) : fileName.substring(us + 1);
		try {
			return Integer.parseInt(d);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 语音文件的下载地址。
	 */
	public static String getVoiceDownloadURL(Context context, String fileName) {
		return SendImageHelper.getBinaryDownloadURL("voice_d", fileName, false);
	}

	/**
	 * 上传本地语音（语音已在{@link #getVoiceSavedDirHasSlash()}目录中）。
	 *
	 * @param result 上传过程的回调（在主线程中调用）
	 * @param syncInCurrentThread true表示在当前线程中上传，否则在后台线程中上传
	 */
	public static void processVoiceUpload(Context context, String fileName, Message.SendStatusSecondaryResult result, boolean syncInCurrentThread) {
		String dir = getVoiceSavedDirHasSlash();
		// A missing voice folder becomes a null file, which makes the upload report failure.
		SendImageHelper.processUpload("voice_u", dir == null ? null : new File(dir + fileName), result, syncInCurrentThread);
	}
}
