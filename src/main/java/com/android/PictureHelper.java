package com.android;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 从系统相册选择图片。
 */
public class PictureHelper
{
	/**
	 * 打开系统相册选择一张图片，结果在onActivityResult中以data.getData()（图片Uri）返回。
	 */
	public static void choosePhoto3(Activity activity, int requestCode)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}
}
