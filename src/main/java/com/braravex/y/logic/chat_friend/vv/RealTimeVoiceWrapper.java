/*
 * Runs a voice-only call inside the friend chat screen, with a status bar that shows the elapsed
 * time and a hang-up button; the bar is hidden and inserted at the top of the chat root layout.
 * start opens a P2P voice session as caller or callee, starts audio, records the peer and start
 * time, registers this object with the IM client manager and starts a once-per-second timer on the
 * main looper. stopNoConfirm undoes those steps and can also tell the peer in the background. The
 * talking flag guards both methods, so a second start is ignored and stop runs once per call. As
 * IVideoActivity, finish ends the call without notifying the peer, and the two mode switches do
 * nothing.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;
import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.P2PController;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * 好友聊天界面中的实时语音聊天：通话状态条（时长、挂断按钮）、P2P会话与音频的开启和结束。
 */
public class RealTimeVoiceWrapper implements IRealTimeVoiceWrapper, IVideoActivity {
	private static final String TAG = RealTimeVoiceWrapper.class.getSimpleName();

	/** 实时语音类型（音视频SDK中：1 语音、2 视频） */
	private static final int CHAT_TYPE_VOICE = 1;

	private Activity parentActivity = null;
	/** 通话状态条 */
	private LinearLayout layoutOfRealTimeVoiceOpr = null;
	private TextView viewDuration = null;

	/** 音频设备的开启与释放 */
	private VoiceAloneProvider voiceProvider = null;

	/**
	 * Set to true only at the end of a successful start and cleared first in stopNoConfirm; the
	 * timer reads it to decide whether to reschedule itself.
	 */
	private boolean talking = false;
	private String friendUid = null;
	/**
	 * Epoch milliseconds used as the zero point of the elapsed-time display.
	 */
	private long startTime = 0;

	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself every 1000 ms while talking. Once stopNoConfirm clears talking and removes
	 * pending callbacks, the chain stops.
	 */
	private final Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			if (talking) {
				// Integer division truncates, so 65,999 ms since startTime gives 65 seconds, which
				// is what gets formatted.
				viewDuration.setText("语音通话中 " + TimeToolKit.getMMSSFromSS((System.currentTimeMillis() - startTime) / 1000));
				timerHandler.postDelayed(this, 1000);
			}
		}
	};

	public RealTimeVoiceWrapper(Activity parentActivity) {
		this.parentActivity = parentActivity;
		initViews();
	}

	/**
	 * 通话状态条放在聊天界面根布局的最上方，默认隐藏。
	 */
	private void initViews() {
		layoutOfRealTimeVoiceOpr = new LinearLayout(parentActivity);
		layoutOfRealTimeVoiceOpr.setOrientation(LinearLayout.HORIZONTAL);
		layoutOfRealTimeVoiceOpr.setGravity(Gravity.CENTER_VERTICAL);
		layoutOfRealTimeVoiceOpr.setBackgroundColor(Color.parseColor("#2E7D32"));
		// Eight dp converted to pixels, then doubled for the left and right padding.
		int pad = WidgetUtils.dip2px(parentActivity, 8);
		layoutOfRealTimeVoiceOpr.setPadding(pad * 2, pad, pad * 2, pad);

		viewDuration = new TextView(parentActivity);
		viewDuration.setTextColor(Color.WHITE);
		viewDuration.setText("语音通话中");
		// Zero width with weight 1 makes the duration text fill all the space left of the button.
		layoutOfRealTimeVoiceOpr.addView(viewDuration, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		Button btnEnd = new Button(parentActivity);
		btnEnd.setText("挂断");
		// Hanging up from this bar always notifies the peer.
		btnEnd.setOnClickListener(v -> stopNoConfirm(true));
		layoutOfRealTimeVoiceOpr.addView(btnEnd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		layoutOfRealTimeVoiceOpr.setVisibility(View.GONE);

		// If the root is missing or is not a ViewGroup, the bar is never attached, but start and
		// stop still switch its visibility.
		View root = parentActivity.findViewById(R.id.chatting_list_view_rootLL);
		if (root instanceof ViewGroup) {
			((ViewGroup) root).addView(layoutOfRealTimeVoiceOpr, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void start(boolean isRequester, String friendUid, long startTime) {
		if (talking) {
			Log.w(TAG, "【实时语音】已在通话中，本次start被忽略。");
			return;
		}
		long peer;
		try {
			// The AV SDK identifies users by numeric account, so a non-numeric uid stops start
			// before any session or audio is opened.
			peer = Long.parseLong(friendUid);
		} catch (Exception e) {
			WidgetUtils.showToast(parentActivity, "无效的好友uid，实时语音无法开始！", WidgetUtils.ToastType.ERROR);
			return;
		}

		P2PController p2p = VVP2PProvider.getInstance(parentActivity).getP2PController();
		String apn = NetworkUtil.getApn(parentActivity);
		// The caller uses requestAction and the callee uses receiveAction, both with voice type 1.
		// Any nonzero result is an error code, and start returns without changing state.
		int action = isRequester
				? p2p.requestAction(AccountManager.myAccount, peer, apn, CHAT_TYPE_VOICE)
				: p2p.receiveAction(AccountManager.myAccount, peer, apn, CHAT_TYPE_VOICE, 0);
		if (action != 0) {
			Log.e(TAG, "【实时语音】P2P会话建立失败，errorCode=" + action);
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.real_time_chat_request_send_faild), WidgetUtils.ToastType.ERROR);
			return;
		}

		voiceProvider = new VoiceAloneProvider(parentActivity);
		voiceProvider.init();
		// An audio start failure is only logged; the call still goes ahead and is marked as
		// talking.
		if (!voiceProvider.audioStart())
			Log.w(TAG, "【实时语音】音频设备开启失败（本机无可用的音频引擎）。");

		this.friendUid = friendUid;
		// A startTime of 0 or less counts from now, so the timer begins at 00:00.
		this.startTime = startTime > 0 ? startTime : System.currentTimeMillis();
		this.talking = true;
		// 通话中对方的挂断指令（MT35）由此结束本次通话
		MyApplication.getInstance2().getIMClientManager().setCurrentVideoChattingActivity(this);
		layoutOfRealTimeVoiceOpr.setVisibility(View.VISIBLE);
		// post runs the first tick at once, which replaces the bar's initial text with a duration.
		timerHandler.post(timerRunnable);
	}

	@Override
	public void stopNoConfirm(boolean notifyFriend) {
		if (!talking)
			return;
		// Cleared before anything else so that the timer and any repeated stop call see the call
		// as ended.
		talking = false;
		timerHandler.removeCallbacks(timerRunnable);
		// The registration is cleared only if it still points to this object, so another call
		// screen that registered later stays in place.
		if (MyApplication.getInstance2().getIMClientManager().getCurrentVideoChattingActivity() == this)
			MyApplication.getInstance2().getIMClientManager().setCurrentVideoChattingActivity(null);

		// Copied to a local because the field is set to null at the end of this method, while the
		// background task runs later.
		final String uid = this.friendUid;
		if (notifyFriend && uid != null) {
			// The end-of-call message goes out on a pool thread; any exception there is logged and
			// ignored.
			MBThreadPoolExecutor.runInBackground(() -> {
				try {
					RealTimeVoiceMessageHelper.sendRealTimeVoice$EndChatting_from$a(parentActivity, uid
							, MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid());
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			});
		}
		// A failed uid parse or SDK call is caught and logged here, so the audio release and UI
		// reset below still run.
		try {
			VVP2PProvider.getInstance(parentActivity).getP2PController().closeAction(AccountManager.myAccount, Long.parseLong(uid), CHAT_TYPE_VOICE);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		if (voiceProvider != null) {
			voiceProvider.release();
			voiceProvider = null;
		}
		layoutOfRealTimeVoiceOpr.setVisibility(View.GONE);
		this.friendUid = null;
	}

	@Override
	public boolean isTalking() {
		return talking;
	}

	@Override
	public View getLayoutOfRealTimeVoiceOpr() {
		return layoutOfRealTimeVoiceOpr;
	}

	@Override
	public void showHint(String hintText, boolean playAudioPrompt) {
		// playAudioPrompt is ignored; every hint is shown as an info toast.
		WidgetUtils.showToast(parentActivity, hintText, WidgetUtils.ToastType.INFO);
	}

	/** 实时语音本就只有音频，无需切换 */
	@Override
	public void switchToVoiceOnly(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent) {
	}

	@Override
	public void switchToVoiceAndVideo(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent) {
	}

	/** 对方挂断时：结束本次通话（不再通知对方） */
	@Override
	public void finish() {
		stopNoConfirm(false);
	}
}
