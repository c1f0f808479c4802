/*
 * Builds the local folder for received files under the app cache and the server URL for resumable
 * big-file downloads. It returns null when the cache folder or the logged-in user is missing.
 */
package com.braravex.y.logic.chat_root.sendfile;

import com.braravex.y.IMClientManager;

import android.content.Context;

import com.braravex.y.utils.ToolKits;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;

public class ReceivedFileHelper {
	/** 存储在cache中的文件夹名称 */
	private final static String FILE_SAVED_DIR = "/rainbowchatx_pro/file";

	/**
	 * 获取存在本地的文件存储路径名称（以斜杠结尾）
	 */
	public static String getReceivedFileSavedDirHasSlash() { 
		String p = getReceivedFileSavedDir();
		// A null from the cache lookup is passed on rather than becoming "null/".
		return p == null ? null : p + "/";
	}
	
	/**
	 * 获取存在本地的文件存储路径名称
	 * @return 返回结果中不包含最后的斜杠，缓存目录不可用时返回null
	 */
	public static String getReceivedFileSavedDir() { 
		File cacheDir = ToolKits.getDefaultCacheDir();
		// FILE_SAVED_DIR starts with a slash, so it is appended directly; the subfolder itself is
		// not created here.
		return (cacheDir != null && cacheDir.exists() ? cacheDir.getAbsolutePath() + FILE_SAVED_DIR : null);
	}

	/**
	 * 根据文件md5指纹和要跳过的（已下载的）长度生成一个完整的下载url地址。
	 *
	 * @return 当前没有登录用户信息时返回null
	 */
	public static String getBigFileDownloadURL(Context context, String fileMd5, long skipLength) {
		// 取出当前登录用户的信息（userUID信息）
		RosterElementEntity currentUserInfo = MyApplication.getInstance(context)
				.getIMClientManager().getLocalUserInfo();

        // The user uid, MD5 and skip_length are sent as query parameters; skip_length is the local
        // byte count to resume from.
        return currentUserInfo != null? IMClientManager.getHttpServerRootURL() + "BigFileDownloader?user_uid=" + currentUserInfo.getUser_uid()
                + "&file_md5=" + fileMd5
                + "&skip_length=" + skipLength
                : null;
	}
}
