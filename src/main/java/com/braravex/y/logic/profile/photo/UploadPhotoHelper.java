/*
 * Maps album photo file names to download URLs, gives the local photo folder, and uploads a photo.
 * All server work goes through SendImageHelper, using the photo_d and photo_u identifiers.
 */
package com.braravex.y.logic.profile.photo;

import android.content.Context;

import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.utils.ToolKits;

import java.io.File;

/**
 * 个人相册照片的下载地址、本地保存目录及上传。
 */
public class UploadPhotoHelper {

	/**
	 * 相册照片的下载地址（缩略图为"th_"+文件名）。
	 */
	public static String getPhotoDownloadURL(Context context, String fileName) {
		return SendImageHelper.getBinaryDownloadURL("photo_d", fileName, false);
	}

	/**
	 * 相册照片的本地保存目录（以"/"结尾），不可用时返回null。
	 */
	public static String getPhotoSavedDirHasSlash() {
		File dir = ToolKits.getDefaultCacheDir();
		if (dir == null)
			return null;
		String path = dir.getAbsolutePath() + "/rainbowchatx_pro/photo/";
		// mkdirs creates any missing nested folders and does nothing when they already exist.
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 上传一张照片到本人的相册（同步）。
	 *
	 * @return 成功时返回服务端的应答，失败时返回null
	 */
	public static String uploadPhoto(File photo) {
		return SendImageHelper.uploadBinary("photo_u", photo);
	}
}
