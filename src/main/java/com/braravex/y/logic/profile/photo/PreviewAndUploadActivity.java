/*
 * Shows a local image with Cancel and Upload buttons. Upload sends the file through
 * UploadPhotoHelper inside a loading task, and only a non-null server reply sets RESULT_OK and
 * closes the page.
 */
package com.braravex.y.logic.profile.photo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.widget.ActivityRoot;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册照片上传前的预览：确认后上传到本人的相册，成功时以RESULT_OK关闭。
 */
public class PreviewAndUploadActivity extends ActivityRoot {
	/** 要上传的图片的本地路径 */
	private String imagePath = null;

	@Override
	protected void initDataFromIntent() {
		// Index 1 of the parsed intent list holds the image path; index 0 is not read here.
		ArrayList params = com.android.IntentFactory.parseImageViewActivityIntent(getIntent());
		imagePath = (String) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		ImageView preview = new ImageView(this);
		preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// With a null path the preview stays blank. BitmapFactory.decodeFile also returns null for
		// a file it cannot decode, which leaves the preview blank as well.
		if (imagePath != null)
			preview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		Button btnCancel = new Button(this);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(v -> finish());
		Button btnUpload = new Button(this);
		btnUpload.setText("上传");
		btnUpload.setOnClickListener(v -> doUpload());
		bar.addView(btnCancel);
		bar.addView(btnUpload);
		root.addView(bar);

		setContentView(root);
		setTitle("上传照片");
	}

	private void doUpload() {
		new DataLoadingAsyncTask<Object, Integer, String>(this, "照片上传中，请稍候..") {
			@Override
			protected String doInBackground(Object... params) {
				// A null path counts as a failed upload and nothing is sent.
				return imagePath == null ? null : UploadPhotoHelper.uploadPhoto(new File(imagePath));
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				// On failure the page stays open, so the user can try again or cancel.
				if (result != null) {
					WidgetUtils.showToast(PreviewAndUploadActivity.this, "照片已上传", WidgetUtils.ToastType.OK);
					setResult(RESULT_OK);
					finish();
				} else {
					WidgetUtils.showToast(PreviewAndUploadActivity.this, "照片上传失败，请稍后再试！", WidgetUtils.ToastType.ERROR);
				}
			}
		}.execute();
	}
}
