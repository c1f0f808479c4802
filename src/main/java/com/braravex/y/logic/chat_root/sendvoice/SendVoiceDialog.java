/*
 * Records a voice message in a dialog. The first button tap starts AMR-NB recording into a
 * temporary file in the voice folder, and a half-second tick shows elapsed time. A second tap, or
 * reaching 60 s, stops recording. Clips under one second are dropped; otherwise the file is
 * renamed to carry its duration and handed to SendVoiceProcessor, and the dialog closes. Any
 * dismissal runs cancelRecord, which deletes an unfinished recording. A non-null recorder is the
 * single "recording in progress" flag shared by the button, the tick and cancel.
 */
package com.braravex.y.logic.chat_root.sendvoice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.WidgetUtils;

import java.io.File;

/**
 * 录制并发送语音消息的对话框：开始录音，结束后（时长不少于1秒）作为语音消息发送，最长60秒。
 */
public class SendVoiceDialog extends Dialog {
	private static final String TAG = SendVoiceDialog.class.getSimpleName();

	/** 最长录音时长（秒） */
	private static final int MAX_SECONDS = 60;

	private Activity parentActivity = null;
	/** 聊天对象id（uid或gid） */
	private String toId = null;
	/** 聊天类型（见Const.CHAT_TYPE_*） */
	private String usedFor = null;

	private TextView viewHint = null;
	private Button btnRecord = null;

	private MediaRecorder recorder = null;
	private File recordingFile = null;
	private long recordStartTime = 0;
	/**
	 * Bound to the main looper so the tick updates views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Once the recorder is released the tick stops rescheduling itself; releaseRecorder
			// also removes any pending tick.
			if (recorder != null) {
				// Example: after 61200 ms, seconds is 61, which reaches MAX_SECONDS and stops;
				// with 500 ms ticks the stop comes at most about half a second after the limit.
				int seconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
				viewHint.setText("录音中 " + seconds + "″，点击\"结束\"发送");
				if (seconds >= MAX_SECONDS)
					stopAndSend();
				else
					handler.postDelayed(this, 500);
			}
		}
	};

	public SendVoiceDialog(Activity parentActivity, String toId, String usedFor) {
		super(parentActivity);
		this.parentActivity = parentActivity;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("语音消息");

		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = WidgetUtils.dip2px(getContext(), 16);
		root.setPadding(pad, pad, pad, pad);

		viewHint = new TextView(getContext());
		viewHint.setTextColor(Color.DKGRAY);
		viewHint.setText("点击\"开始\"录音");
		root.addView(viewHint);

		LinearLayout bar = new LinearLayout(getContext());
		btnRecord = new Button(getContext());
		btnRecord.setText("开始");
		btnRecord.setOnClickListener(v -> {
			if (recorder == null)
				startRecord();
			else
				stopAndSend();
		});
		Button btnCancel = new Button(getContext());
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(v -> dismiss());
		bar.addView(btnRecord);
		bar.addView(btnCancel);
		root.addView(bar);

		setContentView(root);
		// Also fires after the dismiss in stopAndSend; by then recorder is null, so the sent file
		// is not deleted.
		setOnDismissListener(d -> cancelRecord());
	}

	private void startRecord() {
		String dir = SendVoiceHelper.getVoiceSavedDirHasSlash();
		if (dir == null) {
			WidgetUtils.showToast(parentActivity, "存储不可用，无法录音！", WidgetUtils.ToastType.WARN);
			return;
		}
		// The temporary "recording_<millis>.amr" name is replaced on send, or the file is deleted
		// on cancel.
		recordingFile = new File(dir, "recording_" + System.currentTimeMillis() + ".amr");
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordingFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.w(TAG, "录音启动失败：" + e.getMessage(), e);
			// Releasing here leaves recorder null, so the button stays in "start" mode and the
			// next tap tries again.
			releaseRecorder();
			WidgetUtils.showToast(parentActivity, "录音启动失败，请检查录音权限！", WidgetUtils.ToastType.WARN);
			return;
		}
		recordStartTime = System.currentTimeMillis();
		btnRecord.setText("结束");
		handler.post(tick);
	}

	private void stopAndSend() {
		// Elapsed time is taken before release and truncated, so 1.9 s counts as 1 and is sent,
		// while 0.9 s counts as 0 and is rejected.
		int seconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
		releaseRecorder();
		btnRecord.setText("开始");
		viewHint.setText("点击\"开始\"录音");
		if (recordingFile == null || !recordingFile.exists())
			return;
		if (seconds < 1) {
			recordingFile.delete();
			WidgetUtils.showToast(parentActivity, "录音时间太短！", WidgetUtils.ToastType.INFO);
			return;
		}
		// The final name stays in the same folder and embeds the duration, which
		// getDurationFromVoiceFileName later reads back.
		File voiceFile = new File(recordingFile.getParentFile(), SendVoiceHelper.constructVoiceFileName(seconds));
		if (!recordingFile.renameTo(voiceFile)) {
			WidgetUtils.showToast(parentActivity, "语音文件保存失败！", WidgetUtils.ToastType.WARN);
			return;
		}
		// Dropped before dismiss so the handed-off file is no longer tracked by this dialog.
		recordingFile = null;
		SendVoiceProcessor.doSendLogic(parentActivity, toId, usedFor, voiceFile.getName());
		dismiss();
	}

	private void cancelRecord() {
		if (recorder != null) {
			releaseRecorder();
			if (recordingFile != null)
				recordingFile.delete();
		}
		recordingFile = null;
	}

	private void releaseRecorder() {
		handler.removeCallbacks(tick);
		if (recorder != null) {
			try {
				// stop() can throw, for example when almost nothing was recorded; the exception is
				// caught so release always runs and recorder is always cleared.
				recorder.stop();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
			recorder.release();
			recorder = null;
		}
	}
}
