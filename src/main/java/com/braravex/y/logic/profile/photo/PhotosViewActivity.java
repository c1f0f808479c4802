/*
 * Shows one user's album as a vertical list of thumbnails under a status line, and lets the
 * album's owner pick an image from the gallery and pass it on for upload. initDataFromIntent sets
 * the owner uid and canMgr. initViews builds the page and starts loadPhotos, whose background
 * query feeds showPhotos; showPhotos rebuilds the list and stores the photo count. A picked image
 * goes through copyToTemp to get a readable file path, then to PreviewAndUploadActivity, and a
 * RESULT_OK return from that page triggers a reload. finish hands currentCount back to the caller.
 */
package com.braravex.y.logic.profile.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_root.sendimg.SendImageWrapper;
import com.braravex.y.logic.profile.ProfileHelper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.valvotra.htjxuser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 某用户的相册：照片缩略图列表，点击查看大图；本人的相册可上传照片。
 * 关闭时以"__current_count_"返回当前的照片数。
 */
public class PhotosViewActivity extends ActivityRoot {
	/**
	 * Request codes for the gallery picker and the upload preview; onActivityResult uses them to
	 * tell the two returns apart.
	 */
	private static final int REQUEST_CODE_CHOOSE = 1;
	private static final int REQUEST_CODE_UPLOAD = 2;

	/** 相册所属用户 */
	private String photoOfUid = null;
	/** 是否可管理（本人的相册） */
	private boolean canMgr = false;

	private LinearLayout listLayout = null;
	private TextView viewHint = null;
	/**
	 * Number of photos in the last loaded list. It stays 0 until the first load finishes, and it
	 * is the value finish returns.
	 */
	private int currentCount = 0;

	@Override
	protected void initDataFromIntent() {
		// The intent list holds the owner's uid at index 0 and the manage flag at index 1. Index 1
		// must be a non-null Boolean, because it is unboxed into canMgr.
		ArrayList params = IntentFactory.parsePhotosViewActivityIntent(getIntent());
		photoOfUid = (String) params.get(0);
		canMgr = (Boolean) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 12);
		root.setPadding(pad, pad, pad, pad);

		viewHint = new TextView(this);
		viewHint.setText($$(R.string.general_loading));
		root.addView(viewHint);

		// Only a manageable album gets the upload button. ACTION_PICK on the external images URI
		// opens the gallery, and the result comes back under REQUEST_CODE_CHOOSE.
		if (canMgr) {
			Button btnUpload = new Button(this);
			btnUpload.setText("上传照片");
			btnUpload.setOnClickListener(v -> {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				i.setType("image/*");
				startActivityForResult(i, REQUEST_CODE_CHOOSE);
			});
			root.addView(btnUpload);
		}

		ScrollView scroll = new ScrollView(this);
		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(listLayout);
		// Height 0 with weight 1 gives the scroll view all the height left below the hint and the
		// button, so a long list scrolls instead of pushing past the screen.
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// 标题栏在最上方，内容在其下
		LinearLayout page = ProfileHelper.pageUnderTitleBar(this, root);
		// The title bar is taken as the first child of the page ProfileHelper builds. Its id is
		// stored in customeTitleBarResId before setContentView and setTitle run.
		customeTitleBarResId = page.getChildAt(0).getId();
		setContentView(page);
		setTitle(canMgr ? "我的相册" : "相册");
		// Loading starts only after listLayout and viewHint exist, because showPhotos writes to
		// both.
		loadPhotos();
	}

	@SuppressWarnings("rawtypes")
	private void loadPhotos() {
		// The server query and parsing run off the main thread. onPostExecute runs on the main
		// thread, where the views may be changed.
		new AsyncTask<Object, Integer, Vector<Vector>>() {
			@Override
			protected Vector<Vector> doInBackground(Object... params) {
				return ProfileHelper.parsePhotoList(HttpRestHelper.queryPhotosPreviewListFromServer(photoOfUid));
			}

			@Override
			protected void onPostExecute(Vector<Vector> photos) {
				showPhotos(photos);
			}
		}.execute();
	}

	@SuppressWarnings("rawtypes")
	private void showPhotos(Vector<Vector> photos) {
		// Clears the old rows so that a reload after an upload does not append duplicates.
		listLayout.removeAllViews();
		currentCount = photos.size();
		// For example, 3 photos give 共3张照片, and an empty list shows 还没有照片.
		viewHint.setText(currentCount > 0 ? "共" + currentCount + "张照片" : "还没有照片");
		int size = WidgetUtils.dip2px(this, 160);
		for (Vector photo : photos) {
			// Element 0 of each row is the stored file name, used for both the thumbnail and the
			// full image.
			final String fileName = (String) photo.get(0);
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
			lp.bottomMargin = WidgetUtils.dip2px(this, 8);
			listLayout.addView(iv, lp);
			// The thumbnail is fetched by the file name with a th_ prefix, through the image
			// cache, with a placeholder drawable shown meanwhile.
			ImageCacheLoader.loadImgWithGlide(this, UploadPhotoHelper.getPhotoDownloadURL(this, "th_" + fileName), null, iv
					, 6, R.drawable.common_default_img_no_border_50dp_3x_r18px, -1, false, false);
			// A tap opens the full-size image by download URL (data type 1), together with the
			// local photo folder and the file name.
			iv.setOnClickListener(v -> startActivity(IntentFactory.createViewPhotoActivityIntent(this, 1
					, UploadPhotoHelper.getPhotoDownloadURL(this, fileName), UploadPhotoHelper.getPhotoSavedDirHasSlash()
					, canMgr, null, fileName)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed return from either request is ignored.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == REQUEST_CODE_CHOOSE && data != null && data.getData() != null) {
			String path = copyToTemp(data.getData());
			if (path != null)
				startActivityForResult(IntentFactory.createPreviewAndUploadActivityIntent(this, 0, path, photoOfUid), REQUEST_CODE_UPLOAD);
			else
				WidgetUtils.showToast(this, "读取图片失败！", WidgetUtils.ToastType.WARN);
		} else if (requestCode == REQUEST_CODE_UPLOAD) {
			// PreviewAndUploadActivity sets RESULT_OK only after a successful upload, so the list
			// is queried again at that point.
			loadPhotos();
		}
	}

	/**
	 * Returns a readable local path for the picked image, or null. A file URI is used directly.
	 * Otherwise the media store's DATA column is tried, and its path is kept only if that file can
	 * be read. If both fail, the content is copied into a new temp image file.
	 */
	private String copyToTemp(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead())
				return c.getString(0);
		} catch (Exception ignored) {
		}
		// Reached when the media store lookup failed or gave no readable path. If no temp location
		// is available, no copy can be made and null is returned.
		String target = SendImageWrapper.createTempImageFileLocation();
		if (target == null)
			return null;
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[8192];
			int n;
			// The loop ends at the end of the stream, where read returns -1.
			while (in != null && (n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return target;
		} catch (Exception e) {
			// Any read or write failure yields null, which onActivityResult reports to the user as
			// a read error.
			return null;
		}
	}

	@Override
	public void finish() {
		// The count is returned with RESULT_OK each time finish runs, so the caller can refresh
		// the album count it shows.
		Intent data = new Intent();
		data.putExtra("__current_count_", currentCount);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
