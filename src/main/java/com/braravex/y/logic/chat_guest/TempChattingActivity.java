/*
 * Screen for a temporary chat with someone who is not in the roster. initDataFromIntent reads the
 * peer's uid, name and max-friend value. initViews then builds the message list adapter, the image
 * sender, the "more" panel and the emoji board, and binds the list to the provider's observable
 * message list. Observers keep that list and large-file upload status in step with the adapter.
 * They are attached in initToGuest and onResume, and detached in deInitToGuest and onPause. Every
 * send path first checks whether the peer has since become a friend; if so, it offers to switch to
 * the normal chat and leaves the send undone.
 */
package com.braravex.y.logic.chat_guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.braravex.y.Const;
import com.braravex.y.logic.chat_guest.utils.TMessageHelper;
import com.braravex.y.logic.chat_guest.utils.TReSendHelper;
import com.braravex.y.logic.chat_root.AbstractChattingActivity;
import com.braravex.y.logic.chat_root.AbstractChattingListAdapter;
import com.braravex.y.logic.chat_root.face.FaceBoardView;
import com.braravex.y.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.braravex.y.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.SendFileHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageWrapper;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceDialog;
import com.braravex.y.logic.sns_friend.impl.SendFriendReqUIWrapper;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.valvotra.htjxuser.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 临时会话时聊天ui界面的实现。
 */
public class TempChattingActivity extends AbstractChattingActivity {
	private Button btnBack = null;
	private Button btnMore = null;
	private Button btnSendVoice;
	private Button btnOpenPlusFunctions;
	private Button btnSend;
	private Button btnOpenFace;
	private EditText txtMsg;
	private ListView listView;
	private TextView viewNickName;
	private TextView viewTitleHint;
	private ImageView viewSilentIco;

	private FaceBoardView faceBoardView;

	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

	private TempChattingListAdapter listAdapter;

	private LinearLayout layoutChattingRoot = null;

	private SendImageWrapper menuWindowForSendPic = null;

	private SendVoiceDialog sendVoiceDialog = null;

	private FrameLayout layoutbottomContent = null;
	private AbstractMoreUIWrapper tempMoreUIWrapper = null;

	/**
	 * Observable message list for this peer, taken from the messages provider in initToGuest; the
	 * adapter reads it through getChattingDatas.
	 */
	private ArrayListObservable<Message> chattingDatas = null;

	private ObserverMain chattingDatasObserver = null;

	private String tempChatUIDForInit = null;
	private String tempChatFriendName = null;
	private int tempChatMaxFriendForInit = 0;

	/**
	 * Created when the object is built, but only registered with the upload manager between
	 * onResume and onPause, so upload status only refreshes the list while this screen is in
	 * front.
	 */
	private ObserverMain fileStatusChangedObserver = createFileStatusChangedObserver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any base-class step during creation already sees this
		// value rather than the field's default.
		chatType = 1;

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The silent icon is visible exactly when the message tone for this peer is switched off.
		viewSilentIco.setVisibility(!PreferencesToolkits.isChatMsgToneOpen(this, tempChatUIDForInit) ? View.VISIBLE : View.GONE);

		// Marks this peer's temp chat as the one in front. onPause clears it again with null.
		imc().setCurrentFrontTempChattingUserUID(tempChatUIDForInit);
		imc().getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

		// Resets this peer's alarm flag count to 0 each time the screen comes back to the front.
		imc().getAlarmsProvider().resetFlagNum(8, tempChatUIDForInit, 0, true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		imc().setCurrentFrontTempChattingUserUID(null);
		imc().getBigFileUploadManager().setFileStatusChangedObserver(null);

		if (sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here, not merely hidden as in onPause, because the activity is going away for
		// good.
		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();

		if (listAdapter != null)
			listAdapter.forParentDestraoy();

		// Detaches the message observer before the base teardown runs, so later list changes no
		// longer reach this destroyed screen's adapter.
		deInitToGuest(tempChatUIDForInit);

		super.onDestroy();
	}

	@Override
	protected void initDataFromIntent() {
		super.initDataFromIntent();

		// The parsed list is positional: index 0 is the peer uid, 1 the display name, 2 the
		// max-friend value used by the add-friend request. A different type at any index throws
		// ClassCastException here, and a null at index 2 fails on unboxing.
		final ArrayList data = IntentFactory.parseTempChatIntent(getIntent());
		tempChatUIDForInit = (String) data.get(0);
		tempChatFriendName = (String) data.get(1);
		tempChatMaxFriendForInit = (Integer) data.get(2);

		this.toId = tempChatUIDForInit;
		this.toName = tempChatFriendName;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Relies on initDataFromIntent having already set tempChatUIDForInit, because the adapter,
		// the image sender and initToGuest below all take that uid.
		super.initViews(savedInstanceState);

		// =========================================================
		this.setContentView(R.layout.temp_chatting_list_view);
		// =========================================================

		txtMsg = findViewById(R.id.temp_chatting_list_view_msgEdit);

		btnSendVoice = findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
		btnSend = findViewById(R.id.temp_chatting_list_view_sendBtn);
		btnOpenPlusFunctions = findViewById(R.id.temp_chatting_list_view_plusBtn);

		viewNickName = findViewById(R.id.temp_chatting_list_view_nickNameView);
		btnBack = findViewById(R.id.temp_chatting_list_view_backBtn);
		btnMore = findViewById(R.id.temp_chatting_list_view_seeMoreBtn);

		viewTitleHint = findViewById(R.id.temp_chatting_list_view_titleHintView);
		viewSilentIco = findViewById(R.id.temp_chatting_list_view_silentIconView);

		listView = findViewById(R.id.temp_chatting_list_view_listView);

		// Must run after listView is found, since the adapter is attached to it.
		initListViewAndAdapter();

		layoutChattingRoot = findViewById(R.id.chatting_list_view_rootLL);

		layoutbottomContent = findViewById(R.id.temp_chatting_list_view_bottomContentFL);

		menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, tempChatUIDForInit, Const.CHAT_TYPE_GUEST$CHAT);

		// The panel wrapper and the emoji board must both exist before initListeners, whose
		// handlers call hide() on each other's views.
		initChatFunctionsUI();
		initFaceUI();

		// Runs last because it fills viewNickName and loads messages into the adapter created
		// above.
		initToGuest();
	}

	@Override
	protected void initListeners() {
		// One listener opens the chat-info screen from the nickname, the title hint or the more
		// button, passing the name currently shown.
		final View.OnClickListener clickListener = v -> startActivity(IntentFactory.createChatInfoIntent(self(), tempChatUIDForInit, viewNickName.getText().toString()));
		viewNickName.setOnClickListener(clickListener);
		viewTitleHint.setOnClickListener(clickListener);
		btnMore.setOnClickListener(clickListener);

		btnSendVoice.setOnClickListener(v -> {
			// checkIsMyFriend returns true once the peer is in the roster and a prompt has been
			// shown; each send path then stops here.
			if (checkIsMyFriend())
				return;

			// The recorder dialog is only created inside the grant callback and is then reused for
			// later recordings, so it is built at most once per activity.
			PermissionManager.requestPermission_RECORD_AUDIO(self(), (observable, arg) -> {
				listAdapter.showLastItem();
				// 展示声音小波浪的UI之对话框实例
				if (sendVoiceDialog == null) {
					sendVoiceDialog = new SendVoiceDialog(self(), tempChatUIDForInit, Const.CHAT_TYPE_GUEST$CHAT);
				}
				sendVoiceDialog.show();
			}, null);
		});

		btnSend.setOnClickListener(v -> {
			if (checkIsMyFriend())
				return;

			// The text field is only cleared by the success observer, so if sending fails the text
			// stays for another try.
			sendPlainTextMessage((Observable observable, Object data) -> txtMsg.setText(""));
		});

		btnBack.setOnClickListener(v -> finish());

		View.OnClickListener addFriendBtnClickLisnter = v -> SendFriendReqUIWrapper.sendAddFriendRequestWidthDialog(self(), tempChatUIDForInit, tempChatFriendName, tempChatMaxFriendForInit);
		((Button) findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn)).setOnClickListener(addFriendBtnClickLisnter);

		initChatFunctionsLisnter();

		super.initListViewListenersImpl(this, listView, listAdapter);
	}

	/**
	 * Keeps an existing chattingDatas; a new empty list is made only on first use, and initToGuest
	 * later replaces it with the provider's list.
	 */
	private void initListViewAndAdapter() {
		// 初始化聊天数据的datas
		if (chattingDatas == null)
			chattingDatas = new ArrayListObservable<>();

		// The unread balloon's click scrolls to the newest message, which in turn resets the count
		// via onScrollToBottom.
		unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.temp_chatting_list_view_unreadBallonBtn) {
			@Override
			protected void fireOnClickBallon() {
				if (listAdapter != null)
					listAdapter.showLastItem();
			}
		};

		listAdapter = new TempChattingListAdapter(this, listView, tempChatUIDForInit);

		listView.setAdapter(listAdapter);
	}

	private void initFaceUI() {
		btnOpenFace = findViewById(R.id.temp_chatting_list_view_openFaceBtn);

		faceBoardView = findViewById(R.id.i_faceboard);
		faceBoardView.setInputEt(txtMsg);

		super.initFaceListenersImpl(this, faceBoardView, txtMsg);

		// The emoji board and the "more" panel share the bottom area, so showing faces hides the
		// panel. The button image swaps between keyboard and face to show which input a tap will
		// bring up.
		faceBoardView.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {

			@Override
			public void onShowFace() {
				tempMoreUIWrapper.hide();
				listAdapter.showLastItem();
				btnOpenFace.setBackgroundResource(R.drawable.chat_keyboard_btn);
			}

			@Override
			public void onHideFace() {
				listAdapter.showLastItem();
				// 设置具有两个状态态的图片按钮，点一下切换成另一个
				btnOpenFace.setBackgroundResource(R.drawable.chat_face_btn);
			}
		});

		btnOpenFace.setOnClickListener(faceBoardView.getFunctionBtnListener(1));
	}

	private void initChatFunctionsUI() {
		this.tempMoreUIWrapper = new TMoreUIWrapperX(this, layoutbottomContent) {
			@Override
			protected void fireChatFunctionsAction(int actionId) {
				if (checkIsMyFriend())
					return;

				// Each branch launches its picker or screen and then hides the panel. The request
				// codes used here (1006, 1011, 1013) are the ones onActivityResult dispatches on,
				// so they must stay in step with it. An unknown id does nothing.
				switch (actionId) {
					case TMoreUIWrapperX.MORE_ACTION_ID_IMAGE:
					{
						menuWindowForSendPic.doChoosePhoto();
						hide();
						break;
					}
					case TMoreUIWrapperX.MORE_ACTION_ID_PHOTO:
					{
						menuWindowForSendPic.doTakePhoto();
						hide();
						break;
					}
					case TMoreUIWrapperX.MORE_ACTION_ID_FILE:
					{
						SendFileHelper.openFileChooser(self());
						hide();
						break;
					}
					case TMoreUIWrapperX.MORE_ACTION_ID_SHORTVIDEO:
					{
						// 拍摄短视频同时需要相机和麦克风权限
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(self(), (observable, arg) -> {
							ActivityCompat.startActivityForResult(self(), IntentFactory.createShortVideoRecordActivityIntent(self()), 1006, null);
						}, null);

						// hide() runs straight away, before the permission result, so the panel
						// closes even when access is denied.
						hide();
						break;
					}
					case TMoreUIWrapperX.MORE_ACTION_ID_CONTACT: {
						final Intent intent = IntentFactory.createUserChooseActivityIntent(TempChattingActivity.this, 0,
								Const.CHAT_TYPE_GUEST$CHAT, tempChatUIDForInit);
						ActivityCompat.startActivityForResult(self(), intent, 1011, null);
						hide();
						break;
					}
					case TMoreUIWrapperX.MORE_ACTION_ID_LOCATION: {
						Intent intent = IntentFactory.createGetLocationActivityIntent(TempChattingActivity.this);
						ActivityCompat.startActivityForResult(self(), intent, 1013, null);
						hide();
						break;
					}
					default: {
						break;
					}
				}
			}
		};
	}

	private void initChatFunctionsLisnter() {
		// "可 展开/收起 的区域" 开启/关闭 按钮事件
		btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确保输入法隐藏哦，否则会带来不是自己所期望的问题 —— 否则
				// 点击功能按钮图标时，输入法界面就没被收起哦。
				ToolKits.hideInputMethod(self(), txtMsg);
				// 更多功能界面和表情界面不共存
				faceBoardView.hideLayout();

				// 更多功能界面未显示时，延迟50毫秒后再切换
				if (!tempMoreUIWrapper.isShowing())
					layoutbottomContent.postDelayed(this::switchBottomContent, 50);
				else
					switchBottomContent();
			}

			private void switchBottomContent() {
				tempMoreUIWrapper.auto();
				listAdapter.showLastItem();
			}
		});

		txtMsg.setOnClickListener(v -> {
			// 让键盘出来的时候listview尽快滚动到底部
			listAdapter.showLastItem();
			// 更多功能界面和表情界面也不共存
			faceBoardView.hideLayout();
			tempMoreUIWrapper.hide();
		});

		txtMsg.setOnFocusChangeListener((v, hasFocus) -> {
			// 确保只有在当编辑框获得焦点时才会触发哦
			if (hasFocus) {
				faceBoardView.hideLayout();
				tempMoreUIWrapper.hide();
			}
		});

		// All three callbacks run the same check. beforeTextChanged still sees the old text, so
		// the call in afterTextChanged decides the final state. For example, deleting the last
		// character shows the plus button and hides send.
		txtMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void afterTextChanged(Editable s) {
				autoSwitchSendAndPlusBtn();
			}

			// Non-empty text shows only the send button; empty text shows only the plus button.
			// The two are never visible together.
			private void autoSwitchSendAndPlusBtn() {
				String s = txtMsg.getText().toString();
				if (s != null && s.length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});

		// 点击空白区域关闭软键盘
		listView.setOnTouchListener((v, event) -> {
			// Any down, up or move on the list closes the keyboard, the panel and the emoji board.
			// Returning false leaves the event unconsumed, so the list still scrolls and handles
			// item clicks.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
				{
					ToolKits.hideInputMethod(this, txtMsg);
					tempMoreUIWrapper.hide();
					faceBoardView.hideLayout();
					break;
				}
			}

			return false;
		});
	}

	private void initToGuest() {
		viewNickName.setText(tempChatFriendName);

		// The observer is created before it is added, and the same instance is kept in
		// chattingDatasObserver so that deInitToGuest can remove exactly this one.
		chattingDatasObserver = createChattingDatasObserver();
		chattingDatas = imc().getMessagesProvider().getMessages(this, tempChatUIDForInit);

		chattingDatas.addObserver(chattingDatasObserver);

		listAdapter.setListData(chattingDatas.getDataList());
		listAdapter.notifyDataSetChanged();

		// If doHighlightOnceMessage reports that it handled a message to highlight, that position
		// is kept; otherwise the list jumps to the newest message.
		if (!doHighlightOnceMessage(listView))
			listAdapter.showLastItem();
	}

	private ObserverMain createChattingDatasObserver() {
		return new ObserverMain() {
			@Override
			public void updateInMain(Observable observable, Object data) {
				listAdapter.notifyDataSetChanged();

				if (data != null) {
					final ArrayListObservable.UpdateDataToObserver ut = (ArrayListObservable.UpdateDataToObserver) data;
					if (ut.getExtraData() != null && ((Message) ut.getExtraData()).isOutgoing()) {
						if (listAdapter != null)
							listAdapter.showLastItem();
					} else {
						// 如果列表最后一个item没显示，说明不在最底部，这时应该提示“有新消息”
						if (!listAdapter.isLastItemVisible()) {
							// Only add updates raise the unread count; other update types just
							// refresh the list.
							if (ut != null && ut.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
								if (unreadMessageBallonWrapper != null)
									unreadMessageBallonWrapper.addUnreadCount(1);
							}
						}
						// 如果列表最后一个item是显示状态的
						else {
							// 滚动到最底部
							if (listAdapter != null)
								listAdapter.showLastItem();
						}
					}
				}
			}
		};
	}

	private ObserverMain createFileStatusChangedObserver() {
		return new ObserverMain() {
			@Override
			public void updateInMain(Observable observable, Object data) {
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	@SuppressWarnings("unchecked")
	private void deInitToGuest(String tempChatUIDForInit) {
		// Fetches this peer's list from the provider again and removes the observer registered in
		// initToGuest. Nothing is removed if either the list or the observer is null, for example
		// when initToGuest never ran.
		chattingDatas = imc().getMessagesProvider().getMessages(this, tempChatUIDForInit);

		if (chattingDatas != null && chattingDatasObserver != null)
			chattingDatas.removeObserver(chattingDatasObserver);
	}

	/**
	 * 发送文本消息。
	 */
	protected void sendPlainTextMessage(Observer sucessObs) {
		// Sends whatever the field holds, including an empty string, since no length check is made
		// here.
		final String message = txtMsg.getText().toString();
		sendPlainTextMessage(message, sucessObs);
	}

	/**
	 * 发送文本消息。
	 *
	 * @param message 文本消息明文
	 */
	public void sendPlainTextMessage(String message, Observer sucessObs) {
		TMessageHelper.sendPlainTextMessageAsync(this, tempChatUIDForInit, tempChatFriendName, message, sucessObs);
	}

	/**
	 * The name is the reverse of the result: true means the peer is already a friend. In that case
	 * the keyboard is hidden and a confirmation is shown whose accept action opens the normal chat
	 * and finishes this screen. Callers then return without sending.
	 */
	private boolean checkIsMyFriend() {
		// 点对对的发送时，如果检测到对方已经是自己的好友，提示用户
		if (isMyFriend()) {
			ToolKits.hideInputMethod(self(), txtMsg);

			WidgetUtils.areYouSure(this, MessageFormat.format($$(R.string.temp_chat_has_already_be_friend_confirm), tempChatFriendName),
					$$(R.string.temp_chat_has_already_be_friend_confirm_title), obj -> {
						gotoFriendChatting();
						finish();
					}, null);

			return true;
		}

		return false;
	}

	private boolean isMyFriend() {
		// Friendship is judged only by whether the uid is in the roster provider.
		return imc().getFriendsListProvider().isUserInRoster2(tempChatUIDForInit);
	}

	private void gotoFriendChatting() {
		startActivity(IntentFactory.createChatIntent(this, tempChatUIDForInit));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Routes each result by request code: 1001 and 1002 to the image sender, 1004 to the file
		// helper, and 1006, 1011 and 1013 to the base-class handlers for short video, contact card
		// and location. Any other code gets only the super call.
		if (requestCode == 1001 || requestCode == 1002) {
			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1004) {
			SendFileHelper.onParantActivityResult(this, requestCode, resultCode, data, Const.CHAT_TYPE_GUEST$CHAT, tempChatUIDForInit, tempChatFriendName);
		} else if (requestCode == 1006) {
			super.onActivityResult_shortVideoRecordComplete(data);
		} else if (requestCode == 1011) {
			onActivityResult_contactSelectedComplete(this, listAdapter, data);
		} else if (requestCode == 1013) {
			super.onActivityResult_locationSelectedComplete(this, data);
		}
	}

	@Override
	protected void notifyListDataSetChanged() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 临时会话聊天消息列表的适配器。
	 */
	private class TempChattingListAdapter extends AbstractChattingListAdapter {
		public TempChattingListAdapter(Activity context, ListView theListViewBtContact, String tempChatUIDForInit) {
			super(context, theListViewBtContact, tempChatUIDForInit, true);
		}

		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isOutgoing, String imageOrVoiceFileName, String fingerPring) {
			// Only outgoing messages are sent. Type 1 goes out as an image and type 2 as voice;
			// any other type, or an incoming message, does nothing.
			if (isOutgoing)
				if (msgType == 1)
					TMessageHelper.sendImageMessageAsync((Activity) context, tempChatUIDForInit, tempChatFriendName, imageOrVoiceFileName, fingerPring, null);
				else if (msgType == 2)
					TMessageHelper.sendVoiceMessageAsync((Activity) context, tempChatUIDForInit, tempChatFriendName, imageOrVoiceFileName, fingerPring, null);
		}

		@Override
		protected ArrayListObservable<Message> getChattingDatas() {
			// Returns the activity's current field, so the adapter sees the provider's list once
			// initToGuest has replaced the initial empty one.
			return chattingDatas;
		}

		@Override
		protected void onScrollToBottom() {
			// Reaching the bottom means every new message has been seen, so the unread balloon
			// count is cleared.
			if (unreadMessageBallonWrapper != null)
				unreadMessageBallonWrapper.resetUnreadCount();
		}

		@Override
		protected void reSendImpl(Message entity) {
			TReSendHelper.reSend((Activity) context, entity, tempChatUIDForInit, tempChatFriendName);
		}
	}

}
