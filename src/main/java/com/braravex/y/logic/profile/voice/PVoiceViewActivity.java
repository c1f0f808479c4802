/*
 * Lists one user's voice clips as numbered buttons and plays them one at a time. loadPVoices
 * queries the server off the main thread, and showPVoices rebuilds the buttons. A tap calls
 * playOrStop, which either stops the current clip or, if the file is not yet in the local pvoice
 * folder, downloads it and then plays it. A single MediaPlayer together with playingFileName is
 * the shared playback state. stopPlaying releases the player before any new clip starts, when a
 * clip completes, and in onDestroy. finish returns the clip count.
 */
package com.braravex.y.logic.profile.voice;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_root.sendimg.SendImageHelper;
import com.braravex.y.logic.profile.ProfileHelper;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.ToolKits;
import com.valvotra.htjxuser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 某用户的心情声音（语音介绍）：从服务端查询其声音列表，点击一段时下载（已下载的不再下载）并播放，再次点击停止。
 * 关闭时以"__current_count_"返回当前的声音数。
 */
public class PVoiceViewActivity extends ActivityRoot {
	private static final String TAG = PVoiceViewActivity.class.getSimpleName();

	private String photoOfUid = null;
	private boolean canMgr = false;

	private LinearLayout listLayout = null;
	private TextView viewHint = null;
	private int currentCount = 0;

	/**
	 * At most one player exists at a time; play creates it and stopPlaying releases it.
	 */
	private MediaPlayer player = null;
	/**
	 * Name of the clip now playing, or null. playOrStop compares a tapped clip against it to
	 * decide whether the tap stops or starts playback.
	 */
	private String playingFileName = null;

	/**
	 * 心情声音的本地保存目录（以"/"结尾），不可用时返回null。
	 */
	public static String getPVoiceSavedDirHasSlash() {
		File dir = ToolKits.getDefaultCacheDir();
		if (dir == null)
			return null;
		// Clips are cached here under their server file name, so a clip downloaded once is played
		// from disk afterwards.
		String path = dir.getAbsolutePath() + "/rainbowchatx_pro/pvoice/";
		new File(path).mkdirs();
		return path;
	}

	@Override
	protected void initDataFromIntent() {
		ArrayList params = IntentFactory.parsePVoiceViewActivityIntent(getIntent());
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

		ScrollView scroll = new ScrollView(this);
		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(listLayout);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// 标题栏在最上方，内容在其下
		LinearLayout page = ProfileHelper.pageUnderTitleBar(this, root);
		customeTitleBarResId = page.getChildAt(0).getId();
		setContentView(page);
		setTitle(canMgr ? "我的心情声音" : "心情声音");
		loadPVoices();
	}

	@SuppressWarnings("rawtypes")
	private void loadPVoices() {
		new AsyncTask<Object, Integer, Vector<Vector>>() {
			@Override
			protected Vector<Vector> doInBackground(Object... params) {
				// The voice list has the same [[file name, ...]] shape as the photo list, so the
				// photo list parser is reused.
				return ProfileHelper.parsePhotoList(HttpRestHelper.queryPVoicesListFromServer(photoOfUid));
			}

			@Override
			protected void onPostExecute(Vector<Vector> pvoices) {
				showPVoices(pvoices);
			}
		}.execute();
	}

	@SuppressWarnings("rawtypes")
	private void showPVoices(Vector<Vector> pvoices) {
		listLayout.removeAllViews();
		currentCount = pvoices.size();
		// For example, 2 clips show 共2段声音，点击播放.
		viewHint.setText(currentCount > 0 ? "共" + currentCount + "段声音，点击播放" : "还没有心情声音");
		for (int i = 0; i < pvoices.size(); i++) {
			final String fileName = (String) pvoices.get(i).get(0);
			Button btn = new Button(this);
			// Buttons are numbered from 1, in the order the server returned the clips.
			btn.setText("▶ 第" + (i + 1) + "段声音");
			btn.setOnClickListener(v -> playOrStop(fileName));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WidgetUtils.dip2px(this, 52));
			lp.topMargin = WidgetUtils.dip2px(this, 8);
			listLayout.addView(btn, lp);
		}
	}

	/** 播放这段声音（先下载到本地），正在播放的再点一次则停止。 */
	private void playOrStop(String fileName) {
		// stopPlaying always runs first, so tapping another clip ends the current one. Example:
		// with A playing, tapping A only stops it, while tapping B stops A and then starts B.
		boolean wasPlayingThis = fileName.equals(playingFileName);
		stopPlaying();
		if (wasPlayingThis)
			return;
		String dir = getPVoiceSavedDirHasSlash();
		if (dir == null) {
			WidgetUtils.showToast(this, "存储不可用，无法播放！", WidgetUtils.ToastType.WARN);
			return;
		}
		// An existing file is always a completed download, because download writes to a .tmp name
		// and renames it only at the end.
		File local = new File(dir + fileName);
		if (local.exists()) {
			play(local);
			return;
		}
		new AsyncTask<Object, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Object... params) {
				return download(SendImageHelper.getBinaryDownloadURL("pvoice_d", fileName, false), local);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// The download may finish after the page has started closing; in that case nothing
				// is played.
				if (isFinishing())
					return;
				if (ok)
					play(local);
				else
					WidgetUtils.showToast(PVoiceViewActivity.this, "声音下载失败！", WidgetUtils.ToastType.WARN);
			}
		}.execute();
	}

	/** 把url的内容下载到文件（先写临时文件，完整后再改名），成功时返回true。 */
	private static boolean download(String url, File target) {
		if (url == null)
			return false;
		// Writing goes to a sibling .tmp file that is renamed on success, so a broken transfer
		// never leaves a file under the final name. On an exception the temp file is deleted.
		File temp = new File(target.getPath() + ".tmp");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Only HTTP 200 counts as success; any other status returns false before a file is
				// written.
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
					return false;
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				}
				return temp.renameTo(target);
			} finally {
				// The connection is released on every path out of the try block, including the
				// early return.
				c.disconnect();
			}
		} catch (Exception e) {
			Log.w(TAG, "心情声音下载失败：" + e.getMessage());
			temp.delete();
			return false;
		}
	}

	private void play(File local) {
		// Releasing any previous player first keeps the one-player rule even when play is reached
		// straight from a finished download.
		stopPlaying();
		try {
			player = new MediaPlayer();
			player.setDataSource(local.getPath());
			// When a clip ends, the player is released and playingFileName is cleared, so the next
			// tap on that clip starts it again.
			player.setOnCompletionListener(mp -> stopPlaying());
			// prepare blocks until the file is ready, so start can follow immediately.
			player.prepare();
			player.start();
			// This is set only after start succeeds. local.getName() equals the fileName given to
			// playOrStop when that name has no path separator, and the toggle check relies on
			// this.
			playingFileName = local.getName();
		} catch (Exception e) {
			Log.w(TAG, "心情声音播放失败：" + e.getMessage());
			// Releases a partly set-up player after setDataSource, prepare or start throws.
			stopPlaying();
			WidgetUtils.showToast(this, "声音播放失败！", WidgetUtils.ToastType.WARN);
		}
	}

	private void stopPlaying() {
		if (player != null) {
			try {
				// stop throws IllegalStateException when the player never reached a prepared or
				// started state. The exception is ignored so that release still runs.
				player.stop();
			} catch (Exception ignored) {
			}
			player.release();
			player = null;
		}
		playingFileName = null;
	}

	@Override
	protected void onDestroy() {
		// Releases the player so playback does not continue after the page is gone.
		stopPlaying();
		super.onDestroy();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("__current_count_", currentCount);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
