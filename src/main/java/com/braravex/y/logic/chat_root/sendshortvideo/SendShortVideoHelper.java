/*
 * Uploads a short video in two steps. On a background thread it uploads the first-frame thumbnail
 * with action svthumb_u if that file exists locally. It then switches to the main thread to start
 * the large-file upload of the video. The thumbnail result is ignored, so the video upload goes
 * ahead even when the thumbnail fails.
 */
package com.braravex.y.logic.chat_root.sendshortvideo;

import android.content.Context;

import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.SendFileHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;

import java.io.File;
import java.util.Observer;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 短视频上传：先上传首帧缩略图（有的话），再以大文件方式上传视频。
 */
public class SendShortVideoHelper {

	/**
	 * @param fileName 短视频文件名
	 * @param filePath 短视频文件完整路径
	 * @param fileMd5 文件MD5码
	 * @param cme 聊天列表中对应的消息（用于显示上传进度）
	 * @param observerForFileUploadProcessOK 上传完成后的回调（此时应发出短视频消息）
	 */
	public static void processShortVideoUpload(final Context context, final String fileName, final String filePath, final String fileMd5
			, final Message cme, final Observer observerForFileUploadProcessOK) {
		// The folder and name are found on the calling thread; the thumbnail must already be saved
		// under the name derived from fileName, or it is skipped.
		final String thumbDir = ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash();
		final String thumbName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
		MBThreadPoolExecutor.runInBackground(() -> {
			if (thumbDir != null && thumbName != null && new File(thumbDir + thumbName).exists())
				SendImageHelper.uploadBinary("svthumb_u", new File(thumbDir + thumbName));
			// processBigFileUpload is always started from the main thread, after the thumbnail
			// attempt has finished.
			MBThreadPoolExecutor.runOnMainThread(() ->
					SendFileHelper.processBigFileUpload(context, fileName, filePath, fileMd5, cme, observerForFileUploadProcessOK));
		});
	}
}
