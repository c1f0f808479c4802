/*
 * Receives chat packets from the IM SDK and events from the real-time audio/video SDK, and routes
 * each to the code that handles it. onRecieveMessage dispatches a packet by its numeric typeu to a
 * matching ChatMessageEventProcessor method. For call and gift types it also passes the registered
 * observers, so the processor can notify the UI. Unknown types are only logged, and an Exception
 * thrown by any handler is caught so it does not reach the SDK. Audio/video events from
 * onReceiveEvent are wrapped in a Message and posted to a Handler, which turns an accept event
 * into an update on the observer for outgoing calls. Observers are plain fields set by setters and
 * may be null at any time.
 */
package com.braravex.y.network.im;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.utils.NotificationPromptHelper;

import java.util.Observer;

import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 聊天消息监听器（不管当前的聊天窗界面是否正处于前台etc.都会走到这里哦）。
 *
 */
public class ChatMessageEventListener implements ChatMessageEvent, IReceiveEventListener { 
	private static final String TAG = ChatMessageEventListener.class.getSimpleName();

	private Context context;
	
	/**
	 * 接收到 视频聊天请求 的时间点的通知观察者。
	 */
	private Observer viodeoChatRequestObserver = null;

	/**
	 * 接收到 实时语音聊天请求 的时间点的通知观察者。
	 */
	private Observer realTimeVoiceChatRequestObserver = null;
	/**
	 * 不在聊天界面时接收到 实时语音聊天请求 的通知观察者。
	 */
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = null;
	
	
	/**
	 * 视频呼叫 发起方的通知观察者。
	 */
	private Observer videoCallOutObserver = null;
	/**
	 * 被 视频呼叫 的时间点的通知观察者。
	 */
	private Observer videoCallComeObserver = null;

	/**
	 * 实时语音呼叫 发起方的通知观察者。
	 */
	private Observer realTimeVoiceCallOutObserver = null;
	/**
	 * 被 实时语音呼叫 的时间点的通知观察者。
	 */
	private Observer realTimeVoiceCallComeObserver = null;

	/**
	 * 收到 礼物 的通知观察者（礼物工具界面用）。
	 */
	private Observer receivedGiftObserverForGiftToolsUI = null;

	/**
	 * 收到 礼物 的通知观察者（普通界面用）。
	 */
	private Observer receivedGiftObserverForCommonUI = null;

	/**
	 * 构造器.
	 */
	public ChatMessageEventListener(Context context) {
		this.context = context;
	}
	
	/**
	 * 收到别人发过来的聊天消息后的消息通知监听事件.
	 */
	@Override
	public void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu) {
		try {
			// Logs the whole payload and fingerprint for every packet, before any type check.
			Log.d(TAG, "[typeu="+typeu+"] IM通道收到来自对象"+userid+"的数据dataContent="+dataContent+"，fingerPrintOfProtocal="+fingerPrintOfProtocal);
			// 收到好友发过来的消息
			if(typeu == 1) {
				ChatMessageEventProcessor.processMT01(context, dataContent);
			}
			// 收到服务端的送达回执包
			else if(typeu == 2) {
				// Type 2 needs only the payload; no context is passed.
				ChatMessageEventProcessor.processMT02(dataContent);
			}
			// 收到服务端的响应
			else if(typeu == 43) {
				// Types 43 and 45 also get the protocol fingerprint, as does type 3; the other
				// types do not.
				ChatMessageEventProcessor.processMT43(context, fingerPrintOfProtocal, dataContent);
			}
			else if(typeu == 45) {
				ChatMessageEventProcessor.processMT45(context, fingerPrintOfProtocal, dataContent);
			}
			else if(typeu == 46) {
				ChatMessageEventProcessor.processMT46(context, dataContent);
			}
			else if(typeu == 47) {
				// Types 47 to 50 pass the sender's userid along with the payload.
				ChatMessageEventProcessor.processMT47(context, userid, dataContent);
			}
			// 群解散的系统通知
			else if(typeu == 48) {
				ChatMessageEventProcessor.processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(context, userid, dataContent);
			}
			else if(typeu == 49) {
				ChatMessageEventProcessor.processMT49(context, userid, dataContent);
			}
			else if(typeu == 50) {
				ChatMessageEventProcessor.processMT50(context, userid, dataContent);
			}
			else if(typeu == 51) {
				ChatMessageEventProcessor.processMT51(context, dataContent);
			}
			// 服务端返回的加好友错误回执
			else if(typeu == 6) {
				// 增加好友时的错误提示框
				Log.e(TAG, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(dataContent));
				// The payload is parsed twice, once for the log line and once for the
				// notification, from the same dataContent.
				NotificationPromptHelper.showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(context, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(dataContent)
				);
			}
			else if(typeu == 7) {
				ChatMessageEventProcessor.processMT07(context, dataContent);
			}
			else if(typeu == 10) {
				ChatMessageEventProcessor.processMT10(context, dataContent);
			}
			else if(typeu == 12) {
				ChatMessageEventProcessor.processMT12(context, dataContent);
			}
			else if(typeu == 14) {
				ChatMessageEventProcessor.processMT14(context, dataContent);
			}
			else if(typeu == 15) {
				ChatMessageEventProcessor.processMT15(context, dataContent);
			}
			else if(typeu == 16) {
				ChatMessageEventProcessor.processMT16(context, dataContent);
			}
			// 被 视频呼叫（被叫方）
			else if(typeu == 18) {
				// Types 17, 18, 20, 31, 32 and 34 hand the current observer field to the
				// processor; if no observer is set, null is passed as is.
				ChatMessageEventProcessor.processMT18(context, dataContent, videoCallComeObserver);	// notify to chat ui
			}
			// 视频呼叫（发起方）
			else if(typeu == 20) {
				ChatMessageEventProcessor.processMT20(context, dataContent, videoCallOutObserver);	// notify to chat ui
			}
			// 接收到 视频聊天 的请求
			else if(typeu == 17) {
				ChatMessageEventProcessor.processMT17(context, dataContent, viodeoChatRequestObserver);	// notify to chat ui
			}
			// 对方同意了视频聊天请求
			else if(typeu == 19) {
				// Type 19 is handled here instead of in the processor. A non-null parsed user id
				// makes videoCallOutObserver receive update(null, 1).
				processVideoChatRequest_forAccept(MessageHelper.pareseVideoAndVoiceRequest$Accept_to$a(dataContent));
			}
			// 接收到 实时语音 请求
			else if(typeu == 31) {
				// Type 31 gets two observers: one for when a chat screen is showing and one for
				// when it is not.
				ChatMessageEventProcessor.processMT31(context, dataContent, realTimeVoiceChatRequestObserver, realTimeVoiceChatRequestForNotIntChatUIObserver);	// notify to chat ui
			}
			// 被 实时语音呼叫（被叫方）
			else if(typeu == 32) {
				ChatMessageEventProcessor.processMT32(context, dataContent, realTimeVoiceCallComeObserver);	// notify to chat ui
			}
			// 实时语音呼叫（发起方）
			else if(typeu == 34) {
				ChatMessageEventProcessor.processMT34(context, dataContent, realTimeVoiceCallOutObserver);	// notify to chat ui
			}
			// 挂断
			else if(typeu == 35) {
				ChatMessageEventProcessor.processMT35(context, dataContent);
			}
			// 收到礼物消息
			else if(typeu == 3) {
				// A gift packet needs the sender, the fingerprint and both gift observers, one for
				// the gift tools screen and one for other screens.
				ChatMessageEventProcessor.processMT03(context, userid, fingerPrintOfProtocal, dataContent, receivedGiftObserverForGiftToolsUI, receivedGiftObserverForCommonUI);
			}
			else
			{
				// Unknown types are logged and dropped; nothing is thrown.
				Log.e(TAG, "【非法】来自"+userid+"的未定义typeu="+typeu+"数据包，无法继续处理，请核实协议定义！！！");
			}

		} catch (Exception eee) {
			// Any Exception from parsing or from a processor ends here as a warning, so the
			// callback returns normally to the SDK.
			Log.w(TAG, eee);
		}
	}
	
	@Override
	public void onErrorResponse(int errorCode, String errorMsg)	{
		// Server errors are only logged; no observer is notified.
		Log.e(TAG, "收到了服务端返回的错误信息：errorCode="+errorCode+", errorMsg="+errorMsg);
	}

	public void setViodeoChatRequestObserver(Observer viodeoChatRequestObserver) {
		this.viodeoChatRequestObserver = viodeoChatRequestObserver;
	}

	public void setRealTimeVoiceChatRequestForNotIntChatUIObserver(Observer realTimeVoiceChatRequestForNotIntChatUIObserver) {
		this.realTimeVoiceChatRequestForNotIntChatUIObserver = realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	public void setRealTimeVoiceChatRequestObserver(Observer realTimeVoiceChatRequestObserver) {
		this.realTimeVoiceChatRequestObserver = realTimeVoiceChatRequestObserver;
	}

	public void setVideoCallOutObserver(Observer videoCallInObserver) {
		this.videoCallOutObserver = videoCallInObserver;
	}

	public void setVideoCallComeObserver(Observer videoCallOutObserver) {
		this.videoCallComeObserver = videoCallOutObserver;
	}

	public void setRealTimeVoiceCallOutObserver(Observer realTimeVoiceCallInObserver) {
		this.realTimeVoiceCallOutObserver = realTimeVoiceCallInObserver;
	}

	public void setRealTimeVoiceCallComeObserver(Observer realTimeVoiceCallOutObserver) {
		this.realTimeVoiceCallComeObserver = realTimeVoiceCallOutObserver;
	}

	public void setReceivedGiftObserverForGiftToolsUI(Observer receivedGiftObserverForGiftToolsUI) {
		this.receivedGiftObserverForGiftToolsUI = receivedGiftObserverForGiftToolsUI;
	}

	public void setReceivedGiftObserverForCommonUI(Observer receivedGiftObserverForCommonUI) {
		this.receivedGiftObserverForCommonUI = receivedGiftObserverForCommonUI;
	}

	/**
	 * Called only from the handler's case 2. A null userid does nothing; otherwise it sends
	 * update(null, 1) to realTimeVoiceCallOutObserver, or logs if that observer is not set.
	 */
	private void processRealTimeVoiceInteractProtocal_forAccept(String userid) {
		if(userid != null) {
			if(realTimeVoiceCallOutObserver != null)
				// 通过观察者模式显示实时语音界面
				realTimeVoiceCallOutObserver.update(null, 1);
			else
			{
				Log.d(TAG, "收到了来自"+userid+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
			}
		}
	}
	
	/**
	 * Called from type 19 packets and from the handler's case 1, so both accept routes reach the
	 * same observer call.
	 */
	private void processVideoChatRequest_forAccept(String userid) {
		if(userid != null) {
			if(videoCallOutObserver != null)
				// 通过观察者模式显示视频界面
				videoCallOutObserver.update(null, 1);
			else
			{
				Log.d(TAG, "收到了来自"+userid+"的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs this listener, so that thread must have a
	 * Looper; handleMessage runs on that thread.
	 */
	private Handler vvEventHandler = new Handler(Looper.myLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			// A missing key gives 0, which both cases treat as having no sender and log as an
			// error.
			long fromAccount = msg.getData().getLong("fromAccount", 0L);
			int event = msg.what;
			// Only event types 1 and 2 are handled; any other type is ignored, and the "detail"
			// bytes are not read here.
			switch(event)
			{
				case 1:
					//对方同意了视频请求，应该在此做绑定面板操作 
					System.out.println("NTMD:2\u540c\u610f\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
					Log.d(TAG, "《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令。。。");
					// String.valueOf turns an account such as 10086 into "10086", the string user
					// id that the accept helpers take.
					if(fromAccount != 0)
						processVideoChatRequest_forAccept(String.valueOf(fromAccount));
					else
						Log.e(TAG, "《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令，可是fromAccount=0！");
					
					break;
					
				case 2:
					//对方同意了语音请求，则应绑定语音请求 
					Log.d(TAG, "《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令。。。");
					if(fromAccount != 0)
						processRealTimeVoiceInteractProtocal_forAccept(String.valueOf(fromAccount));
					else
						Log.e(TAG, "《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令，可是fromAccount=0！");
					
					break;
			}
		}
	};

	@Override
	public void onReceiveEvent(int eventType, long sendId, byte[] data) {
		// Posting through the handler means the event is handled on the handler's looper thread,
		// not inside this callback.
		Message msg = new Message();
		msg.what = eventType;
		// 将发送方账号和事件数据传递过去
		Bundle b = new Bundle();
		// The keys must match what handleMessage reads: the sender goes under "fromAccount" and
		// the raw data under "detail".
		b.putLong("fromAccount", sendId);
		b.putByteArray("detail", data);
		msg.setData(b);
		// 交给vvEventHandler处理
		vvEventHandler.sendMessage(msg);
	} 
	
}
