/*
 * Shows an incoming voice call request from one friend uid: it plays a ringtone, fills in the
 * caller's avatar and nickname, and lets the user accept or reject. Showing the dialog triggers a
 * camera and record-audio permission request, and a denial simulates a tap on the reject button.
 * While the dialog exists, an observer registered on the IM transport listener dismisses it if the
 * caller cancels. dismiss() releases resources and sends a reject message in the background, while
 * dismissNotSendReject() does the same cleanup without a reject and is the path used on accept.
 * The static beCalling flag records whether such a dialog is in progress.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.DelayedHandler;
import com.android.NewAsyncTask;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.PromtHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observer;

/**
 * 语音聊天被请求时弹出的dialog界面。
 */
public class VoiceCallComeDialog extends Dialog
{
	private static final String TAG = VoiceCallComeDialog.class.getSimpleName();
	
	/**
	 * Static, so it is shared by every instance: onCreate sets it to true, _finish sets it back to
	 * false, and isBeCalling exposes it.
	 */
	private static boolean beCalling = false;

	private Activity parentActivity = null;
	private String parentFriendUID = null;

	private TextView viewNickName = null;
	private ViewGroup btnReject = null;
	private ViewGroup btnAccept = null;
	private ImageView viewAvatar = null;

	// 来电提示音
	private MediaPlayer promtMp = null;
	
	/**
	 * 构造方法。
	 *
	 * @param context 调用本Dialog的Activity
	 * @param theme dialog的主题样式
	 * @param friendUid  调用本dialog的时候传入的对方的uid
	 */
	public VoiceCallComeDialog(Activity context, int theme, String friendUid)
	{
		super(context, theme);
		this.parentActivity = context;
		this.parentFriendUID = friendUid;
	}

	/**
	 * 构造方法。
	 *
	 * @param context 调用本Dialog的Activity
	 * @param friendUid  调用本dialog的时候传入的对方的uid
	 */
	public VoiceCallComeDialog(Activity context, String friendUid)
	{
		// Same as the other constructor but always uses R.style.MyDialog as the theme.
		super(context, R.style.MyDialog);
		this.parentActivity = context;
		this.parentFriendUID = friendUid;
	}

	@Override
	public void show()
	{
		super.show();
		// Runs after super.show(), which triggers onCreate on the first show, so btnReject already
		// exists if the denied path clicks it.
		permissionCheck();  // 检查相机和录音权限，如权限被拒绝则会自动拒绝来电
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// call super.onCreate
		super.onCreate(savedInstanceState);
		
		beCalling = true;

		// init all viewcoment
		init();
		// Registering is a single setter, so any observer set earlier is replaced, and _onPause
		// later clears it with null.
		this._onResume();
	}

	/**
	 * Runs when the caller cancels during ringing; dismiss() goes through _finish(false), so a
	 * reject message is also sent.
	 */
	private Observer realTimeVoiceCallComeObserver = (o, arg) ->{
		// 对方在呼叫期间取消了请求
		VoiceCallComeDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_be_request_cancel));
		// 关闭自己的Dialog
		VoiceCallComeDialog.this.dismiss();
	};

	protected void _onResume()
	{		
		MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener().setRealTimeVoiceCallComeObserver(realTimeVoiceCallComeObserver);
	}
	
	protected void _onPause()
	{
		MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener().setRealTimeVoiceCallComeObserver(null);
	}

	/**
	 * 关闭dialog，但不发送拒绝请求。
	 */
	public void dismissNotSendReject()
	{
		// Unregisters the cancel observer before cleanup so a late cancel notification cannot
		// dismiss the dialog a second time.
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
	 * @param finishNotSendReject true表示不发送拒绝请求，否则会自动发送拒绝请求
	 */
	public void _finish(boolean finishNotSendReject)
	{
		// Stopping and nulling the timeout handler keeps its fireRun from dismissing (and
		// rejecting) after the dialog has already closed.
		if(delayedHandler != null)
		{
			delayedHandler.stop();
			delayedHandler = null;
		}

		// 停止来电提示音
		try
		{
			if (promtMp != null)
				promtMp.stop();
		}
		catch(Exception e)
		{
			Log.w(TAG,e);
		}
		// Release sits outside the try, so the player is still released and nulled when stop()
		// throws.
		if (promtMp != null)
		{
			promtMp.release();
			promtMp = null;
		}

		// Only the plain dismiss() path passes false here, so accepting never sends a reject.
		if (!finishNotSendReject)
			fireReject();

		System.out.println("DDDDDDDDDDDD_finish时finishNotSendReject？"+finishNotSendReject);

		beCalling = false;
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
		setContentView(R.layout.chatting_real_time_voice_request_come_dialog);
		this.setCanceledOnTouchOutside(false);
		
		viewNickName = (TextView) findViewById(R.id.chatting_real_time_voice_request_come_dialog_nickNameView);

		btnReject = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn);
		btnAccept = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn);

		viewAvatar = (ImageView) findViewById(R.id.chatting_real_time_voice_request_come_dialog_target_avatarView);

		// When the uid is not in the friends list, the avatar and nickname keep their layout
		// defaults; the offline toast later reads that nickname text.
		RosterElementEntity fromUserInfo = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(parentFriendUID);
		if(fromUserInfo != null)
		{
			ImageCacheLoader.loadAvatarImgWithGlide(parentActivity, fromUserInfo.getUser_uid(), fromUserInfo.getUserAvatarFileName(), viewAvatar, 30, R.drawable.default_avatar_yuan_60_3x, true, false);
			viewNickName.setText(fromUserInfo.getNickname());
		}

		// 来电提示音
		promtMp = PromtHelper.calling2Promt(parentActivity, parentFriendUID);
	}

	private void initListeners()
	{	
		// 拒绝(挂机/取消)时的事件
		this.btnReject.setOnClickListener((v)->{
			// 通知自己不同意
			VoiceCallComeDialog.this.operationImpl(false);

			// For a reject by an online or unknown caller, operationImpl has already dismissed the
			// dialog, so this hook runs after dismissal.
			VoiceCallComeDialog.this.fireRejectExtra();
		});

		// 接听时的事件
		this.btnAccept.setOnClickListener((v)->{
			// 通知自己接受
			VoiceCallComeDialog.this.operationImpl(true);

			VoiceCallComeDialog.this.fireAcceptExtra();
		});
	}

	/**
	 * The four fire*Extra hooks are no-ops here and exist for subclasses to override.
	 */
	protected void fireRejectExtra()
	{
		// nothing
	}
	
	protected void fireAcceptExtra()
	{
		// nothing
	}
	
	protected void fireAcceptPreExtra()
	{
		// nothing
	}
	
	protected void fireAcceptAndSendMesageButErrorExtra()
	{
		// nothing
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
	 * 拒绝时fire出去的处理代码.
	 */
	private void fireReject()
	{
		new NewAsyncTask<Object, Integer, Integer>(){
			@Override
			protected Integer doInBackground(Object... params)
			{
				RosterElementEntity fromUserInfo = MyApplication.getInstance(VoiceCallComeDialog.this.parentActivity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(VoiceCallComeDialog.this.parentFriendUID);
				// The send result code is passed to onPostExecute, where 0 means the reject went
				// out and any other value shows the failure hint.
				int code = RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Reject_to$a(VoiceCallComeDialog.this.parentActivity
						, VoiceCallComeDialog.this.parentFriendUID
						, MyApplication.getInstance(VoiceCallComeDialog.this.parentActivity).getIMClientManager().getLocalUserInfo().getUser_uid()
						, false
						, -1
						);

				return code;
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				if(code == 0)
					VoiceCallComeDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_be_request_abort));
				else
					VoiceCallComeDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_be_request_abort_faild));
			}
		}.execute();
	}

	/**
	 * 接听或拒绝操作的实现，按钮的listener都把相关操作委托到该方法中.
	 *
	 * @param agree true表示同意，否则不同意
	 */
	private void operationImpl(boolean agree)
	{
		// 根据传进来的uid获得好友的个人信息
        final RosterElementEntity fromUserInfo = MyApplication.getInstance(parentActivity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(this.parentFriendUID);
		
		// 用于日志方便查看
		final String descStr = agree ? "[Accepted.]":"[Refused.]";
		
		// 好友在线（或不在好友列表中）时才处理接听或拒绝
		if(fromUserInfo == null || fromUserInfo.isOnline())
		{
			// Reached only when the caller is online or unknown; otherwise the offline toast is
			// shown and the dialog stays open with the ringtone still playing.
			if(agree)
			{
				new NewAsyncTask<Object, Integer, Integer>(){
					@Override
					protected void onPreExecute() 
					{
						// 关闭来电提示音
						try
						{
							// Stops the ringtone on the UI thread before the background work; the
							// player itself is released later by _finish through
							// dismissNotSendReject.
							if (promtMp != null)
								promtMp.stop();
						}
						catch(Exception logIgnored)
						{
							Log.w(TAG,logIgnored);
						}
					}
					@Override
					protected Integer doInBackground(Object... params)
					{
						MyApplication.getInstance(parentActivity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(VoiceCallComeDialog.this.parentFriendUID);

						// Runs on the background thread, so an override must not touch views
						// directly.
						VoiceCallComeDialog.this.fireAcceptPreExtra();
						
						return 0;
					}

					@Override
					protected void onPostExecute(Integer code)
					{
						// A code of 0 dismisses without a reject; any other code shows the failure
						// hint, dismisses the same way, and then calls the error hook.
						if(code == 0)
						{
							Log.d(TAG, descStr);
							VoiceCallComeDialog.this.dismissNotSendReject();// 接受时关闭dialog，不发送拒绝请求
						}
						else
						{
							VoiceCallComeDialog.this.showHint(parentActivity.getString(R.string.real_time_chat_be_request_agree_faild));
							VoiceCallComeDialog.this.dismissNotSendReject();// 如果是accept过程中出错，也调用本方法
							
							VoiceCallComeDialog.this.fireAcceptAndSendMesageButErrorExtra();
						}
					}
				}.execute();
			}
			else
			{
				// 拒绝时关闭dialog，dismiss会发送拒绝请求
				VoiceCallComeDialog.this.dismiss();
			}
		}
		else
		{
			// 显示未上线提示
			WidgetUtils.showToast(parentActivity, viewNickName.getText() + " is offline.", WidgetUtils.ToastType.INFO);
		}
	}
	
	/**
	 * Lets other code check whether an incoming-call dialog is currently in progress.
	 */
	public static boolean isBeCalling()
	{
		return beCalling;
	}
	
	// 超时关闭处理Handler
	private DelayedHandler delayedHandler = new DelayedHandler(30000)
	{
		@Override
		protected void fireRun()
		{
			// Shows a timeout warning and then calls dismiss(), which sends a reject to the caller
			// through _finish(false).
			WidgetUtils.showToastLong(parentActivity, parentActivity.getString(R.string.real_time_chat_be_request_timeout), WidgetUtils.ToastType.WARN);
			VoiceCallComeDialog.this.dismiss();
		}
	};

	// ## BEGIN 动态权限申请代码 #########################################################################################################
	private void permissionCheck()
	{
		Observer grantedObserver = (o,arg)->{
			// do nothing
		};
		Observer denoedObserver = (o,arg)->{
			// The denied callback's arg is taken to be the list of denied permission names;
			// MessageFormat inserts the list's toString into the resource pattern.
			List<String> deniedPermissionNamesList = (List<String>) arg;
			String finalMessage = MessageFormat.format(parentActivity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedPermissionNamesList);
			
			Log.w(TAG, "[动态权限onDenied]" + finalMessage);
			WidgetUtils.showToastLong(parentActivity, finalMessage, WidgetUtils.ToastType.WARN);
			
			// performClick goes through the reject listener, so operationImpl(false) and
			// fireRejectExtra run just as if the user had tapped reject.
			VoiceCallComeDialog.this.btnReject.performClick();// 模拟一下用户操作按钮的事件（有回调的效果）
		};
		// The grantedObserver does nothing, so when permissions are granted the dialog simply
		// keeps ringing until the user acts.
		PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(parentActivity, grantedObserver, denoedObserver);
	}
	// ## END #########################################################################################################
}
