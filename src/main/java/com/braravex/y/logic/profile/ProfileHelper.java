/*
 * Helpers for profile pages. parsePhotoList turns a server response into rows, and the async task
 * uses it to count a user's voice clips and photos and report both counts on the main thread.
 * pageUnderTitleBar stacks a new title bar above the given content.
 */
package com.braravex.y.logic.profile;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.widget.CustomeTitleBar;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Vector;

/**
 * 个人资料（相册照片、心情声音）的相关查询。
 */
public class ProfileHelper {
	private static final String TAG = ProfileHelper.class.getSimpleName();

	/**
	 * 解析相册照片列表或心情声音列表（每行第0列为文件名）。
	 *
	 * @return 解析失败时返回空列表
	 */
	@SuppressWarnings("rawtypes")
	public static Vector<Vector> parsePhotoList(DataFromServer dfs) {
		// Only a successful response with a value is parsed, and that value must be a JSON string.
		// A cast or parse error, or a null parse result, gives an empty list. Example:
		// [["a.jpg"],["b.jpg"]] gives two rows.
		if (dfs != null && dfs.isSuccess() && dfs.getReturnValue() != null) {
			try {
				Vector<Vector> list = new Gson().fromJson((String) dfs.getReturnValue(), new TypeToken<Vector<Vector>>() {}.getType());
				if (list != null)
					return list;
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
		return new Vector<>();
	}

	/**
	 * 查询某用户的相册照片数和心情声音数，查询完成后分别回调。
	 */
	public static class QueryPhotosAndPVoiceCountAsyncTask extends AsyncTask<Object, Integer, Integer> {
		private Activity parentActivity = null;
		private String uid = null;
		private int pvoiceCount = 0;

		public QueryPhotosAndPVoiceCountAsyncTask(Activity parentActivity, String uid) {
			this.parentActivity = parentActivity;
			this.uid = uid;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				// The voice count goes into a field and the photo count is the return value. If
				// the photo query throws, 0 is returned for photos, but the voice count already
				// stored is still reported.
				pvoiceCount = parsePhotoList(HttpRestHelper.queryPVoicesListFromServer(uid)).size();
				return parsePhotoList(HttpRestHelper.queryPhotosPreviewListFromServer(uid)).size();
			} catch (Exception e) {
				Log.w(TAG, e);
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer photoCount) {
			// A finishing activity gets no callbacks. With no activity they still run, the photo
			// count first and then the voice count.
			if (parentActivity != null && parentActivity.isFinishing())
				return;
			onPostExecute_findPhotoCount(photoCount == null ? 0 : photoCount);
			onPostExecute_findPVoiceCount(pvoiceCount);
		}

		/** 相册照片数已查到 */
		protected void onPostExecute_findPhotoCount(int count) {
		}

		/** 心情声音数已查到 */
		protected void onPostExecute_findPVoiceCount(int count) {
		}
	}

	/**
	 * 用代码建的界面（相册、心情声音、积分充值、支付）：新建的标题栏在最上方（第0个子控件），content在其下占满余下的高度。
	 */
	public static LinearLayout pageUnderTitleBar(Activity activity, View content) {
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		CustomeTitleBar titleBar = new CustomeTitleBar(activity);
		titleBar.setId(View.generateViewId());
		page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the height below the title bar.
		page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return page;
	}
}
