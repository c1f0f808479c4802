/*
 * Shows one image full screen on a black background and closes on tap. Type 0 loads the source as
 * a local file through Glide; any other type loads it as a URL.
 */
package com.braravex.y.logic.profile.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.widget.ActivityRoot;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看一张相册照片的大图，点击关闭。
 */
public class ViewPhotoActivity extends ActivityRoot {
	/** 图片数据类型：0 本地文件路径，其它为下载地址 */
	private int imageDataType = 0;
	private String imageDataSrc = null;

	@Override
	protected void initDataFromIntent() {
		ArrayList params = com.android.IntentFactory.parseImageViewActivityIntent(getIntent());
		imageDataType = (Integer) params.get(0);
		imageDataSrc = (String) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(Color.BLACK);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setOnClickListener(v -> finish());
		setContentView(iv);
		// When the source is null, nothing is loaded and the view stays black.
		if (imageDataSrc != null) {
			if (imageDataType == 0)
				Glide.with(this).load(new File(imageDataSrc)).into(iv);
			else
				Glide.with(this).load(imageDataSrc).into(iv);
		}
	}
}
