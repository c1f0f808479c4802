/*
 * Starts the "send picture" flow in a chat: doChoosePhoto or doTakePhoto launches a system
 * activity for a result. The parent activity must pass its onActivityResult on to
 * onParantActivityResult. That method turns the returned gallery Uri, or the remembered camera
 * path, into a readable local file and opens the preview-and-send screen with the chat target and
 * type. takePhotoPath is the only state kept between the camera launch and its result, so both
 * calls must use the same instance.
 */
package com.braravex.y.logic.chat_root.sendimg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.android.widget.WidgetUtils;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.ToolKits;
import com.valvotra.htjxuser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天界面中"发送图片"的入口：从相册选图（请求码1001）或拍照（请求码1002），然后进入预览发送界面。
 */
public class SendImageWrapper {
	private static final String TAG = SendImageWrapper.class.getSimpleName();

	private Activity parentActivity = null;
	/** 聊天界面根布局 */
	private View layoutChattingRoot = null;
	/** 聊天对象id（uid或gid） */
	private String toId = null;
	/** 聊天类型（见Const.CHAT_TYPE_*） */
	private String usedFor = null;
	/** 拍照时照片的保存路径 */
	private String takePhotoPath = null;

	public SendImageWrapper(Activity parentActivity, View layoutChattingRoot, String toId, String usedFor) {
		this.parentActivity = parentActivity;
		this.layoutChattingRoot = layoutChattingRoot;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	/**
	 * 从相册选择图片。
	 */
	public void doChoosePhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Request code 1001 is the one onParantActivityResult matches for gallery results.
		parentActivity.startActivityForResult(intent, 1001);
	}

	/**
	 * 拍照。
	 */
	public void doTakePhoto() {
		// The path is saved before the camera is launched because the result is then read from
		// takePhotoPath for code 1002, not from the returned intent.
		takePhotoPath = createTempImageFileLocation();
		if (takePhotoPath == null) {
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.chat_sendpic_image_sdcar_error), WidgetUtils.ToastType.WARN);
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The authority must match a FileProvider declared as the package name plus
			// ".fileprovider". If getUriForFile throws, the intent falls back to a plain file Uri
			// for the same path.
			Uri uri = FileProvider.getUriForFile(parentActivity, parentActivity.getPackageName() + ".fileprovider", new File(takePhotoPath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} catch (Exception e) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePhotoPath)));
		}
		parentActivity.startActivityForResult(intent, 1002);
	}

	/**
	 * 父Activity的onActivityResult中调用（请求码1001、1002）。
	 */
	public void onParantActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return quietly, with no toast.
		if (resultCode != Activity.RESULT_OK)
			return;
		String path = null;
		// A gallery result without a data Uri leaves path null and ends in the "no picture" toast.
		if (requestCode == 1001 && data != null && data.getData() != null) {
			path = copyUriToTempFile(data.getData());
		} else if (requestCode == 1002) {
			path = takePhotoPath;
		}
		// The existence check matters for the camera case: takePhotoPath is set even if the camera
		// app wrote nothing there.
		if (path != null && new File(path).exists()) {
			parentActivity.startActivity(IntentFactory.createPreviewAndSendActivityIntent(parentActivity, 0, path, toId, usedFor));
		} else {
			WidgetUtils.showToast(parentActivity, "没有取到图片！", WidgetUtils.ToastType.WARN);
		}
	}

	private String copyUriToTempFile(Uri uri) {
		// file Uris already carry a usable path, so no copy is made.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// First it tries the DATA column so a readable original can be used in place; a query
		// exception or an unreadable path falls through to copying.
		String[] cols = {MediaStore.Images.Media.DATA};
		try (Cursor c = parentActivity.getContentResolver().query(uri, cols, null, null, null)) {
			if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead())
				return c.getString(0);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		String target = createTempImageFileLocation();
		if (target == null)
			return null;
		try (InputStream in = parentActivity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
			// Copies in 8 KB chunks; read returning 0 or -1 ends the loop.
			byte[] buf = new byte[8192];
			int n;
			while (in != null && (n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return target;
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * 图片发送前的本地临时文件路径。
	 *
	 * @return 缓存目录不可用时返回null
	 */
	public static String createTempImageFileLocation() {
		File dir = ToolKits.getDefaultCacheDir();
		if (dir == null)
			return null;
		File tempDir = new File(dir, "rainbowchatx_pro/temp");
		if (!tempDir.exists() && !tempDir.mkdirs())
			return null;
		// The name comes from the current time, e.g. "temp_<millis>.jpg"; two calls in the same
		// millisecond would get the same path.
		return new File(tempDir, "temp_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}
}
