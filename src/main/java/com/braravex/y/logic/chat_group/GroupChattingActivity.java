/*
 * Runs one chat screen that serves both a single group chat and the world channel, with
 * isWorldChat() choosing which title-bar controls and unread counters apply. The group id and name
 * come from the launching intent, and the group's observable message list is fetched from the
 * groups-messages provider. An observer on that list drives the inner list adapter and the
 * unread-message balloon. Sending is done through the bottom bar: text, voice, a face board and a
 * more-functions panel, with text and voice gated by a per-group speech-prohibition checker.
 * initViews must build the list adapter before initToGroup attaches data, and onDestroy removes
 * the observers that were registered.
 */
package com.braravex.y.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.logic.chat_group.impl.GroupChattingMoreUIWrapperX;
import com.braravex.y.logic.chat_group.impl.ProhibitSpeechCheckerProvider;
import com.braravex.y.logic.chat_group.utils.GMessageHelper;
import com.braravex.y.logic.chat_group.utils.GReSendHelper;
import com.braravex.y.logic.chat_root.AbstractChattingActivity;
import com.braravex.y.logic.chat_root.AbstractChattingListAdapter;
import com.braravex.y.logic.chat_root.face.FaceBoardView;
import com.braravex.y.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.braravex.y.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.chat_root.sendfile.SendFileHelper;
import com.braravex.y.logic.chat_root.sendimg.SendImageWrapper;
import com.braravex.y.logic.chat_root.sendvoice.SendVoiceDialog;
import com.braravex.y.network.http.async.QueryGroupInfo;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 群组聊天界面的实现（群聊和世界频道聊天共用本类）。
 *
 * 两者的差异化处理主要通过判断<pre>isWorldChat()</pre>的值来进行。
 */
public class GroupChattingActivity extends AbstractChattingActivity
{
	// intent中传过来的群信息
	private String gidFromIntent = null;
	/**
	 * Starts as the name from the intent; onResume replaces it with the cached group name whenever
	 * the group is found, and refreshTitle shows it.
	 */
	private String gnameFromIntent = null;
	// 用于控制消息对话框中在文本消息气泡上方显示用户昵称的布尔变量
	private boolean isShowUserNick = true;

	/** title bar 上的返回按钮 */
	private Button btnBack = null;
	/** title bar 上的标题 */
	private TextView viewTitle;
	/** title bar 上的静音图标 */
	private ImageView viewSilentIco;
	/** 世界频道的用户提示容器 */
	private ViewGroup layoutUserHint = null;
	/** 世界频道静音开关的容器 */
	private ViewGroup layoutSilence = null;
	/** 世界频道静音开关 */
	private CheckBox btnSilence = null;
    /** 群资料查看按钮的容器 */
	private ViewGroup layoutViewGroupInfo = null;
	/** 群资料查看按钮 */
	private Button btnViewGroupInfo = null;
	
	/**
	 * Counts incoming messages added while the list is not scrolled to the bottom; the adapter's
	 * onScrollToBottom resets it, and tapping it scrolls to the last item.
	 */
	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

    // groupchat_chatting_list_view.xml中以下控件的引用
	private LinearLayout layoutChattingRoot = null;
	/**
	 * Visible only while speech is prohibited, showing the remaining seconds that the prohibition
	 * observer pushes; tapping it repeats the prohibition toast.
	 */
	private TextView viewProhibit;
	private ListView listView;
	private EditText txtMsg;

	private Button btnSend;
	private Button btnOpenFace;
	private Button btnSendVoice;
	private Button btnOpenPlusFunctions;
	private FaceBoardView faceBoardView;

	/**
	 * Host frame for the more-functions panel; it must be looked up before initChatFunctionsUI
	 * passes it to the wrapper.
	 */
	private FrameLayout layoutbottomContent;
	/**
	 * Created in initChatFunctionsUI and used without null checks by the input, face board and
	 * list-touch listeners, so it must exist before initListeners runs.
	 */
	private AbstractMoreUIWrapper bbsMoreUIWrapper;

	private SendImageWrapper menuWindowForSendPic = null;
	/** 此对象负责语音的发送处理 */
	private SendVoiceDialog sendVoiceDialog = null;

	/**
	 * Returned to the adapter through getChattingDatas. It first holds an empty placeholder so the
	 * adapter's range checks have a list, and initToGroup then swaps in the provider's list for
	 * this group.
	 */
	private ArrayListObservable<Message> chattingDatas = null;
	
	/**
	 * Kept in a field so that deInitToGroup can detach the same instance it attached.
	 */
	private ObserverMain chattingDatasObserver = null;
	private ObserverMain fileStatusChangedObserver = null; 
	
	/** 专门处理聊天信息展示adapter */
	private GroupChattingListAdapter listAdapter;
	
	/**
	 * The file-status observer is built at construction so it is ready for onResume to register;
	 * it reads listAdapter only when it fires.
	 */
	public GroupChattingActivity()
	{
		this.fileStatusChangedObserver = createFileStatusChangedObserver();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 此处必须先设定，下面代码中会用到
		this.chatType = 2;
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initDataFromIntent()
	{
		// parseBBSChatIntent yields the group id at index 0 and the name at index 1; both are also
		// copied into the inherited toId and toName fields.
		super.initDataFromIntent();
		ArrayList<String> dataFromIntent = IntentFactory.parseBBSChatIntent(getIntent());
    	this.gidFromIntent = dataFromIntent.get(0);
    	this.gnameFromIntent = dataFromIntent.get(1);
		this.toId = this.gidFromIntent;
		this.toName = this.gnameFromIntent;
	}

	@Override
    protected void onResume()
	{
		super.onResume();

		// Re-read on every resume so a change made on another screen takes effect, and the adapter
		// is redrawn only when the value actually differs.
		boolean _isShowUserNickNew = PreferencesToolkits.isGroupShowNick(this, this.gidFromIntent);
		if(_isShowUserNickNew != this.isShowUserNick)
		{
			this.isShowUserNick = _isShowUserNickNew;
			this.listAdapter.notifyDataSetChanged();
		}
		
		// The mute icon appears exactly when the message tone for this group is switched off.
		viewSilentIco.setVisibility(PreferencesToolkits.isChatMsgToneOpen(this, gidFromIntent)?View.GONE:View.VISIBLE);

		// 设置前台聊天界面标识
		this.imc().setCurrentFrontGroupChattingGroupID(gidFromIntent);
		// 给"文件助手"模块注册"文件状态改变"监听器（可用于更新聊天界面上的文件发送进度）
		this.imc().getBigFileUploadManager().setFileStatusChangedObserver(this.fileStatusChangedObserver);
		
		// 标记BBS栏目消息数据为已读状态
		if(isWorldChat())
		{
			this.imc().getAlarmsProvider().getBBSAlarmData().resetFlagNum(true);
		}
		// 标记群消息列表数据为已读状态
		else
		{
			this.imc().getAlarmsProvider().resetFlagNum(9, gidFromIntent, 0, true);
			
			// When the group is in the cache, its current name replaces the intent name; when it
			// is not cached, the intent name stays on the title.
			GroupEntity g = this.imc().getGroupsProvider().getGroupInfoByGid(this.gidFromIntent);
			if(g != null)
			{
				this.gnameFromIntent = g.getG_name();
				this.refreshTitle();
			}
		}
	}

	@Override
    protected void onPause()
	{
		// Undoes what onResume registered, so the front-group marker and the file-status observer
		// are held only while this screen is in the foreground; an open voice dialog is hidden
		// too.
		super.onPause();
		
		// 取消前台聊天界面标识
		this.imc().setCurrentFrontGroupChattingGroupID(null);
		// 取消"文件助手"模块中注册的"文件状态改变"监听器
		this.imc().getBigFileUploadManager().setFileStatusChangedObserver(null);

		if (sendVoiceDialog != null) {
			sendVoiceDialog.hide();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Teardown order is dialog, adapter, message-list observer, then prohibition observer. The
		// checker comes from a shared provider keyed by group id, so its observer is cleared to
		// stop it calling into this destroyed activity.
		if(sendVoiceDialog!=null)sendVoiceDialog.dismiss();

		if (listAdapter!=null){
			listAdapter.forParentDestraoy();
		}
		// Fetches the list again from the provider by group id rather than trusting the field,
		// then removes the observer that initToGroup attached.
		deInitToGroup(gidFromIntent);
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver(null);

		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// 调用父类的方法
		super.initViews(savedInstanceState);
		// 加载界面布局
		setContentView(R.layout.groupchat_chatting_list_view);
		
		// title bar上的控件初始化
		this.viewTitle = (TextView)findViewById(R.id.multi_chatting_list_view_titileView);
		this.viewSilentIco = (ImageView)findViewById(R.id.multi_chatting_list_view_silentIconView);
		// bottom上的控件初始化
		this.txtMsg = (EditText)findViewById(R.id.multi_chatting_list_view_msgEdit);
		this.btnSendVoice = (Button) this.findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);
		this.btnSend = (Button) this.findViewById(R.id.multi_chatting_list_view_sendBtn);
		this.btnOpenPlusFunctions = (Button) this.findViewById(R.id.multi_chatting_list_view_plusBtn);
		this.btnBack = (Button)this.findViewById(R.id.multi_chatting_list_view_backBtn);
		this.viewProhibit = (TextView) this.findViewById(R.id.multi_chatting_list_view_prohibitText);
		this.layoutUserHint = (ViewGroup) this.findViewById(R.id.multi_chatting_list_view_userHintForBBS);

		this.layoutSilence = (ViewGroup) this.findViewById(R.id.multi_chatting_list_view_silenceLayout);
		this.btnSilence = (CheckBox) this.findViewById(R.id.multi_chatting_list_view_silenceBtn);

		this.layoutViewGroupInfo = (ViewGroup)this.findViewById(R.id.widget_title_viewGroupInfoLayout);
		this.btnViewGroupInfo = (Button)this.findViewById(R.id.widget_title_right_viewGroupInfoBtn);


		/****** 显示样式 ******/
		if(isWorldChat()){
			// The world channel shows the silence switch and the user hint and hides the
			// group-info button. A group chat does the reverse and also writes its name into the
			// title.
			layoutSilence.setVisibility(View.VISIBLE);
			layoutViewGroupInfo.setVisibility(View.GONE);

			layoutUserHint.setVisibility(View.VISIBLE);
		}else {
			layoutSilence.setVisibility(View.GONE);
			layoutViewGroupInfo.setVisibility(View.VISIBLE);

			layoutUserHint.setVisibility(View.GONE);

			refreshTitle();
		}
		
		// 消息列表相关的初始化
		this.listView = (ListView)findViewById(R.id.multi_chatting_list_view_listView);
		// The list view has to be found first because the adapter is bound to it here, and
		// initToGroup further down depends on listAdapter already existing.
		this.initListViewAndAdapter();// 此方法中会设定 this.listAdapter
		this.layoutChattingRoot = (LinearLayout) this.findViewById(R.id.multi_chatting_list_view_rootLL);
		this.layoutbottomContent = (FrameLayout)this.findViewById(R.id.multi_chatting_list_view_bottomContentFL);
	
    	// 发送图片窗口的初始化
		this.menuWindowForSendPic = new SendImageWrapper(this
				, this.layoutChattingRoot, gidFromIntent
				, Const.CHAT_TYPE_GROUP$CHAT);

		// 底部更多功能面板的初始化
		this.initChatFunctionsUI();
		// 表情界面相关的初始化
		this.initFaceUI();
		// 群消息数据的初始化
		this.initToGroup();
		
		// Runs after viewProhibit is found, because the observer it registers writes to that view.
		this.initProhibitSpeechChecker();
	}

    @Override
    protected void initListeners()
    {
		// When speech is allowed, the voice dialog opens only after record-audio permission is
		// granted. It is created once, bound to this group, and reused on later taps.
		this.btnSendVoice.setOnClickListener((view) -> {
			    //判断是否被禁言
				if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
					PermissionManager.requestPermission_RECORD_AUDIO(this, (o, arg) -> {
						listAdapter.showLastItem();
						if (sendVoiceDialog == null) {
							sendVoiceDialog = new SendVoiceDialog(this, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);
						}
						sendVoiceDialog.show();
					}, null);
				} else {
					hintForProhibit();
				}

			}
		);
		//发送图文
		this.btnSend.setOnClickListener( (view) -> {
			//判断是否被禁言
			if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
				// The success callback clears the input and calls updateForSend on this group's
				// checker, so each successful text send is reported to the prohibition mechanism.
				sendPlainTextMessage(new ObserverMain() {
					@Override
					public void updateInMain(Observable observable, Object data) {
						txtMsg.setText("");
						ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).updateForSend();
					}
				});
			} else {
				hintForProhibit();
			}
		});
		//禁言
		this.viewProhibit.setOnClickListener((view) -> {
				hintForProhibit();
		});
    	this.btnBack.setOnClickListener( (view) -> finish());

    	if(isWorldChat())
    	{
    		// Checked means silent: the world-channel tone preference, stored under id "-1", is
    		// set to off, and the switch background and gravity move to the "on" side; unchecking
    		// reverses all of this.
    		btnSilence.setOnCheckedChangeListener((button, isChecked) -> {
					if (isChecked) {
						PreferencesToolkits.setChatMsgToneOpen(self(), false, "-1");
						btnSilence.setBackgroundResource(R.drawable.multi_chatting_list_view_silence_on);
						btnSilence.setGravity(Gravity.RIGHT | Gravity.CENTER);

						WidgetUtils.showToast(self(), "世界频道静音模式已开启！", WidgetUtils.ToastType.OK);
					}else {
						PreferencesToolkits.setChatMsgToneOpen(self(), true, "-1");
						btnSilence.setBackgroundResource(R.drawable.multi_chatting_list_view_silence_off);
						btnSilence.setGravity(Gravity.LEFT | Gravity.CENTER);

						WidgetUtils.showToast(self(), "世界频道静音模式已关闭！", WidgetUtils.ToastType.OK);
					}
				});
    		// The switch is synced from the stored preference after the listener is attached. If
    		// this differs from the layout's initial state, the listener fires, rewrites the same
    		// preference and shows its toast.
    		this.btnSilence.setChecked(!PreferencesToolkits.isChatMsgToneOpen(this, "-1"));
    	}
    	else
    	{
	    	// “查看群资料”按钮的监听器（仅群聊天时才有此按钮）
	    	this.btnViewGroupInfo.setOnClickListener( (view) -> QueryGroupInfo.gotoWatchGroupInfo(self(), gidFromIntent, null) );
    	}
    	
    	initChatFunctionsLisnter();

    	// 设定消息列表上的常规事件
    	this.initListViewListenersImpl(this, this.listView, this.listAdapter);
    }
    
    /**
     * Keeps any existing list, otherwise installs an empty placeholder, then builds the unread
     * balloon and the adapter and binds the adapter to the list view.
     */
    private void initListViewAndAdapter()
    {
    	if(this.chattingDatas == null)
    		this.chattingDatas = new ArrayListObservable<Message>();
    	
    	// 未读消息气泡wrapper初始化
		this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.multi_chatting_list_view_unreadBallonBtn)
		{
			@Override
			protected void fireOnClickBallon()
			{
				if(listAdapter != null)	
					listAdapter.showLastItem();
			}
		};
    	
    	this.listAdapter = new GroupChattingListAdapter(this, this.listView);
    	this.listView.setAdapter(listAdapter);
    }
    
    private void initFaceUI()
    {
		// The face board types into txtMsg. Showing it hides the more panel, scrolls to the newest
		// message and switches the button to a keyboard icon; hiding it restores the face icon.
		this.btnOpenFace = (Button) this.findViewById(R.id.multi_chatting_list_view_openFaceBtn);
    	this.faceBoardView = (FaceBoardView)findViewById(R.id.i_faceboard);
    	this.faceBoardView.setInputEt(txtMsg);
    	// 设定表情窗口上的事件
    	this.initFaceListenersImpl(this, this.faceBoardView, this.txtMsg);
    	faceBoardView.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {
			@Override
			public void onShowFace() {
				bbsMoreUIWrapper.hide();
				listAdapter.showLastItem();
				btnOpenFace.setBackgroundResource(R.drawable.bbs_chatting_keyboard_btn);
			}
			@Override
			public void onHideFace() {
				listAdapter.showLastItem();
				btnOpenFace.setBackgroundResource(R.drawable.bbs_chatting_face_btn);
			}
		});
		// 打开表情界面按钮事件
    	this.btnOpenFace.setOnClickListener(this.faceBoardView.getFunctionBtnListener(1));
	}

	/**
	 * Function indices 1 to 6 open the album, camera, file chooser, short-video recorder, contact
	 * picker and location picker. The request codes 1006, 1011 and 1013 are the ones handled in
	 * onActivityResult. Every case closes the panel straight away.
	 */
	private void initChatFunctionsUI(){
		// 关联底层界面
		this.bbsMoreUIWrapper = new GroupChattingMoreUIWrapperX(this, GroupChattingActivity.this.layoutbottomContent) {
			@Override
			protected void fireChatFunctionsAction(int functionIndex) {
				switch (functionIndex){
					case 1:
						// 打开相册
						GroupChattingActivity.this.menuWindowForSendPic.doChoosePhoto();
						this.hide();
						break;
					case 2:
						// 打开相机
						GroupChattingActivity.this.menuWindowForSendPic.doTakePhoto();
						this.hide();
						break;
					case 3:
						// 发送文件（打开文件选择对话框）
						SendFileHelper.openFileChooser(GroupChattingActivity.this);
						this.hide();
						break;
					case 4:
						// The panel is hidden right after the permission request is made, without
						// waiting for the grant callback that starts the recorder.
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(GroupChattingActivity.this
								, (o, arg) -> {
									// 打开短视频录制页面
									ActivityCompat.startActivityForResult(GroupChattingActivity.this.self(),
											IntentFactory.createShortVideoRecordActivityIntent(GroupChattingActivity.this.self()), 1006, null);
								}, null);
						this.hide();
						break;
					case 5:
						// 打开联系人分享选择页面
						Intent i = IntentFactory.createUserChooseActivityIntent(GroupChattingActivity.this.self()
								, 0, Const.CHAT_TYPE_GROUP$CHAT, GroupChattingActivity.this.gidFromIntent);
						ActivityCompat.startActivityForResult(GroupChattingActivity.this.self(), i, 1011, null);
						this.hide();
						break;
					case 6:
						// 打开地理位置分享页面
						Intent iLoc = IntentFactory.createGetLocationActivityIntent(GroupChattingActivity.this.self());
						ActivityCompat.startActivityForResult(GroupChattingActivity.this.self(), iLoc, 1013, null);
				        this.hide();
						break;
				}
			}

			@Override
			protected boolean isForBBS() {
				// In world-channel mode the panel is told it is serving the BBS layout.
				return GroupChattingActivity.this.isWorldChat();
			}
		};
	}

	private void initChatFunctionsLisnter(){
		this.btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 强制隐藏掉纯文本输入时的输入法
				ToolKits.hideInputMethod(self(), txtMsg);
				// Hides the keyboard and the face board before toggling. When the panel is closed,
				// opening it waits 50 ms; when it is already open, it toggles at once.
				faceBoardView.hideLayout();

				if(!bbsMoreUIWrapper.isShowing()) {
					// 延时50ms再切换底部面板
					layoutbottomContent.postDelayed(()->{
						switchBottomContent();},50);
				}else {
					switchBottomContent();
				}
			}

			private void switchBottomContent() {
				bbsMoreUIWrapper.auto();
				listAdapter.showLastItem();
			}
		});

		// Tapping the input scrolls to the newest message and closes both panels; gaining focus
		// closes them as well.
		this.txtMsg.setOnClickListener((view) -> {
			listAdapter.showLastItem();
			faceBoardView.hideLayout();
			bbsMoreUIWrapper.hide();
		});
		this.txtMsg.setOnFocusChangeListener((view, focus) -> {
			if(focus) {
				faceBoardView.hideLayout();
				bbsMoreUIWrapper.hide();
			}
		});
		// All three callbacks re-evaluate the buttons, so the final state follows the text after
		// the edit. For example, typing "a" shows Send and hides "+", and clearing the text
		// reverses that.
		this.txtMsg.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				autoSwitchSendAndPlusBtn();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				autoSwitchSendAndPlusBtn();
			}
			@Override
			public void afterTextChanged(Editable s) {

				autoSwitchSendAndPlusBtn();
			}

			//根据输入内容动态切换"+"号功能按钮和"发送"按钮的显示
			private void autoSwitchSendAndPlusBtn(){
				String text = txtMsg.getText().toString();
				if(text == null || text.length() <= 0){
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
				else{
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				}
			}
		});

		// Any down, move or up touch on the list hides the keyboard and both panels. Returning
		// false leaves scrolling and item clicks to the list itself.
		this.listView.setOnTouchListener((view, motionev) -> {
			switch (motionev.getAction()){
				case MotionEvent.ACTION_DOWN:
					ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
					bbsMoreUIWrapper.hide();
					faceBoardView.hideLayout();
					break;
				case MotionEvent.ACTION_UP:
					ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
					bbsMoreUIWrapper.hide();
					faceBoardView.hideLayout();
					break;
				case MotionEvent.ACTION_MOVE:
					ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
					bbsMoreUIWrapper.hide();
					faceBoardView.hideLayout();
					break;
			}
			return false;
		});
	}

	/**
	 * 初始化当前群的禁言机制
	 */
	private void initProhibitSpeechChecker() {

		// Data is expected to be an int pair; anything else is ignored. A pair with code 0 shows
		// the view with a fixed "30", code 1 hides it and shows a toast, and code 2 shows the
		// seconds in the second slot, so {2, 12} displays "12".
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver((obj, data) -> {
			int[] prohibitChanges = (int[]) data;
			if (prohibitChanges != null && prohibitChanges.length == 2) {
				if (prohibitChanges[0] == 0) {//禁言发生变化
					viewProhibit.setVisibility(View.VISIBLE);
					viewProhibit.setText(String.valueOf(30));
				} else if (prohibitChanges[0] == 1) {//禁言时间到
					viewProhibit.setVisibility((View.GONE));
					WidgetUtils.showToast( this, "发言限制已经解除，请勿继续刷屏哦！", WidgetUtils.ToastType.OK);
				} else if (prohibitChanges[0] == 2) {//倒计时更新
					if(viewProhibit.getVisibility()!= View.VISIBLE){
						viewProhibit.setVisibility(View.VISIBLE);
					}
					viewProhibit.setText(String.valueOf(prohibitChanges[1]));
				}
			}
		});
	}

	/**
	 * Order matters: the observer is created, the provider's list for this group is fetched and
	 * observed, and the adapter receives its backing list. Then the screen either highlights a
	 * requested message or scrolls to the newest one.
	 */
	private void initToGroup(){
		this.chattingDatasObserver = createChattingDatasObserver();

		// This replaces the placeholder, and the adapter reads this same object through
		// getChattingDatas.
		this.chattingDatas = this.imc().getGroupsMessagesProvider().getMessages(this, this.gidFromIntent);
		this.chattingDatas.addObserver( this.chattingDatasObserver );
		this.listAdapter.setListData(this.chattingDatas.getDataList());
		listAdapter.notifyDataSetChanged();
		// 高亮显示指定消息，否则直接滚动到最新消息位置
		if(!doHighlightOnceMessage(listView))
			listAdapter.showLastItem();
	}

	private void deInitToGroup(String gidForInit) {
		this.chattingDatas = this.imc().getGroupsMessagesProvider().getMessages(this, gidForInit);
		if(this.chattingDatas != null && this.chattingDatasObserver != null)
			this.chattingDatas.removeObserver(this.chattingDatasObserver);
	}

	/**
	 * A null payload only refreshes the list. A message sent by this user always scrolls to the
	 * bottom. Any other update scrolls only if the last item is already visible. Otherwise each
	 * add increments the balloon, so two incoming messages arriving while history is being read
	 * make the count 2.
	 */
	private ObserverMain createChattingDatasObserver(){
		return new ObserverMain()
		{
			@Override
			public void updateInMain(Observable observable, Object data)
			{
				// 更新消息列表
				listAdapter.notifyDataSetChanged();
				// 如果消息列表底部可见说明用户正在浏览最新消息，此时应该显示用户最新的消息
				// 否则有可能用户正在阅读历史消息，此时不应该自动滚动到底部
				if(data != null)
				{
					// The payload is cast to ArrayListObservable's update record to read the
					// update type and the message carried as extra data.
					ArrayListObservable.UpdateDataToObserver dataO = (ArrayListObservable.UpdateDataToObserver)data;
					// 当自己发送消息时，强制滚动消息列表到底部
					if(dataO.getExtraData() != null && ((Message)dataO.getExtraData()).isOutgoing())
					{
						if(listAdapter != null)
							listAdapter.showLastItem();
					}
					else
					{
						if(!listAdapter.isLastItemVisible())
						{
							// 当添加时，如果当前没在显示最新的消息，则增加未读气泡计数
							if(dataO != null
								&& dataO.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add)
							{
								if(unreadMessageBallonWrapper != null)
									unreadMessageBallonWrapper.addUnreadCount(1);
							}
						}
						else
						{
							if(listAdapter != null)
								listAdapter.showLastItem();
						}	
					}
				}
			}
		};
	}
	
	/**
	 * Redraws the whole list on each file-status change so that send progress shown in the message
	 * bubbles updates.
	 */
	private ObserverMain createFileStatusChangedObserver()
    {
    	return new ObserverMain()
		{
			@Override
			protected void updateInMain(Observable o, Object arg)
			{	
				listAdapter.notifyDataSetChanged();
			}
		};
    }

	/**
	 * 发送普通的"聊天"文本消息。
	 *
	 * @param sucessObs 成功发送后要执行的广播监听器 
	 */
	protected void sendPlainTextMessage(ObserverMain sucessObs)
	{
		// Sends the current contents of the input box; clearing it is left to the caller's success
		// callback.
		sendPlainTextMessage(this.txtMsg.getText().toString(), sucessObs);
	}

	/**
	 * 发送普通的"聊天"文本消息。
	 * 
	 * @param message 要发送的信息文本内容
	 * @param sucessObs 成功发送后要执行的广播监听器 
	 */
	public void sendPlainTextMessage(String message, ObserverMain sucessObs)
	{
		// Sending is asynchronous and addressed by group id; sucessObs is passed through to the
		// helper.
		GMessageHelper.sendPlainTextMessageAsync(this, this.gidFromIntent, message, sucessObs);
	}

	@Override
	public  void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Codes 1001 and 1002 go to the image wrapper and 1004 to the file helper. Code 1007
		// finishes this screen when the result is 2001 or 2002. The remaining codes match the
		// launches made from the more panel.
		if(requestCode == 1001
				|| requestCode  == 1002)
		{
			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
		}
		else if(requestCode == 1004)
		{
			SendFileHelper.onParantActivityResult(this, requestCode,
					resultCode, data, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent, null);
		}
		else if(requestCode == 1007)
		{
			if(resultCode == 2001
					|| resultCode == 2002)
				finish();
		}
		else if (requestCode == 1006) {
			super.onActivityResult_shortVideoRecordComplete(data);
		}
		else if(requestCode == 1011) {
			onActivityResult_contactSelectedComplete(this, listAdapter, data);
		}
		else if(requestCode == 1013) {
			super.onActivityResult_locationSelectedComplete(this, data);
		}
	}
	
	@Override
	protected boolean messageCanBeRevoke(Message d){
		// Types 90 and 91 and null are never revocable. The group owner may revoke any other
		// message, other members only their own outgoing ones within the time limit, and incoming
		// messages otherwise not at all.
		if(d == null || d.getMsgType() == 90 || d.getMsgType() == 91){
			return false;
		}

		if(GroupsProvider.isThisGroupOwner(this.gidFromIntent)){
			return true;
		}

		if(d.isOutgoing()){
			return messageIsNotTimeoutForRevoke(d);
		}
		return false;
	}

	@Override
	protected void notifyListDataSetChanged()
	{
		this.listAdapter.notifyDataSetChanged();
	}

	/** 群聊天界面专用的列表数据adapter */
	private class GroupChattingListAdapter extends AbstractChattingListAdapter
	{
		public GroupChattingListAdapter(Activity context, ListView theListViewBtContact)
		{
			super(context, theListViewBtContact, null, false);
		}
		
		@Override
		public int getItemViewType(int position)
		{
			// Out-of-range positions get type -1 and a null view instead of reaching the base
			// adapter.
			if(this.positionValid(position))
				return super.getItemViewType(position);
			else
				return -1;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if(this.positionValid(position))
				return super.getView(position, convertView, parent);
			else
				return null;
		}
		
		private boolean positionValid(int position)
		{
			// The valid range is 0 to size-1, so a list of 5 accepts 0 to 4, and an empty list
			// accepts nothing because the upper bound is -1.
			return (this.getChattingDatas() != null && position >= 0 && position <= this.getChattingDatas().getDataList().size()-1);
		}
		
		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isOutgoing, String imageOrVoiceFileName, String fingerPring)
		{
			// Only outgoing messages are sent again: type 1 goes to the image sender and type 2 to
			// the voice sender, both addressed to this group, and any other type does nothing.
			if(isOutgoing)
			{ 
				if(msgType == 1)
				{
					GMessageHelper.sendImageMessageAsync((Activity)this.context, GroupChattingActivity.this.gidFromIntent, imageOrVoiceFileName, fingerPring, null);
				}
				else if(msgType == 2)
				{
					GMessageHelper.sendVoiceMessageAsync((Activity)this.context, GroupChattingActivity.this.gidFromIntent, imageOrVoiceFileName, fingerPring, null);
				}
			}
		}

		@Override
		protected ArrayListObservable<Message> getChattingDatas()
		{
			return GroupChattingActivity.this.chattingDatas;
		}

		@Override
		protected void onScrollToBottom()
		{
			// Reaching the bottom means every message has been seen, so the balloon count returns
			// to zero.
			if(GroupChattingActivity.this.unreadMessageBallonWrapper != null)
				GroupChattingActivity.this.unreadMessageBallonWrapper.resetUnreadCount();
		}

		@Override
		protected void reSendImpl(Message message)
		{
			// Failed messages are resent through the group resend helper, using this screen's
			// group id.
			GReSendHelper.reSend((Activity)this.context, message, GroupChattingActivity.this.gidFromIntent);
		}
	
		@Override
		protected boolean isShowNickName()
		{
			// Reads the activity flag that onResume refreshes from preferences, so nickname
			// display follows the per-group setting.
			return GroupChattingActivity.this.isShowUserNick;
		}
	}

	/**
	 * 刷新标题栏上显示的群名称。
	 */
	private void refreshTitle()
	{
    	// 显示标题名称
    	if(this.gnameFromIntent != null)
    		this.viewTitle.setText(this.gnameFromIntent);
	}

	/**
	 * 被禁言输入发送的给予Toast提示
	 * */
	private void hintForProhibit(){
		// Shared toast for all blocked send attempts and for taps on the countdown view.
		WidgetUtils.showToast(this.self(), $$(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.INFO);
	}
}
