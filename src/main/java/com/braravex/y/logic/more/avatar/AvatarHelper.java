/*
 * Builds the avatar download address for a user, and shows that user's avatar in a full-screen
 * dialog.
 */
package com.braravex.y.logic.more.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braravex.y.IMClientManager;
import com.braravex.y.cache.ImageCacheLoader;
import com.valvotra.htjxuser.R;

/**
 * 用户头像的下载地址及大图查看。
 */
public class AvatarHelper {

	/**
	 * 用户头像的下载地址（按uid取该用户当前的头像）。
	 *
	 * @return 服务地址未设置时返回null
	 */
	public static String getUserAvatarDownloadURL2022(String userUid) {
		String root = IMClientManager.getHttpServerRootURL();
		if (root == null || userUid == null)
			return null;
		// The root is used as a direct prefix, so it must end with a path separator. A null root
		// or uid gives null, never a partial address.
		return root + "BinaryDownloader?action=uavatar_d&user_uid=" + userUid;
	}

	/**
	 * 全屏查看用户头像的大图，点击关闭。
	 *
	 * @param avatarFileName 头像文件名（用作缓存标识），可为null
	 */
	public static void showAvatarImage(Activity context, String userUid, String avatarFileName) {
		// The full-screen black theme, together with the black image background and FIT_CENTER,
		// shows the whole picture centred on black.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView iv = new ImageView(context);
		iv.setBackgroundColor(Color.BLACK);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageCacheLoader.loadAvatarImgWithGlide(context, userUid, avatarFileName, iv, 0, R.drawable.default_avatar_yuan_70_3x, false, false);
		dialog.show();
	}
}
