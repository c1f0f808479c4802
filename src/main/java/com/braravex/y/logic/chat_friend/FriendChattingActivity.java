/*
 * Runs the one-to-one chat screen with a single friend, whose uid comes from the launch intent. It
 * also covers text, voice, image, file, gift, location, contact, short-video and real-time
 * voice/video actions for that friend. The message list comes from the messages provider and is
 * watched by an observer that redraws the list and either scrolls to the end or bumps an unread
 * balloon. Each onResume registers the screen's observers and marks this friend as the current
 * front chat, and onPause clears them again. initDataFromIntent must set friendUIDForInit before
 * initViews and initListeners run, because both read it, and onDestroy detaches everything that
 * initViews attached.
 */
package com.braravex.y.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.ArrayListObservable;
import com.android.ObserverMain;
import com.android.ToolKits;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.Const;
import com.braravex.y.logic.chat_friend.gift.GiftsToolsPopupWindow;
import com.braravex.y.logic.chat_friend.impl.MoreUIWrapperX;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.logic.chat_friend.utils.ObserverFactory;
import com.braravex.y.logic.chat_friend.utils.ReSendHelper;
import com.braravex.y.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.braravex.y.logic.chat_friend.vv.RealTimeVoiceWrapper;
import com.braravex.y.logic.chat_friend.vv.VoiceCallOutDialog;
import com.braravex.y.logic.chat_root.AbstractChattingActivity;
import com.braravex.y.logic.chat_root.AbstractChattingListAdapter;
import com.braravex.y.logic.chat_root.face.FaceBoardView;
import com.braravex.y.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.braravex.y.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.SendFileHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageWrapper;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceDialog;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.ActivityResultCode;
import com.braravex.y.utils.BroadcastToolKits;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FriendChattingActivity extends AbstractChattingActivity {
	private static final String TAG = FriendChattingActivity.class.getSimpleName();

	private Button btnBackToFriends = null;
	private Button btnSeeMore = null;

	// 聊天信息列表
	private ListView listView;
	/**
	 * Only one of btnSend and btnOpenPlusFunctions is visible at a time; the text watcher on
	 * txtMsg swaps them depending on whether the input is empty.
	 */
	private Button btnSend;
	private Button btnOpenPlusFunctions;
	private TextView viewNickName, viewLiveStatus;
	/**
	 * Shown in onResume when the chat-tone preference for this friend is off, and hidden when it
	 * is on.
	 */
	private ImageView viewSilentIco;
	private EditText txtMsg;
	private Button btnSendVoice = null;
	/**
	 * Counts incoming messages added while the last list item is off screen; onScrollToBottom in
	 * the adapter resets the count.
	 */
	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

	/**
	 * Built in initViews for this friend; results for request codes 1001 and 1002 are passed back
	 * to it from onActivityResult.
	 */
	private SendImageWrapper menuWindowForSendPic = null;
	/**
	 * Created lazily the first time the voice button is pressed after the audio permission is
	 * granted, so every later use must null-check it; onPause hides it and onDestroy dismisses it.
	 */
	private SendVoiceDialog sendVoiceDialog = null;

	/** 本Activity的ListView列表适配器 */
	private FriendChattingListAdapter listAdapter;
	/** 本Activity根UI容器 */
	private LinearLayout layoutChattingRoot = null;

	/** 当前正在聊天朋友的id/user_uid */
	private String friendUIDForInit = null;
	/** 是否启动本界面时是一条语音呼叫通知消息 */
	private boolean startupRealTimeVoiceBeCallingForInit = false;
	/** 启动本界面时的语音呼叫通知消息的对方呼叫时间戳 */
	private long startupRealTimeVoiceBeCallingTimeForInit = 0;

	//2、聊天数据相关
	/** 聊天记录数据 */
	private ArrayListObservable<Message> chattingDatas = null;
	/**
	 * Attached to chattingDatas only in initToFriend when the friend exists, and detached in
	 * deInitToFriend; it stays null if the friend lookup failed.
	 */
	private ObserverMain chattingDatasObserver = null;
	/** 朋友在线信息集合变化通知watcher（用于：UI上的在线时描述信息实时刷新） */
	private final ObserverMain friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();
	/**
	 * Kept in a field so onDestroy can unregister the same receiver instance that
	 * initBroadCastReciever registered.
	 */
	private BroadcastReceiver friendRemarkChangedBR = null;

	/**
	 * Hosts the "more functions" panel; its postDelayed is used to wait for the soft keyboard to
	 * close before showing the panel.
	 */
	private FrameLayout layoutbottomContent = null;
	/**
	 * Created in initChatFunctionsUI during initViews; listeners on txtMsg, listView and the face
	 * board call hide() on it without a null check, so initViews must finish before any of those
	 * events can fire.
	 */
	private AbstractMoreUIWrapper moreUIWrapper = null;

	/** 礼品赠送弹出窗 */
	private GiftsToolsPopupWindow giftsToolsPopupWindow = null;
	/** 收到礼品时的UI通知监听器 */
	private Observer receivedGiftObserverForCommonUI = new ObserverFactory.ReceivedGiftObserverForCommonUI(this);

	/**
	 * chatType is assigned before super.onCreate so the value is already set for anything the base
	 * class runs there. The gift observer is registered on the transfer listener here and set back
	 * to null in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		chatType = 0;
		super.onCreate(savedInstanceState);
		// UI上赠品相关代码启动
		imc().getTransDataListener().setReceivedGiftObserverForCommonUI(receivedGiftObserverForCommonUI);
		// giftsToolsPopupWindow is only created inside doShowGiftsToolsPopupWindow, so this
		// forward is skipped whenever that has not happened yet.
		if(giftsToolsPopupWindow != null) {
			// 传递一个onResume给giftsToolsPopupWindow
			giftsToolsPopupWindow.forParentResume();
		}
	}

	/**
	 * Everything registered here is undone in onPause. The exception is the live-status observer,
	 * which deInitToFriend removes on destroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		//### 3.2 如果当前聊天的朋友是静音模式，则界面上显示静音图标
		viewSilentIco.setVisibility(PreferencesToolkits.isChatMsgToneOpen(this, friendUIDForInit)?View.GONE:View.VISIBLE);

		// 更新本地变量：将“当前正在聊天的用户id”放入（界面打开时）
		imc().setCurrentFrontChattingUserUID(friendUIDForInit);

		// 实时语音/视频独有实现===========START
		// 重新设置“实时视频聊天请求被用户切换到后台”时的监听Observer对象
		imc().getTransDataListener().setViodeoChatRequestObserver(viodeoChatRequestObserver);
		// 重新设置“实时语音聊天请求被用户切换到后台”时的监听Observer对象
		imc().getTransDataListener().setRealTimeVoiceChatRequestObserver(realTimeVoiceChatRequestObserver);
		// 实时语音/视频独有实现===========END

		// 通知好友在线离线状态监听
		RosterElementEntity.addLiveStatusChangeObs(friendsLiveStatusChangeObs);

		// 注册该界面上的发送图片等大文件的“状态通知”事件
		imc().getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

		//如果有未读消息则首先清空之（因为既然现在能打开聊天界面，就说明孩纸已经看到最新消息了）
		imc().getAlarmsProvider().resetFlagNum(4, friendUIDForInit, 0, true);

		// Re-reads the friend's online flag from the friends list so the title matches the current
		// state even without a change event; a missing friend is shown as offline.
		refreshLiveStatusUIAuto();
	}

	@Override
	protected void onPause() {
		// Setting the current front chat uid to null tells the IM layer that no friend chat is in
		// the foreground, which undoes the value set in onResume.
		super.onPause();

		// 更新本地变量：将“当前正在聊天的用户id”置null（表示离开了该聊天界面）
		imc().setCurrentFrontChattingUserUID(null);

		// 实时语音/视频独有实现===========START
		// 把本界面实现的 实时视频聊天请求被用户切换到后台时的 监听Observer对象置空
		imc().getTransDataListener().setViodeoChatRequestObserver(null);
		// 把本界面实现的 实时语音聊天请求被用户切换到后台时的 监听Observer对象置空
		imc().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);
		// 实时语音/视频独有实现===========END
		
		// 置空该界面上的发送图片等大文件的“状态通知”事件
		imc().getBigFileUploadManager().setFileStatusChangedObserver(null);
		
		// 录音对话框需要手动隐藏
		if(sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}
	
	/**
	 * The teardown order is: stop real-time voice, dismiss the voice dialog, release the adapter,
	 * detach data and live-status observers, clear the gift observer, unregister the remark
	 * receiver, and only then call super.onDestroy. realTimeVoiceWrapper is created in initViews
	 * and is used here without a null check.
	 */
	@Override
	protected void onDestroy() {
		// 实时语音独有实现==========START
		// 底层录音资源手动释放（确保能释放掉）
		realTimeVoiceWrapper.stopNoConfirm(true);
		// 实时语音独有实现==========END
		
		// UI上的发送语音消息对话框必须手动dismiss
		if(sendVoiceDialog != null)
			sendVoiceDialog.dismiss();
		
		// JAVA部分的聊天记录释放处理
		if(listAdapter != null) {
			// Lets the adapter release the chat-record resources it holds for this screen.
			listAdapter.forParentDestraoy();
		}
		// Fetches the message list for the friend's uid again and removes chattingDatasObserver
		// from it, then removes the live-status observer added in onResume.
		deInitToFriend(friendUIDForInit);

		imc().getTransDataListener().setReceivedGiftObserverForCommonUI(null);
		// 传递一个onPause给giftsToolsPopupWindow
		if(giftsToolsPopupWindow != null) {
			giftsToolsPopupWindow.forParentPause();
		}

		// 注销广播接收者哟
		BroadcastToolKits.friendRemarkChanged_UNREGISTER(this, friendRemarkChangedBR);
		super.onDestroy();
	}

	/**
	 * Every close path goes through here, including the back button, the missing-friend dialog and
	 * request code 1015. During a live voice talk it asks first; choosing "no" (null listener)
	 * leaves the activity open.
	 */
	@Override
	public void finish() {
		// 实时语音/视频 独有实现===========START
		// 若是有正在实时语音的，则finish时需要提示，因为finish后会断开实时语音通信的连接
		if(realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.general_prompt)
					.setMessage(getString(R.string.real_time_chat_end_chatting))
					.setPositiveButton(R.string.general_yes,
						(dialog, which) -> {
							// Stops the voice talk before closing. Calling
							// FriendChattingActivity.super.finish goes straight to the base
							// implementation, so the talking check is not run a second time.
							realTimeVoiceWrapper.stopNoConfirm(true);
							FriendChattingActivity.super.finish();
						})
					//注：DialogInterface.OnClickListener是可以直接为null的，表示什么都不用做的无事件
					.setNegativeButton(getString(R.string.general_no), null)
					.show();
		}
		else
			super.finish();
		// 实时语音/视频 独有实现===========END
	}

	/**
	 * parseChatIntent returns a list with the friend uid at index 0, the "started by an incoming
	 * voice call" flag at index 1 and the caller's timestamp at index 2. The Boolean and Long are
	 * unboxed into primitive fields, so a null at index 1 or 2 throws NullPointerException.
	 */
	@Override
	protected void initDataFromIntent() {
		super.initDataFromIntent();

		// 好友的uid就是本聊天窗口的标识id
		ArrayList al = IntentFactory.parseChatIntent(getIntent());
		this.friendUIDForInit = (String)al.get(0);
		// 注意：下面的2串参数仅用于“实时语音/视频聊天请求通知”时才需要用到哦
		this.startupRealTimeVoiceBeCallingForInit = (Boolean)al.get(1);
		this.startupRealTimeVoiceBeCallingTimeForInit = (Long)al.get(2);

		// toId identifies the chat target for the base class; toName stays null until updateTitle
		// sets it from the friend's nickname.
		this.toId = this.friendUIDForInit;
		this.toName = null;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		
		// The layout must be set after super.initViews and before every findViewById below,
		// because each lookup reads from this content view.
		this.setContentView(R.layout.chatting_list_view);

		this.txtMsg = findViewById(R.id.chatting_list_view_msgEdit);
		this.btnSendVoice = findViewById(R.id.chatting_list_view_voiceRecordBtn);
		this.btnSend = findViewById(R.id.chatting_list_view_sendBtn);
		this.btnOpenPlusFunctions = (Button)findViewById(R.id.chatting_list_view_plusBtn);
		this.viewNickName = findViewById(R.id.chatting_list_view_nickNameView);
		this.viewSilentIco = findViewById(R.id.chatting_list_view_silentIconView);
		this.viewLiveStatus = findViewById(R.id.chatting_list_view_liveStatusView);
		this.btnBackToFriends = findViewById(R.id.chatting_list_view_backToFriendsBtn);
		this.btnSeeMore = findViewById(R.id.chatting_list_view_seeMoreBtn);

		this.layoutChattingRoot = findViewById(R.id.chatting_list_view_rootLL);
		this.layoutbottomContent = findViewById(R.id.chatting_list_view_bottomContentFL);
		// View lookups finish here because initListViewAndAdapter needs listView and initToFriend
		// needs listAdapter, viewNickName and viewLiveStatus.
		this.listView = (ListView)this.findViewById(R.id.chatting_list_view_listView);
		
		// ## 4、聊天消息UI初始化及对应的必要数据设置
		initListViewAndAdapter();
		// 初始化该聊天界面要聊天对象的信息哟
		initToFriend();

		// 实时语音/视频独有实现===========START
		// 实时语音聊天相关的操作UI需要的数据初始化
		realTimeVoiceWrapper = new RealTimeVoiceWrapper(this);
		// 创建本界面需要的“实时语音聊天请求被用户切换到后台”的监听Observer事件
		this.realTimeVoiceChatRequestObserver = new ObserverFactory.RealTimeVoiceChatRequestObserver(this,
				realTimeVoiceWrapper.getLayoutOfRealTimeVoiceOpr(), realTimeVoiceWrapper);

		// 本界面是由语音呼叫通知启动时的处理
		if (startupRealTimeVoiceBeCallingForInit) {
			// 呼叫已超时（超过26秒），则提示用户，并可选择给对方回一条文本消息
			if((System.currentTimeMillis() - startupRealTimeVoiceBeCallingTimeForInit) > 26000L) {
				// This branch runs when the call stamp is more than 26000 ms old; for example, a
				// call stamped 30000 ms ago gives 30000 > 26000. The positive button sends a fixed
				// text reply with a null success observer, so the input box is left untouched.
				new AlertDialog.Builder(self())
						.setTitle($$(R.string.general_prompt))
						.setMessage($$(R.string.real_time_chat_be_request_from_notification_timeout_hint))
						.setPositiveButton($$(R.string.real_time_chat_be_request_from_notification_timeout_hint_btn),
								(dialog, which) -> sendPlainTextMessageImpl($$(R.string.real_time_chat_be_request_from_notification_timeout_hint_message), null)
						)
						// 注：DialogInterface.OnClickListener是可以直接为null的，表示什么都不用做的无事件
						.setNegativeButton($$(R.string.general_cancel), null)
						.show();
			}
			// 未超时则直接显示语音呼叫请求
			else {
				// A call that is still fresh is handed to the same observer that handles voice
				// requests arriving while the screen is in the background, with the friend uid as
				// the update argument.
				if (this.realTimeVoiceChatRequestObserver != null)
					this.realTimeVoiceChatRequestObserver.update(null, friendUIDForInit);
			}
		}
		// 实时语音/视频独有实现===========END

		menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
		// 更多功能面板
		initChatFunctionsUI();
		// 表情
		this.initFaceUI();
	}

	/**
	 * The nickname, live-status text and see-more button share one listener that opens the chat
	 * info screen with request code 1015.
	 */
	@Override
	protected void initListeners() {
		// 聊天对象昵称区域的点击（跳到聊天信息界面）
		View.OnClickListener l = view ->
				FriendChattingActivity.gotoChatInfoActivity(self(), friendUIDForInit, viewNickName.getText().toString());
		this.viewLiveStatus.setOnClickListener(l);
		this.viewNickName.setOnClickListener(l);

		this.btnSeeMore.setOnClickListener(l);
		// 发送
		this.btnSend.setOnClickListener(
				v -> {
					doSendTextMessage();
				});
		
		// Goes through the overridden finish(), so a running voice talk triggers the confirmation
		// dialog first.
		this.btnBackToFriends.setOnClickListener(v -> {
			finish();
		});

		// 发送语音消息
		this.btnSendVoice.setOnClickListener(
				v -> PermissionManager.requestPermission_RECORD_AUDIO(self(), (__, dummy) -> {
					// This callback runs only after RECORD_AUDIO is granted; it scrolls to the
					// newest message before the recording dialog appears.
					listAdapter.showLastItem();
					// 发送语音对话框在首次使用时才创建
					if(sendVoiceDialog == null)
						sendVoiceDialog = new SendVoiceDialog(this, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
					sendVoiceDialog.show();
				}, null)
		);

		// Depends on moreUIWrapper and faceBoardView, which initViews creates, so initListeners
		// must run after initViews.
		this.initChatFunctionsLisnter();

		// ## 5、聊天列表相关监听
		this.initListViewListenersImpl(this, this.listView, this.listAdapter);
	}

	/**
	 * @see #initViews(Bundle)
	 * @see #initListeners()
	 */
	private void initListViewAndAdapter() {
		// 聊天记录的初始化
		if(chattingDatas == null)
			chattingDatas = new ArrayListObservable<>();
		// 右下角有多条消息来时时的未读消息气泡显示处理类
		unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.chatting_list_view_unreadBallonBtn) {
			// Clicking the balloon jumps to the newest message; the adapter's onScrollToBottom is
			// where the unread count is reset.
			@Override
			protected void fireOnClickBallon() {
				if(listAdapter != null)
					listAdapter.showLastItem();
			}
		};
		// The adapter reads messages through getChattingDatas, which returns the activity field.
		// Until initToFriend swaps in the provider's list, it sees the empty ArrayListObservable
		// created above.
		this.listAdapter = new FriendChattingListAdapter(this, listView, friendUIDForInit);
		this.listView.setAdapter(listAdapter);
	}

	/**
	 * The face button's background switches between the face icon and the keyboard icon as the
	 * face board is shown or hidden.
	 */
	private Button btnOpenFace;
	private FaceBoardView faceBoardView;

	/**
	 * 表情面板的UI初始化。
	 */
	private void initFaceUI() {
		this.btnOpenFace = (Button)findViewById(R.id.chatting_list_view_openFaceBtn);

		// 表情区域
		this.faceBoardView = (FaceBoardView)this.findViewById(R.id.i_faceboard);
		// Emoji picked on the board are inserted into txtMsg.
		this.faceBoardView.setInputEt(this.txtMsg);

		// 表情相关监听
		this.initFaceListenersImpl(this, this.faceBoardView, this.txtMsg);
		// 显示表情或更多功能区域时的UI处理（不显示系统键盘）
		faceBoardView.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {
			// Hides the more panel so the face board and the more panel are never open together,
			// then keeps the newest message in view.
			@Override
			public void onShowFace() {
				moreUIWrapper.hide();
				listAdapter.showLastItem();
				btnOpenFace.setBackgroundResource(R.drawable.chat_keyboard_btn);
			}

			@Override
			public void onHideFace() {
				listAdapter.showLastItem();
				btnOpenFace.setBackgroundResource(R.drawable.chat_face_btn);
			}
		});
		// 设置表情按钮监听
		this.btnOpenFace.setOnClickListener(faceBoardView.getFunctionBtnListener(1));
	}
	
	/**
	 * 聊天界面【更多功能】面板的UI初始化。
	 * 
	 * @see #initViews(Bundle)
	 */
	private void initChatFunctionsUI() {
		// 更多uiwrapper
		this.moreUIWrapper = new MoreUIWrapperX(this, this.layoutbottomContent) {
			// Maps menu ids 1 to 9 to actions, and any other id is ignored. Each case hides the
			// panel right away. For the permission-gated cases (3, 4, 7), the action itself runs
			// later in the grant callback. Request codes used here (1006, 1011, 1013) match the
			// branches in onActivityResult.
			@Override
			protected void fireChatFunctionsAction(int menuId) {
				// 看一下是点击了哪个
				switch (menuId) {
					// 从相册选图片
					case 1:
						// The chosen photo comes back through onActivityResult under request code
						// 1001 or 1002 and is routed to menuWindowForSendPic.
						menuWindowForSendPic.doChoosePhoto();
						this.hide();
						break;

					// 拍照
					case 2:
						menuWindowForSendPic.doTakePhoto();
						this.hide();
						break;

					// 实时语音聊天
					case 3:
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this, (observable, data) ->
								doRealtimeVoiceChat(), null);
						this.hide();
						break;
					// 实时视频聊天
					case 4:
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this, (observable, data) ->
								doRealtimeVideoChat(), null);
						this.hide();
						break;
					// 礼品赠送
					case 5:
						doShowGiftsToolsPopupWindow();
						this.hide();
						break;
					// 本地文件
					case 6:
						// Its result is handled in onActivityResult under request code 1004.
						SendFileHelper.openFileChooser(FriendChattingActivity.this);
						this.hide();
						break;
					// 小视频拍摄
					case 7:
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this, (observable, data) -> {
							Intent intent = IntentFactory.createShortVideoRecordActivityIntent(FriendChattingActivity.this);
							ActivityCompat.startActivityForResult(FriendChattingActivity.this.self(), intent, 1006, null);
						}, null);
						this.hide();
						break;
					// 选择联系人
					case 8:
						// Opens the contact picker for this friend chat; the picked contact comes
						// back under request code 1011.
						Intent intent = IntentFactory.createUserChooseActivityIntent(FriendChattingActivity.this,
								0
								, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit);
						ActivityCompat.startActivityForResult(FriendChattingActivity.this.self(), intent, 1011, null);
						this.hide();
						break;
					// 位置
					case 9:
						Intent intent2 = IntentFactory.createGetLocationActivityIntent(FriendChattingActivity.this);
						ActivityCompat.startActivityForResult(FriendChattingActivity.this.self(), intent2, 1013, null);
						this.hide();
						break;

					default:
						break;
				}
			}
		};
	}

	private void initChatFunctionsLisnter() {
		// ## 2.2 更多功能的监听处理
		// 为“更多功能”提供监听
		this.btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the keyboard and face board first. If the more panel is not showing yet,
				// the toggle is delayed 50 ms so the keyboard can get out of the way; if it is
				// already showing, the toggle runs at once and hides it.
				ToolKits.hideInputMethod(self(), txtMsg);
				faceBoardView.hideLayout();

				// 如果还没显示，则先显示；再调用此方法则会被隐藏
				if (!moreUIWrapper.isShowing()) {
					// 首次打开的时候由于键盘还没有消失，故延迟执行bottom view面板的显示
					layoutbottomContent.postDelayed(() -> switchBottomContent(), 50);
				} else {
					switchBottomContent();
				}
			}

			private void switchBottomContent() {
				// auto() flips the panel between shown and hidden.
				moreUIWrapper.auto();
				// 显示底部更多功能界面时也同样要显示聊天列表最后一个Item
				listAdapter.showLastItem();
			}
		});

		// Tapping the input closes both bottom panels so the keyboard alone takes the bottom area.
		this.txtMsg.setOnClickListener(v -> {
			listAdapter.showLastItem();
			faceBoardView.hideLayout();
			moreUIWrapper.hide();
		});
		this.txtMsg.setOnFocusChangeListener((view, isTrue) -> {
			if (isTrue) {
				faceBoardView.hideLayout();
				moreUIWrapper.hide();
			}
		});

		// 输入框的文字改变时，自动换发送和更多按钮的显示状态
		this.txtMsg.addTextChangedListener(new TextWatcher() {
			// All three callbacks recompute the button state, and afterTextChanged runs last with
			// the final text. For example, typing "a" into an empty box shows Send and hides plus,
			// and deleting that last character reverses it.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.autoSwitchSendAndPlusBtn();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				this.autoSwitchSendAndPlusBtn();
			}
			@Override
			public void afterTextChanged(Editable s) {
				this.autoSwitchSendAndPlusBtn();
			}
			// 自动换发送和更多按钮的显示状态
			private void autoSwitchSendAndPlusBtn() {
				String tmp = txtMsg.getText().toString();
				if(tmp != null && tmp.length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				}
				else {
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});

		// Any down, move or up touch on the list closes the keyboard and both panels. Returning
		// false lets the ListView still scroll and handle item clicks.
		this.listView.setOnTouchListener((view, motionEvent) -> {
			switch (motionEvent.getAction()) {
				//当手指触摸listview时即隐藏输入法和各种功能键盘
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					ToolKits.hideInputMethod(this, txtMsg);
					moreUIWrapper.hide();
					faceBoardView.hideLayout();
					break;
				default:
					break;
			}
			return false;
		});
	}

	@Override
	protected void initBroadCastReciever() {
		super.initBroadCastReciever();


		// 实时接收好友修改备注的广播通知，以便实时更新UI
		BroadcastToolKits.friendRemarkChanged_REGISTER(this, this.friendRemarkChangedBR = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reads the extras friend_uid and friend_nickname_with_remark. Only a uid equal to
				// this screen's friend updates the title; a null or different uid is just logged.
				String friendUid = intent.getStringExtra("friend_uid");
				String friendNicknameWithRemark = intent.getStringExtra("friend_nickname_with_remark");
				Log.i(TAG, "【好友备注更新】收到 (friendUid=" + friendUid + "，friendNicknameWithRemark=" + friendNicknameWithRemark + ") 已修改完成的广播通知！");

				if(friendUid != null && friendUid.equals(friendUIDForInit)) {
					updateTitle(friendNicknameWithRemark);

					Log.i(TAG, "【好友备注更新】当前聊天界面标题更新成功！");
				}
			}
		});
	}

	//好友在线离线状态发生变化时的通知Watcher（UI实时刷新需要）
	private ObserverMain createFriendsLiveStatusChangeObs() {
		// Built from a field initializer while the activity is being constructed, before onCreate.
		// refreshLiveStatusUI filters by uid, so events about other friends leave the title
		// unchanged.
		return new ObserverFactory.FriendLiveStatusChangeObs() {
			@Override
			protected void fireOnline(String loverNickName, String loverUid) {
				// 刷新UI
				FriendChattingActivity.this.refreshLiveStatusUI(loverUid, true);
				Log.i(TAG, MessageFormat.format($$(R.string.chat_friend_on_line), loverNickName));
			}

			@Override
			protected void fireOffline(String loverNickName, String loverUid) {
				// 刷新UI
				FriendChattingActivity.this.refreshLiveStatusUI(loverUid, false);
				Log.d(TAG, MessageFormat.format($$(R.string.chat_friend_off_line), loverNickName));
			}

		};
	}

	//发送图片等大文件时需要的“状态通知”Observer
	private ObserverMain fileStatusChangedObserver = createFileStatusChangedObserver();

	/**
	 * Registered with the big-file upload manager in onResume and cleared in onPause. Each status
	 * event redraws the list on the main thread so upload state shows on the message rows.
	 */
	private ObserverMain createFileStatusChangedObserver() {
		return new ObserverMain() {
			@Override
			public void updateInMain(Observable arg0, Object arg1) {
				// 目的是刷新界面
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * 发起实时语音聊天。
	 */
	private void doRealtimeVoiceChat() {
		// The checks run in order: an ongoing voice talk shows a failure dialog; otherwise a
		// missing or offline friend shows a warning toast; otherwise the call-out dialog opens.
		// When the friend accepts, voice starts with outgoing=true and -1 as the third argument.
		RosterElementEntity re = imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
		// 避免发起实时语音请求时，当前已经处于实时语音聊天中的问题
		if(realTimeVoiceWrapper == null || !realTimeVoiceWrapper.isTalking()) {
			// 确保了不是正在语音聊天中的时，则再看friend是否已离线
			if(re == null || !re.isOnline()) {
				WidgetUtils.showToast(self(), MessageFormat.format($$(R.string.general_lover_offline), String.valueOf(viewNickName.getText())), WidgetUtils.ToastType.WARN);
			}
			else {
				new VoiceCallOutDialog(self(), friendUIDForInit) {
					@Override
					protected void fireWhenFriendAccept() {
						realTimeVoiceWrapper.start(true, friendUIDForInit, -1);
					}
					@Override
					protected void fireEndExtra() {

					}
				}.show();
			}
		}
		else {
			new AlertDialog.Builder(self())
					.setTitle($$(R.string.general_faild))
					.setMessage($$(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					//注：DialogInterface.OnClickListener是可以直接为null的，表示什么都不用做的无事件
					.setPositiveButton($$(R.string.general_got_it), null)
					.show();
		}
	}

	/**
	 * 发起视频聊天。
	 */
	private void doRealtimeVideoChat() {
		//检查当前是否处于正在实时语音对话中，是，则不允许发起视频对话
		if (realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking()) {
			// A video call cannot start during a voice talk; otherwise gotoRealtimeVideoChatCall
			// repeats the online check before opening the call screen.
			new AlertDialog.Builder(self())
					.setTitle($$(R.string.general_faild))
					.setMessage($$(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					//注：DialogInterface.OnClickListener是可以直接为null的，表示什么都不用做的无事件
					.setPositiveButton($$(R.string.general_got_it), null)
					.show();
		}
		else {
			FriendChattingActivity.gotoRealtimeVideoChatCall(this, friendUIDForInit, String.valueOf(viewNickName.getText()));
		}
	}

	/**
	 * 发送消息。
	 */
	private void doSendTextMessage() {
		// The success observer clears the input only after the send completes, so the text stays
		// in the box if sending fails.
		sendPlainTextMessageImpl((o, arg) -> txtMsg.setText("") /**发送完成后输入框里面才清空*/);
	}

	/**
	 * The popup is built once and gets forParentResume and loadGiftsData only on creation. Later
	 * calls reuse it and show it at the bottom centre, anchored to the plus button.
	 */
	public void doShowGiftsToolsPopupWindow() {
		if(giftsToolsPopupWindow == null) {
			giftsToolsPopupWindow = new GiftsToolsPopupWindow(false, this, friendUIDForInit);
			// 传递一个onResume给giftsToolsPopupWindow
			giftsToolsPopupWindow.forParentResume();

			giftsToolsPopupWindow.loadGiftsData();
		}
		// 在底部显示
		giftsToolsPopupWindow.showAtLocation(this.btnOpenPlusFunctions, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 发送纯文本消息（内容取自输入框）。
	 */
	protected void sendPlainTextMessageImpl(Observer sucessObs) {
		// The message text is read from txtMsg at the moment of the call.
		sendPlainTextMessageImpl(txtMsg.getText().toString(), sucessObs);
	}

	/**
	 * 委托给 MessageHelper.sendPlainTextMessageAsync(...) 真正实现 !
	 *
	 * @param msgContent 消息内容
	 */
	public void sendPlainTextMessageImpl(String msgContent, Observer sucessObs) {
		// Both overloads end here; the friend uid is always friendUIDForInit, and sucessObs may be
		// null when nothing needs to happen after sending.
		MessageHelper.sendPlainTextMessageAsync(this, friendUIDForInit, msgContent, sucessObs);
	}

	/**
	 * 初始化聊天用户信息：包括昵称、在线状态以及聊天记录和滚屏控制等逻辑。
	 */
	private void initToFriend() {
		// ## 3、初始化与朋友对象聊天的数据
		RosterElementEntity friendInfo = imc().getFriendsListProvider().getFriendInfoByUid2(friendUIDForInit);
		// 写1：没有这个好友的信息说明数据出问题了（比如他已经不是你好友了：他把你删除或你把它删除了的情况）
		if(friendInfo == null){
			// With no roster entry, the data observer is never attached and chattingDatas stays
			// the empty placeholder; the dialog's OK button closes the screen through finish().
			new AlertDialog.Builder(self())
					.setTitle($$(R.string.general_prompt))
					.setMessage(ToolKits.i18n(this, R.string.chat_has_been_not_lover_hint, friendUIDForInit))
					.setPositiveButton($$(R.string.general_got_it), (dialog, which) -> finish())
					.show();
		}
		// 写2：若此好友有效则进行后续加载处理
		else {
			// 更新ui上的朋友昵称
			updateTitle(friendInfo.getNickNameWithRemark());
			// 更新在线状态
			refreshLiveStatusUI(friendUIDForInit, friendInfo.isOnline());

			// The order matters: create the observer, fetch the provider's list for the friend,
			// attach the observer, then give the adapter that same list's data.
			this.chattingDatasObserver = createChattingDatasObserver();
			this.chattingDatas = imc().getMessagesProvider().getMessages(this, friendInfo.getUser_uid());
			this.chattingDatas.addObserver(chattingDatasObserver);
			this.listAdapter.setListData(this.chattingDatas.getDataList());
			this.listAdapter.notifyDataSetChanged();
			
			// 没有需要高亮定位的消息时，滚动到底部
			if(!doHighlightOnceMessage(listView)) {
				// The list jumps to its last item only when doHighlightOnceMessage(listView)
				// returns false.
				listAdapter.showLastItem();
			}
		}
	}

	/**
	 * Redraws the list on each change, and then chooses a scroll action from the update payload.
	 */
	private ObserverMain createChattingDatasObserver() {
		return new ObserverMain() {
			@Override
			protected void updateInMain(Observable arg0, Object param) {
				listAdapter.notifyDataSetChanged();

				// A null payload only redraws the list.
				if(param != null) {
					// The payload is cast to UpdateDataToObserver and its extra data to Message,
					// so any other type throws ClassCastException.
					ArrayListObservable.UpdateDataToObserver uto = (ArrayListObservable.UpdateDataToObserver) param;
					// An outgoing message always scrolls to the bottom. An incoming or unknown
					// change scrolls only when the last item is already visible. Otherwise, an
					// "add" update raises the balloon by one; for example, three incoming adds
					// while scrolled up show 3.
					if(uto.getExtraData() != null && ((Message) uto.getExtraData()).isOutgoing()) {
						// 滚动到底部
						if(listAdapter != null)
							listAdapter.showLastItem();
					}
					// 新增一个Item时
					else {
						// 当前没有滚到最底部（即最后一个item没显示出来）
						if(!listAdapter.isLastItemVisible()) {
							// 更新新消息气泡显示个数
							if(uto != null && uto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && unreadMessageBallonWrapper != null) {
								unreadMessageBallonWrapper.addUnreadCount(1);
							}
						}
						// 已经滚到底部哟，不需要用气泡方式提示了，因为消息已经显示在眼前了
						else {
							// 滚动到底部
							if(listAdapter != null)
								listAdapter.showLastItem();
						}
					}
				}
			}
		};
	}

	/**
	 * Keeps the on-screen title and the base class's toName in step.
	 */
	private void updateTitle(String friendNicknameWithRemark) {
		this.viewNickName.setText(friendNicknameWithRemark);
		this.toName = friendNicknameWithRemark;
	}

	/**
	 * Takes the uid explicitly and looks the list up again from the provider, then detaches both
	 * observers. Null list or observer values are skipped.
	 */
	private void deInitToFriend(String chattingFriendUID){
		this.chattingDatas = imc().getMessagesProvider().getMessages(this, chattingFriendUID);
		if(this.chattingDatas != null && this.chattingDatasObserver != null)
			this.chattingDatas.removeObserver(this.chattingDatasObserver);
		RosterElementEntity.removeLiveStatusChangeObs(friendsLiveStatusChangeObs);
	}

	private void refreshLiveStatusUIAuto() {
		RosterElementEntity friendInfo = imc().getFriendsListProvider().getFriendInfoByUid2(FriendChattingActivity.this.friendUIDForInit);
		if(friendInfo != null) {
			this.refreshLiveStatusUI(FriendChattingActivity.this.friendUIDForInit, friendInfo.isOnline());
		}
		else {
			// 好友信息不存在时按离线处理
			this.refreshLiveStatusUI(FriendChattingActivity.this.friendUIDForInit, false);
		}
	}

	/**
	 * 刷新在线时在title上的字样描述
	 */
	private void refreshLiveStatusUI(String loverUID, boolean onLine) {
		// Does nothing for a null uid or a uid that is not this chat's friend. Otherwise it sets
		// the online or offline text together with the matching left icon.
		if(loverUID != null && loverUID.equals(friendUIDForInit)) {
			if(onLine) {
				this.viewLiveStatus.setText(R.string.chat_activity_livestatus_onlie_desc);
				WidgetUtils.setDrawLeft(self(), R.drawable.sns_friend_list_form_item_status_online_ico2, viewLiveStatus);
			} else {
				this.viewLiveStatus.setText(R.string.chat_activity_livestatus_offline_desc);
				WidgetUtils.setDrawLeft(self(), R.drawable.sns_friend_list_form_item_status_offline_ico2, viewLiveStatus);
			}
		}
	}

	/**
	 * Requests are routed by code: 1001/1002 image, 1003 gifts, 1004 file, 1006 short video, 1011
	 * contact, 1013 location, 1015 chat info. The base class sees every result first.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 选择图片或拍照
		if (requestCode == 1001 || requestCode == 1002) {
			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
		}

		else if(requestCode == 1003) {
			if(giftsToolsPopupWindow != null)
				giftsToolsPopupWindow.forParentAvtivityResult();
		}

		// 选择本地文件
		else if (requestCode == 1004) {
			SendFileHelper.onParantActivityResult(this, requestCode, resultCode, data, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null);
		}
		// 小视频拍摄完成
		else if (requestCode == 1006) {
			super.onActivityResult_shortVideoRecordComplete(data);
		}
		// 选择联系人完成
		else if(requestCode == 1011) {
			onActivityResult_contactSelectedComplete(this, listAdapter, data);
		}
		// 选择位置完成
		else if(requestCode == 1013) {
			super.onActivityResult_locationSelectedComplete(this, data);
		}
		// 从聊天信息界面返回并要求关闭本界面时，finish()
		else if(requestCode == 1015) {
			// Closes this screen only for the create-group success code; any other result from
			// chat info leaves it open.
			if(resultCode == ActivityResultCode.RESULT_CODE_FOR_CREATE_GROUP_SUCESS) {
				finish();
			}
		}
	}

	@Override
	protected void notifyListDataSetChanged() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 打开聊天信息界面。
	 */
	public static void gotoChatInfoActivity(Activity activity, String uid, String nickname) {
		// Request code 1015 pairs with the branch in onActivityResult that finishes this screen on
		// the create-group result code.
		activity.startActivityForResult(IntentFactory.createChatInfoIntent(activity, uid, nickname), 1015);
	}

	/**
	 * 本Activity的ListView列表适配器.
	 */
	private class FriendChattingListAdapter extends AbstractChattingListAdapter {

		public FriendChattingListAdapter(Activity context, ListView theListViewBtContact, String tempChatUIDForInit) {
			super(context, theListViewBtContact, tempChatUIDForInit, true);
		}

		/**
		 * The list is read from the activity field on each call, so swapping chattingDatas in
		 * initToFriend is seen by the adapter without resetting it.
		 */
		@Override
		protected ArrayListObservable<Message> getChattingDatas() {
			// 聊天界面中的聊天记录（数据）交给Activity维护就好了
			return chattingDatas;
		}

		/**
		 * Acts only on outgoing messages: type 1 sends an image and type 2 sends a voice clip,
		 * with no success observer. Incoming messages and other type values are ignored.
		 */
		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int iOrVType, boolean outgoing, String localPath, String ibmsFileUrl) {
			if (outgoing) {
				// 图片消息
				if (iOrVType == 1) {
					MessageHelper.sendImageMessageAsync((Activity)context, friendUIDForInit, localPath, ibmsFileUrl, null);
				}
				// 语音消息
				else if (iOrVType == 2) {
					MessageHelper.sendVoiceMessageAsync((Activity)context, friendUIDForInit, localPath, ibmsFileUrl, null);
				}
			}
		}

		@Override
		protected void onScrollToBottom() {
			// 重置未读计数
			if(unreadMessageBallonWrapper != null)
				unreadMessageBallonWrapper.resetUnreadCount();
		}

		@Override
		protected void reSendImpl(Message m) {
			// Resending is delegated to ReSendHelper with the failed message and the adapter's
			// friendUID.
			ReSendHelper.reSend((Activity)context, m, friendUID);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//===【】================================================================================>
	//下面代码为扩展功能：实时语音/视频聊天代码

	/** 实时语音操作UI区域 */
	private IRealTimeVoiceWrapper realTimeVoiceWrapper = null;
	/** 实时语音聊天请求被用户切换到后台时的检测监听器 */
	private Observer realTimeVoiceChatRequestObserver = null;
	/** 实时视频聊天请求被用户切换到后台时的检测监听器 */
	private final Observer viodeoChatRequestObserver = new ObserverFactory.ViodeoChatRequestObserver(this);

	/**
	 * Static and reached through the application-wide IM manager, so other screens can call it
	 * too. It opens the video call screen only for a friend who is known and online; otherwise it
	 * shows a warning toast that includes the given nickname.
	 */
	public static void gotoRealtimeVideoChatCall(Activity context, String friendUID, String friendNickName){
		// 注意：在开始视频聊天前，有必要检查一下朋友是否在线
		RosterElementEntity friendInfo = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(friendUID);
		if(friendInfo != null && friendInfo.isOnline())
		{
			context.startActivity(IntentFactory.createVideoCallOutIntent(context, friendUID));
		}
		else
		{
			WidgetUtils.showToast(context, ToolKits.i18n(context, R.string.general_lover_offline,friendNickName), WidgetUtils.ToastType.WARN);
		}
	}
	//<==============================================================================【】===
}
