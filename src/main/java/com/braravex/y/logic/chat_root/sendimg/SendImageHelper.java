/*
 * Builds local cache paths and server addresses for chat binaries, and uploads files as multipart
 * forms through one OkHttp client that is created on first use. processImageUpload finds the image
 * folder and passes the file to processUpload, which wraps the blocking uploadBinary call. It
 * posts "processing" to the main thread, then posts success or failure there. getBinaryDownloadURL
 * is the common URL builder that the image, voice, location and short-video helpers reuse, each
 * with its own action value. Upload and download both read the server root and the local user at
 * call time. Uploads return null unless both exist; download URLs need only the root.
 */
package com.braravex.y.logic.chat_root.sendimg;

import android.content.Context;
import android.util.Log;

import com.braravex.y.IMClientManager;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.utils.ToolKits;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 聊天图片的本地保存目录、上传及下载地址。
 * <p>
 * 文件经HTTP服务的BinaryUploader上传、BinaryDownloader下载（服务根地址见{@link IMClientManager#getHttpServerRootURL()}）。
 */
public class SendImageHelper {
	private static final String TAG = SendImageHelper.class.getSimpleName();

	/**
	 * Shared by every upload. It is created only through getClient, and getClient is synchronized
	 * so two background uploads cannot build separate clients.
	 */
	private static OkHttpClient client = null;

	/**
	 * 聊天图片（发出的原图及收到的缩略图）的本地保存目录（以"/"结尾），不可用时返回null。
	 */
	public static String getSendPicSavedDirHasSlash() {
		File dir = ToolKits.getDefaultCacheDir();
		if (dir == null)
			return null;
		// The result of mkdirs is ignored, so this path is returned even when the folder could not
		// be created; callers must still check that the file exists.
		String path = dir.getAbsolutePath() + "/rainbowchatx_pro/img/";
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 聊天图片的下载地址。
	 *
	 * @param fileName 图片文件名（缩略图为"th_"+文件名）
	 * @param dontCache true时在地址后附加时间戳，以免取到缓存
	 * @return 服务地址未设置时返回null
	 */
	public static String getImageDownloadURL(Context context, String fileName, boolean dontCache) {
		// The context argument is not used; the address depends only on the server root, the local
		// uid and fileName.
		return getBinaryDownloadURL("image_d", fileName, dontCache);
	}

	/**
	 * 上传本地图片（图片已在{@link #getSendPicSavedDirHasSlash()}目录中）。
	 *
	 * @param fileName 图片文件名
	 * @param result 上传过程的回调（在主线程中调用）
	 * @param syncInCurrentThread true表示在当前线程中上传，否则在后台线程中上传
	 */
	public static void processImageUpload(Context context, String fileName, Message.SendStatusSecondaryResult result, boolean syncInCurrentThread) {
		String dir = getSendPicSavedDirHasSlash();
		// A missing cache folder becomes a null file, which uploadBinary rejects, so a non-null
		// callback still ends in processFaild.
		processUpload("image_u", dir == null ? null : new File(dir + fileName), result, syncInCurrentThread);
	}

	/**
	 * 以BinaryUploader上传一个文件。
	 *
	 * @param action 上传的业务类型（image_u、voice_u、photo_u、avatar_u等）
	 * @param file 要上传的文件
	 * @param result 上传过程的回调（在主线程中调用），可为null
	 * @param syncInCurrentThread true表示在当前线程中上传，否则在后台线程中上传
	 */
	public static void processUpload(final String action, final File file, final Message.SendStatusSecondaryResult result, boolean syncInCurrentThread) {
		// ok is worked out on the uploading thread and captured by the posted lambda, so the main
		// thread only reads a finished result; processing is posted before the upload starts.
		Runnable r = () -> {
			if (result != null)
				MBThreadPoolExecutor.runOnMainThread(result::processing);
			boolean ok = uploadBinary(action, file) != null;
			if (result != null)
				MBThreadPoolExecutor.runOnMainThread(() -> {
					if (ok)
						result.processOk();
					else
						result.processFaild();
				});
		};
		// When syncInCurrentThread is true, the blocking network call runs on the caller's thread;
		// the callbacks still go through runOnMainThread.
		if (syncInCurrentThread)
			r.run();
		else
			MBThreadPoolExecutor.runInBackground(r);
	}

	/**
	 * 以BinaryUploader上传一个文件（同步）。
	 *
	 * @return 成功时返回服务端的应答文本（如保存后的文件名），失败时返回null
	 */
	public static String uploadBinary(String action, File file) {
		RosterElementEntity local = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		String root = IMClientManager.getHttpServerRootURL();
		// Any one of these missing returns null before a request is built, and processUpload
		// counts null as failure.
		if (file == null || !file.exists() || local == null || root == null) {
			Log.w(TAG, "【上传】无效的参数，file=" + file + ", root=" + root);
			return null;
		}
		// action tells the server which kind of binary this is, user_uid names the uploader,
		// file_name repeats the file's name, and the "file" part carries the raw bytes as
		// octet-stream.
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("action", action)
				.addFormDataPart("user_uid", local.getUser_uid())
				.addFormDataPart("file_name", file.getName())
				.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
				.build();
		Request request = new Request.Builder().url(root + "BinaryUploader").post(body).build();
		// try-with-resources closes the response and its body on every path, including early
		// returns.
		try (Response response = getClient().newCall(request).execute()) {
			if (response.isSuccessful()) {
				// A successful reply with no body gives "", which is non-null, so processUpload
				// still treats it as success.
				String ret = response.body() != null ? response.body().string() : "";
				Log.i(TAG, "【上传】" + file.getName() + "上传成功(action=" + action + ")。");
				return ret;
			}
			Log.w(TAG, "【上传】" + file.getName() + "上传失败，HTTP " + response.code());
		} catch (IOException e) {
			Log.w(TAG, "【上传】" + file.getName() + "上传失败：" + e.getMessage());
		}
		// Non-2xx statuses and IOExceptions both end here with null, after logging.
		return null;
	}

	/**
	 * BinaryDownloader的下载地址。
	 *
	 * @return 服务地址未设置时返回null
	 */
	public static String getBinaryDownloadURL(String action, String fileName, boolean dontCache) {
		String root = IMClientManager.getHttpServerRootURL();
		RosterElementEntity local = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		// local is read before this check, so a missing local user only leaves user_uid empty;
		// only a missing root makes the result null.
		if (root == null)
			return null;
		// Example: action image_d, uid 42, file a.jpg and dontCache true give
		// "<root>BinaryDownloader?action=image_d&user_uid=42&file_name=a.jpg&t=<millis>".
		return root + "BinaryDownloader?action=" + action
				+ "&user_uid=" + (local != null ? local.getUser_uid() : "")
				+ "&file_name=" + fileName
				+ (dontCache ? "&t=" + System.currentTimeMillis() : "");
	}

	/**
	 * Connect times out after 15 s and read/write after 60 s, so a stalled upload fails within
	 * those limits instead of hanging.
	 */
	private static synchronized OkHttpClient getClient() {
		if (client == null)
			client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
		return client;
	}
}
