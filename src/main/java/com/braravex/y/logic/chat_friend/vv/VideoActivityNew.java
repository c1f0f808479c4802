/*
 * Runs a one-to-one voice or video call with a single friend, using the P2P controller, camera and
 * surfaces supplied by the base VideoActivity. onCreate reads the launch extras, looks up the
 * friend and builds the views. It then checks the controller and camera, either answers or places
 * the call, and registers itself for call events. onReceiveEvent turns each event into a Message
 * for the handler, which closes the screen on rejection or failure and starts audio when a link is
 * needed. The checkbox switches between voice-only and video modes by notifying the peer and then
 * updating the local UI. onDestroy unregisters, closes the call by its current type, releases
 * resources and clears the static chatting flag.
 */
package com.braravex.y.logic.chat_friend.vv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.AppManager;
import com.android.NewAsyncTask;
import com.android.ToolKits;
import com.android.widget.TimerViewWrapper;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.android.x.XToolKits;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.utils.PromtHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.activity.VideoActivity;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

public class VideoActivityNew extends VideoActivity implements IReceiveEventListener,IVideoActivity
{
	private static final String TAG = VideoActivityNew.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance: set true in onCreate before any early return and
	 * set false in onDestroy, and read through isChatting().
	 */
	private static boolean chatting;
	/**
	 * Call mode, 1 for voice and 2 for video. It starts from the "type" extra, switchModel
	 * rewrites it, and onDestroy uses it to pick the closeAction type.
	 */
	private int chatType = 0;
	// 对方uid
	private long toAccount;
	// 是否是对方向自己发起的视频请求，是true，否则请求
	private boolean mReceive;

	/**
	 * Resolved from toAccount in initDataFromIntent; onCreate stops before building views when it
	 * is null.
	 */
	private RosterElementEntity toFriend = null;
	// 切换摄像头用的控件
	private ImageView mCameraSwitchImage;

	/**
	 * Set false in onResume and true in onPause, so onReceiveEvent forwards events only while the
	 * screen is in the foreground.
	 */
	private boolean isBack = false;

	private PowerManager powerManager = null;
	/**
	 * Created in initViews, acquired in onResume and released in onPause, so it is held only while
	 * the call screen is resumed.
	 */
	private PowerManager.WakeLock wakeLock = null;

	// 视频/音频通话页面的ui对象引用
	private CheckBox video_room_videoOrOnlyVoiceSwitchBtn = null;
	private Button video_room_exitChattingBtn = null;
	private TextView video_room_hintView = null;
	private ViewGroup video_room_voiceOnlyHintRL = null;
	private ViewGroup video_room_voiceAndVideoRL = null;
	// 为true时忽略切换按钮的下一次状态变化事件（按钮状态由代码同步更新时使用）
	private boolean ignorevideoOrOnlyVoiceSwitchBtnEvent = false;

	private TextView viewTimer = null;
	/**
	 * Started in initViews and stopped in onDestroy; each tick writes the elapsed time into
	 * viewTimer.
	 */
	private TimerViewWrapper timerViewWrapper = null;
	
	/**
	 * Built during activity construction, so it binds to the main looper and handleMessage runs on
	 * the UI thread whatever thread calls onReceiveEvent.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.d(TAG , "handler.handleMessage|current thread=" + Thread.currentThread());
			Bundle b = msg.getData();
			// The peer account put in by onReceiveEvent, defaulting to 0; here it is only logged.
			long userId = b.getLong("fromAccount", 0);

			// msg.what is the raw eventId. Codes 10, 11 and -2 close the screen, 7 and 8 start
			// audio, and the other listed codes only log.
			switch (msg.what)
			{
				// 视屏对方拒接
				case 10:
					Log.d(TAG , userId + "拒绝了视频请求！");
					finish();
					break;
				// 音频对方拒接
				case 11:
					Log.d(TAG , userId + "拒绝了语音请求！");
					finish();
					break;
				// 音频对方挂断
				case 18:
					Log.d(TAG , userId + "关闭了语音通话！");
					break;
				// 视频对方挂断
				case 15:
					Log.d(TAG , userId + "关闭了视频通话！");
					break;
				// 对方转移到视频
				case 30:
					Log.d(TAG , userId + "已切换到视频通话！");
					break;
				// 对方转移到音频
				case 29:
					Log.d(TAG , userId + "已切换到语音通话！");
					break;
				// 请求建立
				case 7:
					if (myController == null)
					{
						Log.e(TAG , "》myController为Null？？");
						break;
					}
					audioStart();
					// After audio starts, mMicphone and mSound are cleared, whereas the calling
					// side sets both true in onCreate.
					myController.mMicphone = false;
					myController.mSound = false;
					break;
					
				// 暂停视频
				case 13:
					Log.d(TAG , userId + "暂停了视频！");
					break;
				// 继续视频
				case 14:
					Log.d(TAG , userId + "已继续视频！");
					break;
					
				// 需要建立音频链接
				case 8:
					// Same steps as case 7.
					audioStart();
					myController.mMicphone = false;
					myController.mSound = false;
					break;
				// 请求建立的action执行结果：失败
				case -2:
					Log.d(TAG, "【VV】与对方连接建立失败，通话结束...");
					finish();
					break;
				default :
					break;
			}
		}
	};

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The translucent status bar is set before super.onCreate.
		XToolKits.setStatusBarTranslucent(this,true);
		super.onCreate(savedInstanceState);

		AppManager.getAppManager().addActivity(this);


		chatting = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// 解析来自本Activity的启动者的参数
		initDataFromIntent();
		// initDataFromIntent has already called finish(); returning here skips initViews, which
		// dereferences toFriend.
		if (toFriend == null)
		{
			return;
		}
		// 初始化ui界面
		initViews();

		// Must follow initViews, because the surface ids only exist after
		// setContentView(R.layout.video_room).
		initGLSurfaceView(R.id.surface_remote);
		initLocalSurfaceView(R.id.surface_local);
		// The switch-camera icon is made visible only when the device reports more than one
		// camera.
		if (Camera.getNumberOfCameras() > 1)
		{
			mCameraSwitchImage.setVisibility(View.VISIBLE);
		}
		
		
		if (myController == null)
		{
			Log.e(TAG , "【VV】myController is null");
			VideoActivityNew.this.finish();
			return;
		}
		
		// 检测摄像头是否正常可用
		myCamera = myController.getVcCamera();
		// A null camera from the controller means the camera could not be opened, so the call is
		// abandoned.
		if (myCamera == null)
		{
			Log.e(TAG , "【VV】Create video failed because camera open failed.");
			VideoActivityNew.this.finish();
			return;
		}
		
		// Both requestAction and receiveAction return 0 on success; any other value is shown in a
		// toast and ends the screen.
		int action;
		// The "receive" extra defaults to true, so a launch without it answers a call rather than
		// placing one.
		if (mReceive)
		{
			// 接受语音/视频
			action = p2pController.receiveAction(AccountManager.myAccount , toAccount , NetworkUtil.getApn(this) , chatType , 0);
			// 启动语音 
			if (!audioStart())
			{
				Toast.makeText(this , "audioStart fail!" , Toast.LENGTH_LONG).show();
				VideoActivityNew.this.finish();
			}
		}
		else
		{
			// 发起语音/视频呼叫
			action = p2pController.requestAction(AccountManager.myAccount , toAccount , NetworkUtil.getApn(this) , chatType);
			// The calling side turns the microphone and sound on before the peer answers.
			myController.mMicphone = true;
			myController.mSound = true;
		}
		if (action != 0)
		{
			Toast.makeText(this , "request or receive fail,errorCode=" + action , Toast.LENGTH_LONG).show();
			Log.e(TAG , "action fail, chatType=" + chatType);
			VideoActivityNew.this.finish();
			return;
		}
		// 注册请求监听者
		p2pController.registryRequestEventListener(this);
		// 监听摄像头角度改变事件
		registerOrientationListener();
		
		Log.d(TAG , "VideoChatActivity.onCreate...");
	}

	/**
	 * 从intent中解析数据。
	 */
	protected void initDataFromIntent()
	{
		mReceive = super.getIntent().getBooleanExtra("receive" , true);
		toAccount = super.getIntent().getLongExtra("toAccount" , 0);
		// The default of 0 fails the 1-or-2 check below, so a missing "type" extra finishes the
		// screen.
		chatType = super.getIntent().getIntExtra("type" , 0);

		/**
		 * 打印启动参数，仅供开发调试
		 */
		Log.d(TAG , "【VV】@@@ myAccount=" + AccountManager.myAccount + ",toAccount=" + toAccount + ",mReceive=" + mReceive + ",chatType=" + chatType);

		// chatType要么是视频（2），要么是语音（1），不能是其它值
		if (chatType != 2 && chatType != 1)
		{
			WidgetUtils.showToastLong(this , "无效的通话方式！" , WidgetUtils.ToastType.ERROR);
			Log.e(TAG , "无效的通话方式，chatType=" + chatType);
			VideoActivityNew.this.finish();
		}

		// 获取本次通信对方的用户的好友信息
		toFriend = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2("" + toAccount);
		if (toFriend == null)
		{
			WidgetUtils.showToastLong(this , "无效的好友信息！" , WidgetUtils.ToastType.ERROR);
			Log.e(TAG , "无效的好友信息，toFriend=" + toFriend);
			VideoActivityNew.this.finish();
		}
	}

	private void initViews()
	{
		// ** 布局
		setContentView(R.layout.video_room);
		setTitle(i18n(R.string.video_call_title, toFriend.getNickNameWithRemark()));

		viewTimer = (TextView)findViewById(R.id.video_room_timerView);
		// The anonymous subclass pushes each formatted hh:mm:ss string into viewTimer.
		timerViewWrapper = new TimerViewWrapper(VideoActivityNew.this)
		{
			@Override
			protected void timerChanged(String hh_mm_ssStr)
			{
				viewTimer.setText(hh_mm_ssStr);
			}
		};
		timerViewWrapper.start();
		
		// ** 调整ui中的部分控件

		// 获取“视频”和“语音”切换时的控件对象引用
		video_room_videoOrOnlyVoiceSwitchBtn = (CheckBox) findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn);
		video_room_exitChattingBtn = (Button) findViewById(R.id.video_room_exitChattingBtn);
		video_room_hintView = (TextView)findViewById(R.id.video_room_hintView);
		video_room_voiceOnlyHintRL = (ViewGroup)findViewById(R.id.video_room_voiceOnlyHintRL);
		video_room_voiceAndVideoRL = (ViewGroup)findViewById(R.id.video_room_voiceAndVideoRL);

		// 获取“切换摄像头”的控件对象引用
		mCameraSwitchImage = (ImageView) findViewById(R.id.image_switch_camera);

		// This must run after the findViewById calls above, because the listeners are attached to
		// those views.
		initListeners();
		
		// 禁止休眠以确保通信通道尽可能长的保持连接
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and CPU on; it is only created here and takes effect
		// once onResume acquires it.
		wakeLock = powerManager.newWakeLock (PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock VideoActivityNew");
		
	}
	
	private void initListeners()
	{
		// “退出”按钮的事件监听器
		video_room_exitChattingBtn.setOnClickListener(v -> exitChatting());
		// 进入聊天页面时默认为语音和视频模式
		video_room_videoOrOnlyVoiceSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// 按钮状态由代码同步更新时，不执行本次切换动作
			if (ignorevideoOrOnlyVoiceSwitchBtnEvent) {
				// 只忽略一次
				ignorevideoOrOnlyVoiceSwitchBtnEvent = false;
			} else {
				// Checked means voice-only and unchecked means voice and video, the same mapping
				// isVideoAndVoiceChatting reads.
				if (isChecked) {
					// 由 语音和视频模式 切换到 仅语音模式
					switchToVoiceOnlyAsync();
				} else {
					// 由 仅语音模式 切换到 语音和视频模式
					switchToVoiceAndVideoAsync();
				}
			}
		});
		// “切换摄像头”的事件监听器
		mCameraSwitchImage.setOnClickListener(v -> switchCamera());
	}

	public boolean isVideoAndVoiceChatting()
	{
		// Returns true when the switch is unchecked, meaning video is on.
		return !video_room_videoOrOnlyVoiceSwitchBtn.isChecked();
	}
	
	/**
	 * 由“仅语音模式”切换到“语音和视频模式”.
	 */
	private void switchToVoiceAndVideoAsync()
	{
		// The switch instruction is sent in doInBackground and its result code is handled in
		// onPostExecute, where 0 means sent.
		new NewAsyncTask<Object, Integer, Integer>(){
			@Override
			protected Integer doInBackground(Object... params)
			{
				return MessageHelper.sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(VideoActivityNew.this, toFriend.getUser_uid());
			}
			@Override
			protected void onPostExecute(Integer code)
			{
				if(code != 0)
					WidgetUtils.showToast(VideoActivityNew.this, i18n(R.string.video_call_send_voice_video_instruct_failure
							, toFriend.getNickNameWithRemark()
							, toFriend.getUser_uid()
							, toFriend.getUser_mail())
							, WidgetUtils.ToastType.WARN);
				// The local mode switches even when sending failed. False is passed because the
				// checkbox already shows the user's choice.
				switchToVoiceAndVideo(false);
			}

		}.execute();
	}
	
	/**
	 * 由“语音和视频模式”切换到“仅语音模式”.
	 */
	private void switchToVoiceOnlyAsync()
	{
		new NewAsyncTask<Object, Integer, Integer>(){
			@Override
			protected Integer doInBackground(Object... params)
			{
				return MessageHelper.sendVideoAndVoice$SwitchToVoiceOnly_from$a(VideoActivityNew.this, toFriend.getUser_uid());
			}
			@Override
			protected void onPostExecute(Integer code)
			{
				if(code != 0)
					WidgetUtils.showToast(VideoActivityNew.this, i18n(R.string.video_call_send_voice_instruct_failure
							, toFriend.getNickNameWithRemark()
							, toFriend.getUser_uid()
							, toFriend.getUser_mail())
							, WidgetUtils.ToastType.WARN);
				// As in switchToVoiceAndVideoAsync, the UI switches regardless of the send result,
				// without touching the checkbox.
				switchToVoiceOnly(false);
			}

		}.execute();
	}
	
	@Override
	public void switchToVoiceAndVideo(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent)
	{
		// Stored before setChecked below, so the change listener fired by that call consumes the
		// flag instead of sending a switch instruction back.
		this.ignorevideoOrOnlyVoiceSwitchBtnEvent = ignorevideoOrOnlyVoiceSwitchBtnEvent;
		
		localSurfaceView.setVisibility(View.VISIBLE);
		// Switches the controller to video and sets chatType to 2.
		switchModel(true);
		
		showHint(getString(R.string.video_call_common_hint), false);
		
		video_room_voiceOnlyHintRL.setVisibility(View.GONE);
		video_room_voiceAndVideoRL.setVisibility(View.VISIBLE);

		// 如果要求必须同时更新切换按钮的切换状态，则进行按钮状态的更新
		if (ignorevideoOrOnlyVoiceSwitchBtnEvent)
		{
			video_room_videoOrOnlyVoiceSwitchBtn.setChecked(false);
		}
	}

	@Override
	public void switchToVoiceOnly(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent)
	{
		this.ignorevideoOrOnlyVoiceSwitchBtnEvent = ignorevideoOrOnlyVoiceSwitchBtnEvent;
		
		localSurfaceView.setVisibility(View.GONE);
		switchModel(false);
		
		// When the change comes from code (true), the video-closed text is shown; when it comes
		// from the user's own switch, the voice-running text is shown.
		showHint(getString(ignorevideoOrOnlyVoiceSwitchBtnEvent?R.string.video_call_voice_video_close:R.string.video_call_voice_running), false);
		
		video_room_voiceOnlyHintRL.setVisibility(View.VISIBLE);
		video_room_voiceAndVideoRL.setVisibility(View.GONE);

		// 如果要求必须同时更新切换按钮的切换状态，则进行按钮状态的更新
		if (ignorevideoOrOnlyVoiceSwitchBtnEvent)
		{
			video_room_videoOrOnlyVoiceSwitchBtn.setChecked(true);
		}
	}
	
	private void switchModel(boolean videoAndVoice)
	{
		if (videoAndVoice)
		{
            // The controller switch happens before chatType is updated, so onDestroy closes the
            // call with the mode most recently requested here.
            myController.switchVideoChat(toAccount);

            // 记录当前通话类型：视频
			chatType = 2;
		}
		else
		{
			myController.switchAudioChat(toAccount);

            // 记录当前通话类型：语音
			chatType = 1;
		}
	}
	
	@Override
	public void showHint(String hintText, boolean playAudioPrompt)
	{
		showHint(hintText, false, playAudioPrompt);
	}

	public void showHint(String hintText, boolean andShowToast, boolean playAudioPrompt)
	{
		// A toast and the end prompt sound are both optional; the two-argument overload never
		// shows the toast.
		this.video_room_hintView.setText(hintText);
		
		if(andShowToast)
			WidgetUtils.showToast(this, hintText, WidgetUtils.ToastType.INFO);

		if(playAudioPrompt)
			PromtHelper.playendPromt(this);
	}

	/**
	 * 返回处理：确认后退出当前聊天。
	 */
	public void exitChatting()
	{
		// The cancel button has no listener, so it only dismisses the dialog and the call
		// continues.
		new AlertDialog.Builder(VideoActivityNew.this).setTitle(getResources().getString(R.string.general_prompt))
				.setMessage(getResources().getString(R.string.video_call_exit_talking_confirm))
				.setPositiveButton(getResources().getString(R.string.general_ok)
				, (dialog, which) -> exitChattingNoConfirm())
				.setNegativeButton(getResources().getString(R.string.general_cancel)
						, null).show();
	}

	/**
	 * 不经确认直接通知对方并关闭语音或视频通话。
	 */
	public void exitChattingNoConfirm()
	{
		// The end-of-call message is sent directly on the calling thread. Code 0 gives a success
		// toast and the end prompt, any other code a warning, and the screen finishes either way.
		try
		{
			// 通知对方，自己退出了通话
			int code = MessageHelper.sendVideoAndVoice$EndChatting_from$a(this, toFriend.getUser_uid(), MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid());
			if(code == 0)
			{
				WidgetUtils.showToast(this, i18n(R.string.video_call_send_exit_instruct, toFriend.getNickNameWithRemark()), WidgetUtils.ToastType.OK);
				PromtHelper.playendPromt(this);
			}
			else
			{
				WidgetUtils.showToast(this, i18n(R.string.video_call_send_exit_instruct_failure
						, toFriend.getNickNameWithRemark()
						, toFriend.getUser_uid()
						, toFriend.getUser_mail())
						, WidgetUtils.ToastType.WARN);
			}
			
			// 结束此界面
			this.finish();
		}
		catch (Exception e)
		{
			// An exception skips finish(), so the call screen stays open showing the exception
			// message.
			WidgetUtils.showToast(this, e.getMessage(), WidgetUtils.ToastType.WARN);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		/**
		 * 返回键：先确认再退出
		 */
		exitChatting();

	}
	
	@Override
	protected void onResume()
	{
		// Reset before super.onResume, so events are accepted again as soon as the screen returns.
		isBack = false;
		startOrientationListener();
		super.onResume();
		
		// 记录当前正在视频聊天的界面
		MyApplication.getInstance2().getIMClientManager().setCurrentVideoChattingActivity(this);

		wakeLock.acquire();
	}

	@Override
	protected void onPause()
	{
		// 界面不在前台时，onReceiveEvent中收到的事件将被忽略
		isBack = true;

		super.onPause();

		// The registration is cleared when paused, so it refers to this screen only while it is in
		// the foreground.
		MyApplication.getInstance2().getIMClientManager().setCurrentVideoChattingActivity(null);

		wakeLock.release();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG , "VideoChatActivity.onDestroy begin");

		// 取消P2P的请求监听者并挂断
		if (p2pController != null)
		{
			p2pController.unRegistryRequestEventListener(this);
			// Only types 2 and 1 trigger closeAction; any other chatType skips the hang-up.
			if (chatType == 2)
			{
				p2pController.closeAction(AccountManager.myAccount , toAccount , 2);
			}
			else if (chatType == 1)
			{
				p2pController.closeAction(AccountManager.myAccount , toAccount , 1);
			}
		}

		// 释放资源
		release();
		// 设置标识为false
		chatting = false;

		// This can be null when onCreate returned before initViews.
		if (timerViewWrapper != null)
		{
			timerViewWrapper.stop();
		}
		
		super.onDestroy();
		Log.d(TAG , "VideoChatActivity.onDestroy end");
		// Removed only after super.onDestroy, mirroring addActivity in onCreate.
		AppManager.getAppManager().removeActivity(this);
	}

	@Override
	public void onReceiveEvent(int eventId, long vfAccount, byte[] userData)
	{
		// While paused the event is dropped, not queued. Otherwise the account and payload are
		// packed into a Bundle under "fromAccount" and "detail".
		if(isBack == false)
		{
			Message m = new Message();
			m.what = eventId;
			Bundle b = new Bundle();
			b.putLong("fromAccount", vfAccount);
			b.putByteArray("detail", userData);
			m.setData(b);
			handler.sendMessage(m);
		}
	}

	public void switchCamera()
	{
		// 切换本地预览画面所用的摄像头
		new SwitchCameraRunnable(R.id.surface_local).run();
	}
	
	public static boolean isChatting()
	{
		return chatting;
	}

	private String i18n(int messageFormatPatternResId, Object ...arguments)
	{
		// Formats the string resource with the arguments through ToolKits, in this activity's
		// context.
		return ToolKits.i18n(this, messageFormatPatternResId, arguments);
	}
}
