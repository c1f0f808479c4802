/*
 * Lets the user change their avatar from the profile screen. A long press opens the gallery
 * picker, and the parent activity forwards the result. The picked image is scaled down, written to
 * a temporary JPEG and uploaded on a background thread. Back on the main thread, the returned file
 * name is stored in the local user info and the avatar view is reloaded. The parent must call
 * onParantActivityResult from its own onActivityResult, or the picked image is never handled.
 */
package com.braravex.y.logic.more.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageWrapper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 个人资料界面中的头像修改：长按头像从相册选图（请求码1201），缩小后上传为新头像并刷新显示。
 */
public class ProfileAvatarChangeWrapper {
	private static final String TAG = ProfileAvatarChangeWrapper.class.getSimpleName();

	/** 选择头像图片的请求码 */
	public static final int REQUEST_CODE_CHOOSE_AVATAR = 1201;
	/** 头像图片的最大边长（像素） */
	private static final int AVATAR_MAX_SIZE = 640;

	private Activity parentActivity = null;
	private ImageView viewAvatar = null;

	public ProfileAvatarChangeWrapper(Activity parentActivity, View mainLayout) {
		this.parentActivity = parentActivity;
		// Without a layout, or when the id is not an ImageView, no long press is set up and
		// afterUpload skips the reload.
		View v = mainLayout != null ? mainLayout.findViewById(R.id.main_more_settings_avatarView) : null;
		if (v instanceof ImageView) {
			viewAvatar = (ImageView) v;
			viewAvatar.setOnLongClickListener(view -> {
				chooseAvatar();
				// Returning true consumes the long press, so no click follows it.
				return true;
			});
		}
	}

	/**
	 * 从相册选择新头像。
	 */
	public void chooseAvatar() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The result goes to the parent activity's onActivityResult, not to this object.
		parentActivity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_AVATAR);
	}

	/**
	 * 父Activity的onActivityResult中调用。
	 */
	public void onParantActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, a cancel, or a result without an image URI is ignored.
		if (requestCode != REQUEST_CODE_CHOOSE_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		// Decoding, scaling and writing the file happen on the calling thread, before the upload
		// starts.
		final File avatarFile = saveScaledAvatar(data.getData());
		if (avatarFile == null) {
			WidgetUtils.showToast(parentActivity, "读取图片失败！", WidgetUtils.ToastType.WARN);
			return;
		}
		MBThreadPoolExecutor.runInBackground(() -> {
			// A null return means the upload failed. afterUpload is posted to the main thread
			// because it shows toasts and updates the view.
			String ret = SendImageHelper.uploadBinary("avatar_u", avatarFile);
			MBThreadPoolExecutor.runOnMainThread(() -> afterUpload(ret, avatarFile));
		});
	}

	private void afterUpload(String ret, File avatarFile) {
		if (ret == null) {
			WidgetUtils.showToast(parentActivity, "头像上传失败，请稍后再试！", WidgetUtils.ToastType.ERROR);
			return;
		}
		RosterElementEntity u = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		// With no local user info nothing is stored or reloaded, but the success toast still
		// shows. Example: a return of " abc.jpg " is stored as "abc.jpg", and a blank return
		// stores the temp file's own name.
		if (u != null) {
			// 服务端返回保存后的头像文件名（返回为空时用本地文件名）
			u.setUserAvatarFileName(ret.trim().length() > 0 ? ret.trim() : avatarFile.getName());
			if (viewAvatar != null)
				ImageCacheLoader.loadAvatarImgWithGlide(parentActivity, u.getUser_uid(), u.getUserAvatarFileName(), viewAvatar
						, 30, R.drawable.default_avatar_yuan_60_3x, false, false);
		}
		WidgetUtils.showToast(parentActivity, "头像已更新", WidgetUtils.ToastType.OK);
	}

	/**
	 * 读取选中的图片，缩小后存为临时jpg文件。
	 */
	private File saveScaledAvatar(Uri uri) {
		try (InputStream in = parentActivity.getContentResolver().openInputStream(uri)) {
			Bitmap bm = BitmapFactory.decodeStream(in);
			if (bm == null)
				return null;
			// The scale never exceeds 1, so only large images shrink. 1920x1080 gives 640/1920 =
			// 0.333 and so 640x360; 500x300 gives min(1, 1.28) = 1 and is kept as is.
			float scale = Math.min(1f, (float) AVATAR_MAX_SIZE / Math.max(bm.getWidth(), bm.getHeight()));
			Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(bm.getHeight() * scale), true) : bm;
			String path = SendImageWrapper.createTempImageFileLocation();
			if (path == null)
				return null;
			File f = new File(path);
			try (FileOutputStream out = new FileOutputStream(f)) {
				// JPEG quality 85 of 100. The inner try closes the file even if compression
				// throws.
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
			}
			return f;
		} catch (Exception e) {
			// Any failure, such as an unreadable URI, is logged and returns null; the caller turns
			// that into a warning toast.
			Log.w(TAG, e);
			return null;
		}
	}
}
