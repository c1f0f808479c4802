package com.braravex.y.logic.chat_friend.vv;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.DelayedHandler;
import com.android.NewAsyncTask;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.braravex.y.utils.PromtHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.Observer;

/**
 * 语音聊天呼叫出去的等待界面，本dialog的作用有：</br>
 * 1) 关闭时发“取消”消息；</br>
 * 
 */
public class VoiceCallOutDialog extends Dialog
{
	private static final String TAG = VoiceCallOutDialog.class.getSimpleName();
	/**
	 * 30 * 1000 = 30000 ms, the same 30 s used for the incoming-call timeout.
	 */
	public static final int DEFAULT_CALLING_TIMEOUT = 30 * 1000;// 30秒超时

	private Activity parentActivity = null;
	private String parentFriendUID = null;

	private TextView viewNickName = null;
	private View btnEnd = null;
	private ImageView viewAvatar = null;

	// 呼叫提示音
	private MediaPlayer promtMp = null;
	
	/**
	 * 构造方法。
	 *
	 * @param context 调用本Dialog的Activity
	 * @param theme dialog的主题样式
	 * @param friendUid 调用本dialog的时候传入的对方的uid
	 */
	public VoiceCallOutDialog(Activity context, int theme, String friendUid)
	{
		super(context, theme);
		this.parentActivity = context;
		this.parentFriendUID = friendUid;
	}

	/**
	 * 构造方法。
	 *
	 * @param context 调用本Dialog的Activity
	 * @param friendUid 调用本dialog的时候传入的对方的uid
	 */
	public VoiceCallOutDialog(Activity context, String friendUid)
	{
		super(context, R.style.MyDialog);
		this.parentActivity = context;
		this.parentFriendUID = friendUid;
	}
	
	

	/** 注册监听器 */
	protected void _onResume()
	{
		// Single observer slot on the listener: this replaces any earlier call-out observer.
		MyApplication.getInstance(this.parentActivity).getIMClientManager().getTransDataListener().setRealTimeVoiceCallOutObserver(realTimeVoiceCallOutObserver);
		
		// dialog显示期间设置请求事件监听器的setBack为false
		if(newVVReceiveEventListener != null) newVVReceiveEventListener.setBack(false);
	}
	
	/** 注销监听器 */
	protected void _onPause()
	{
		MyApplication.getInstance(this.parentActivity).getIMClientManager().getTransDataListener().setRealTimeVoiceCallOutObserver(null);
		
		// dialog关闭时设置请求事件监听器的setBack为true
		if(newVVReceiveEventListener != null) newVVReceiveEventListener.setBack(true);
	}
	
	/** 关闭dialog，但不发送取消呼叫的请求 */
	public void dismissNotSendReject()
	{
		// Used once the peer has answered, so no cancel is sent back.
		this._onPause();

		_finish(true);
		
		super.dismiss();
	}
	
	@Override
	public void dismiss()
	{
		this._onPause();

		_finish(false);

		super.dismiss();
	}
	
	/**
	 * 释放资源。
	 *
	 * @param finishNotSendReject true表示不发送取消呼叫的请求，否则会自动发送取消呼叫的请求
	 */
	public void _finish(boolean finishNotSendReject)
	{
		// 注销请求事件监听器
		VVP2PProvider.getInstance(this.parentActivity).getP2PController().unRegistryRequestEventListener(newVVReceiveEventListener);

		// Stopped and nulled so fireRun cannot dismiss again, and a repeated _finish skips this
		// block.
		if(delayedHandler != null)
		{
			delayedHandler.stop();
			delayedHandler = null;
		}

		// 停止呼叫提示音
		try
		{
			// stop() can throw in a bad player state. It is caught so sendEndCall still runs.
			if (promtMp != null)
				promtMp.stop();
		}
		catch(Exception e)
		{
			Log.w(TAG,e);
		}
		if (promtMp != null)
		{
			promtMp.release();
			promtMp = null;
		}
		
		// 向对方发送取消呼叫的指令
		if (!finishNotSendReject)
			sendEndCall();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// call super.onCreate
		super.onCreate(savedInstanceState);

		// init all viewcoment
		init();

		// Must follow init(), which creates newVVReceiveEventListener; otherwise setBack(false) is
		// skipped.
		this._onResume();
	}

	private Observer realTimeVoiceCallOutObserver = (o, arg) ->{
		// 收到对方的应答：0表示拒绝，1表示同意
		int responseCode = (Integer) arg;
		// 0 (refused) and 1 (accepted) close without a cancel, because the peer already replied.
		// Any other code closes through dismiss(), which does send a cancel.
		if (responseCode == 0)
		{
			VoiceCallOutDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_request_be_refused));
			VoiceCallOutDialog.this.fireEndExtra();

			// over！
			VoiceCallOutDialog.this.dismissNotSendReject();
		}
		else if(responseCode == 1)
		{
			VoiceCallOutDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_request_be_agree));
			Log.d("BBBBBBBB","好友同意了你的实时语音聊天请求！");
			VoiceCallOutDialog.this.fireWhenFriendAccept();

			// over！
			VoiceCallOutDialog.this.dismissNotSendReject();
		}
		else
		{
			// 未知的应答码，给出警告
			WidgetUtils.showToast(parentActivity, MessageFormat.format("Obtained the feedback,but responseCode={0},unkown parameter!", responseCode));

			// 关闭之
			VoiceCallOutDialog.this.dismiss();
		}
	};
	
	protected void fireWhenFriendAccept()
	{
		// nothing
	}
	

	/**
	 * 初始化各UI组件.
	 */
	private void init()
	{
		initViews();
		initListeners();
	}

	private void initViews()
	{
		// initViews also registers the listener, starts the tone and sends the request, so every
		// onCreate places one call.
		setContentView(R.layout.chatting_real_time_voice_request_out_dialog);
		this.setCanceledOnTouchOutside(false);

		viewNickName = (TextView) findViewById(R.id.chatting_real_time_voice_request_out_dialog_nickNameView);
		btnEnd = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn);
		viewAvatar = (ImageView) findViewById(R.id.chatting_real_time_voice_request_out_dialog_target_avatarView);
		
		// 获取好友信息
        RosterElementEntity friendInfo = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(parentFriendUID);
		if(friendInfo != null)
		{
			ImageCacheLoader.loadAvatarImgWithGlide(parentActivity, friendInfo.getUser_uid(), friendInfo.getUserAvatarFileName(), viewAvatar, 30, R.drawable.default_avatar_yuan_60_3x, true, false);
			viewNickName.setText(friendInfo.getNickname());
		}

		// 注册请求事件监听器
		newVVReceiveEventListener = new VideoCallOutActivity.NewVVReceiveEventListener(parentActivity);
		// Unregistered in _finish on both close paths.
		VVP2PProvider.getInstance(parentActivity).getP2PController().registryRequestEventListener(newVVReceiveEventListener);


		// 呼叫提示音
		promtMp = PromtHelper.calling2Promt(parentActivity, parentFriendUID);
		
		// 发起语音聊天请求
		sendRequest();
	}

	/**
	 * UI界面给一个非阻塞的提示toast.
	 *
	 * @param msg 显示的内容
	 */
	public void showHint(String msg)
	{
		PromtHelper.playendPromt(this.parentActivity);
		WidgetUtils.showToast(this.parentActivity, msg, WidgetUtils.ToastType.INFO);
	}


	/**
	 * 发起请求的指令.
	 */
	private void sendRequest()
	{
		new NewAsyncTask<Object, Integer, Integer>(){
			@Override
			protected Integer doInBackground(Object... params)
			{
				// Runs on a background thread. Its result supplies the target uid for the request.
				RosterElementEntity fromUserInfo = MyApplication.getInstance(parentActivity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(parentFriendUID);

				int code = RealTimeVoiceMessageHelper.sendRealTimeVoiceRequest$Requestting_from$a(parentActivity
						, fromUserInfo.getUser_uid()
						, MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo().getUser_uid()
						, false
						, -1
				);

				return code;
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				if(code == 0)
					Log.d(TAG, "Request has been sent out,please wait...");
				else
				{
					// The dismiss() that follows also runs sendEndCall, so a cancel is attempted
					// after a failed request.
					VoiceCallOutDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_request_send_faild));
					
					// 出错了就不显示等待界面哦
					VoiceCallOutDialog.this.dismiss();
				}
			}
		}.execute();
	}

	/**
	 * 发送停止通话的指令.
	 */
	private void sendEndCall()
	{
		// Runs after the dialog has closed, so the toasts use parentActivity.
		new NewAsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				RosterElementEntity fromUserInfo = MyApplication.getInstance(parentActivity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(parentFriendUID);
				
				int code = RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Abort_from$a(parentActivity
						, fromUserInfo.getUser_uid()
						, MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo().getUser_uid());
				return code;
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				if(code == 0)
					VoiceCallOutDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_request_canceled));
				else
				{
					Log.w(VideoCallOutActivity.class.getSimpleName(), "Canceled request is failed to send.");
					WidgetUtils.showToast(VoiceCallOutDialog.this.parentActivity, VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_canceled_request_send_faild), WidgetUtils.ToastType.WARN);
				}
			}
		}.execute();
	}

	protected void initListeners()
	{
		// 关闭按钮监听器
		btnEnd.setOnClickListener((v)->{
			// The hook runs before dismiss(), which unregisters the listeners and sends the
			// cancel.
			fireEndExtra();
			dismiss();
		});
	}


	/**
	 * Also called when the peer refuses, before the non-cancelling close.
	 */
	protected void fireEndExtra()
	{
		// nothing
	}
	
	// 请求事件监听器
	private VideoCallOutActivity.NewVVReceiveEventListener newVVReceiveEventListener = null;
	
	// 超时关闭处理Handler
	private DelayedHandler delayedHandler = new DelayedHandler(DEFAULT_CALLING_TIMEOUT)
	{
		@Override
		protected void fireRun()
		{
			// After 30 s with no answer, dismiss() cancels the call toward the peer.
			WidgetUtils.showToastLong(VoiceCallOutDialog.this.parentActivity, VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_timeout), WidgetUtils.ToastType.WARN);
			VoiceCallOutDialog.this.dismiss();
		}
	};

}
