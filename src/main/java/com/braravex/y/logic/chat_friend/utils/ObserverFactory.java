/*
 * Collects reusable java.util.Observer implementations that screens register for IM events. Each
 * observer reads its payload on the notifying thread and does its UI work through
 * MBThreadPoolExecutor.runOnMainThread. The exception is FriendLiveStatusChangeObs, which gets
 * main-thread delivery from ObserverMain. The call-related observers avoid opening a second call
 * UI: they check the busy state when the main-thread task runs, not when the notification arrives.
 * Each holds the Activity given at construction and starts intents or shows UI from it.
 */
package com.braravex.y.logic.chat_friend.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.android.ObserverMain;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_friend.gift.GiftsProvider;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.braravex.y.logic.chat_friend.vv.VideoActivityNew;
import com.braravex.y.logic.chat_friend.vv.VoiceCallComeDialog;
import com.braravex.y.utils.IntentFactory;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 各界面共用的IM事件观察者：音视频/实时语音请求、收到礼物、好友上下线。
 */
public class ObserverFactory {
	private static final String TAG = ObserverFactory.class.getSimpleName();

	/**
	 * 收到好友的（实时视频）聊天请求时：打开来电界面。通知数据为对方的uid。
	 */
	public static class ViodeoChatRequestObserver implements Observer {
		private Activity parentActivity = null;

		public ViodeoChatRequestObserver(Activity parentActivity) {
			this.parentActivity = parentActivity;
		}

		@Override
		public void update(Observable o, Object data) {
			// The payload must be the caller's uid String; any other type throws
			// ClassCastException here, before anything is posted.
			final String fromUid = (String) data;
			MBThreadPoolExecutor.runOnMainThread(() -> {
				// 正在视频/语音通话或呼叫中时不再打开新的来电界面
				if (VideoActivityNew.isChatting() || VoiceCallComeDialog.isBeCalling()) {
					Log.w(TAG, "【VV】已有通话请求在处理中，来自" + fromUid + "的视频请求被忽略。");
					return;
				}
				// An incoming video call is shown as a full activity through
				// createVideoCallComeIntent, not as a dialog.
				parentActivity.startActivity(IntentFactory.createVideoCallComeIntent(parentActivity, fromUid));
			});
		}
	}

	/**
	 * 聊天界面中收到好友的实时语音请求时：弹出来电对话框，同意后在聊天界面内开始实时语音。
	 * 通知数据为对方的uid。
	 */
	public static class RealTimeVoiceChatRequestObserver implements Observer {
		private Activity parentActivity = null;
		/** 实时语音操作区域（正在通话时它是可见的） */
		private View layoutOfRealTimeVoiceOpr = null;
		private IRealTimeVoiceWrapper realTimeVoiceWrapper = null;

		public RealTimeVoiceChatRequestObserver(Activity parentActivity, View layoutOfRealTimeVoiceOpr, IRealTimeVoiceWrapper realTimeVoiceWrapper) {
			this.parentActivity = parentActivity;
			this.layoutOfRealTimeVoiceOpr = layoutOfRealTimeVoiceOpr;
			this.realTimeVoiceWrapper = realTimeVoiceWrapper;
		}

		@Override
		public void update(Observable o, Object data) {
			final String fromUid = (String) data;
			MBThreadPoolExecutor.runOnMainThread(() -> {
				// 正在实时语音中（或已有来电对话框）时忽略新的请求
				if ((realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking())
						|| (layoutOfRealTimeVoiceOpr != null && layoutOfRealTimeVoiceOpr.getVisibility() == View.VISIBLE)
						|| VoiceCallComeDialog.isBeCalling()) {
					Log.w(TAG, "【实时语音】正在通话中，来自" + fromUid + "的实时语音请求被忽略。");
					return;
				}
				// The anonymous subclass extends the dialog's accept action. After the base accept
				// runs, it calls start(false, fromUid, -1) on this screen's voice wrapper, if one
				// was given.
				new VoiceCallComeDialog(parentActivity, fromUid) {
					@Override
					protected void fireAcceptExtra() {
						super.fireAcceptExtra();
						if (realTimeVoiceWrapper != null)
							realTimeVoiceWrapper.start(false, fromUid, -1);
					}
				}.show();
			});
		}
	}

	/**
	 * 未打开聊天界面时收到好友的实时语音请求：打开与该好友的聊天界面并在其中处理此次呼叫。
	 * 通知数据为对方的uid。
	 */
	public static class RealTimeVoiceChatRequestForNotIntChatUIObserver implements Observer {
		private Activity parentActivity = null;

		public RealTimeVoiceChatRequestForNotIntChatUIObserver(Activity parentActivity) {
			this.parentActivity = parentActivity;
		}

		@Override
		public void update(Observable o, Object data) {
			final String fromUid = (String) data;
			// Unlike the other call observers, this one does no busy check before opening the chat
			// screen.
			MBThreadPoolExecutor.runOnMainThread(() -> parentActivity.startActivity(
					IntentFactory.createChatIntent(parentActivity, fromUid, true, System.currentTimeMillis())));
		}
	}

	/**
	 * 在非礼品面板界面收到礼物时的提示。通知数据为 Object[]{礼物ident, 礼品包元数据}。
	 */
	public static class ReceivedGiftObserverForCommonUI implements Observer {
		private Activity parentActivity = null;

		public ReceivedGiftObserverForCommonUI(Activity parentActivity) {
			this.parentActivity = parentActivity;
		}

		@Override
		public void update(Observable o, Object data) {
			// Malformed payloads are dropped silently; only index 0, the gift ident, is used here.
			if (!(data instanceof Object[]) || ((Object[]) data).length < 1)
				return;
			String giftIdent = (String) ((Object[]) data)[0];
			Gift gift = GiftsProvider.getIntance().getGiftsMeta(false).getGift(giftIdent);
			// The catalogue lookup runs on the notifying thread. An unknown ident falls back to
			// the raw ident, so an unknown "g9" shows as the gift name "g9".
			String giftName = gift != null ? gift.getGift_name() : giftIdent;
			MBThreadPoolExecutor.runOnMainThread(() -> WidgetUtils.showToastLong(parentActivity
					, "你收到了一个礼物：" + giftName + "，已放入你的礼品包。", WidgetUtils.ToastType.OK));
		}
	}

	/**
	 * 好友上线、下线通知的观察者（在主线程中回调）。通知数据为状态有变化的好友信息。
	 */
	public static abstract class FriendLiveStatusChangeObs extends ObserverMain {
		@Override
		protected void updateInMain(Observable observable, Object data) {
			// Payloads that are not a RosterElementEntity are ignored. isOnline picks which hook
			// runs, and both hooks receive the remark-aware nick name and the uid.
			if (data instanceof RosterElementEntity) {
				RosterElementEntity ree = (RosterElementEntity) data;
				if (ree.isOnline())
					fireOnline(ree.getNickNameWithRemark(), ree.getUser_uid());
				else
					fireOffline(ree.getNickNameWithRemark(), ree.getUser_uid());
			}
		}

		/** 好友上线 */
		protected abstract void fireOnline(String loverNickName, String loverUid);

		/** 好友下线 */
		protected abstract void fireOffline(String loverNickName, String loverUid);
	}
}
