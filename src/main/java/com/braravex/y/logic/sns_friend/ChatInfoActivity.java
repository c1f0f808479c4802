/*
 * Shows the settings screen for a one-to-one chat with a single user, identified by the uid and
 * nickname read from the launching intent. Each onResume calls refreshToView, which looks the user
 * up in the local friends list to choose the avatar, the display name and the guest label, and
 * sets the mute and pin switches from stored state. Switch changes are written straight back to
 * preferences or the alarms provider, with alarm type 4 for friends and 8 for strangers. The
 * static clearHistory and searhHistory helpers need only a Context, so they work without this
 * screen; clearHistory runs in a background task and reports its result by toast.
 */
package com.braravex.y.logic.sns_friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.search.content.MsgSummaryContent;
import com.braravex.y.logic.search.model.MsgSummaryContentDTO;
import com.braravex.y.logic.sns_group.GroupsFragment;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.ActivityResultCode;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 某个聊天信息的详细窗口.
 */
public class ChatInfoActivity extends ActivityRoot
{
	private static String TAG =ChatInfoActivity.class.getSimpleName();
	
	private TextView viewNickname = null;
	private ImageView viewAvadar = null;
	private TextView viewGuestFlag = null;
	// 创建群聊
	private ImageView btnCreateGroup = null;
	// 聊天记录
	private Button btnSearchHistory = null;
	private Button btnClearHistory = null;
	// 消息免打扰
	private Button btnClickMsgTone =null;
	private CheckBox msgToneChkBox =null;
	// 单聊置顶
	private Button btnClickAlwaysTop = null;
	private CheckBox alwaysTopChkBox = null;
	
	/**
	 * Set once in initDataFromIntent and read by every handler. It stays null if the intent lacked
	 * the value, and refreshToView rejects that case.
	 */
	private String uidFromIntent = null;
	private String nicknameFromIntent = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshing on every resume, not just once at creation, picks up remark, avatar and
		// switch changes made on screens opened from here.
		refreshToView();
	}
	

	@Override
	protected void initDataFromIntent()
	{
		// The parsed list is read by position, with index 0 as the uid and index 1 as the
		// nickname, so it must hold at least two entries.
		ArrayList<String> initDatas = IntentFactory.parseChatInfoIntent(getIntent());
		uidFromIntent = (String) initDatas.get(0);
		nicknameFromIntent = (String) initDatas.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.sns_chat_info_activity_titleBar;
		setContentView(R.layout.sns_chat_info_activity);
		viewNickname = (TextView) findViewById(R.id.sns_chat_info_activity_nickNameView);
		viewAvadar = (ImageView) findViewById(R.id.sns_chat_info_activity_adavarImageView);
		viewGuestFlag = (TextView) findViewById(R.id.sns_chat_info_activity_guestFlagView);
		btnSearchHistory = (Button)findViewById(R.id.sns_chat_info_activity_searhMsgHistoryBtn);
		btnClearHistory = (Button)findViewById(R.id.sns_chat_info_activity_clearMsgHistoryBtn);
		btnCreateGroup = (ImageView)findViewById(R.id.sns_chat_info_activity_createGroupImageView);
		btnClickMsgTone = (Button)findViewById(R.id.sns_chat_info_activity_msgNoPromtBtn);
		msgToneChkBox = (CheckBox)findViewById(R.id.sns_chat_info_activity_msgNoPromt_switch);
		btnClickAlwaysTop = (Button)findViewById(R.id.sns_chat_info_activity_topBtn);
		alwaysTopChkBox = (CheckBox)findViewById(R.id.sns_chat_info_activity_top_switch);
		
		setTitle("聊天信息");
	}

	@Override
	protected void initListeners()
	{
		viewAvadar.setOnClickListener((view)->{
			QueryFriendInfo.gotoWatchUserInfo(ChatInfoActivity.this, uidFromIntent, null);
		});
		
		btnClickMsgTone.setOnClickListener((view)->{
			// The row button only flips the box. The box's own listener below does the storing, so
			// both paths save the same way.
			msgToneChkBox.setChecked(!msgToneChkBox.isChecked());
		});
		msgToneChkBox.setOnCheckedChangeListener((view, isChecked)->{
			// A checked box means do-not-disturb, so the stored tone-open flag is its inverse.
			PreferencesToolkits.setChatMsgToneOpen(ChatInfoActivity.this, !isChecked, uidFromIntent);
		});

		btnClickAlwaysTop.setOnClickListener((view)->{
			alwaysTopChkBox.setChecked(!alwaysTopChkBox.isChecked());
		});
		alwaysTopChkBox.setOnCheckedChangeListener((view, isChecked)->{
			// 好友为4，陌生人为8
			int aType = isFriend()?4:8;
			// The name saved with the pin is the text on screen, which refreshToView set to the
			// remark-aware nickname for friends. Friend status is read at toggle time.
			AlarmsProvider.doSetAlwaysTopNow(ChatInfoActivity.this
					, isChecked, aType, uidFromIntent, viewNickname.getText().toString());
		});
		
		btnCreateGroup.setOnClickListener((view)->{
			doCreateGroup();
		});
		
		btnClearHistory.setOnClickListener((view)->{
			doClearHistory();
		});

		btnSearchHistory.setOnClickListener((view)->{
			ChatInfoActivity.searhHistory(ChatInfoActivity.this, 0, uidFromIntent);
		});
	}

	/**
	 * 刷新UI，信息显示.
	 */
	protected void refreshToView()
	{
		// With either value missing the screen has nothing to show, so it reports an error and
		// closes.
		if (uidFromIntent == null ||  nicknameFromIntent == null)
		{
			WidgetUtils.showWithDialog(ChatInfoActivity.this,
					$$(R.string.general_error), $$(R.string.general_invalid_data));
			Log.w(TAG, "无效的数据：uidFromIntent=" + uidFromIntent + ", nicknameFromIntent=" + nicknameFromIntent);
			finish();
		}
		else
		{
			// A null result, including one from a failed lookup, makes the user appear as a
			// non-friend.
			RosterElementEntity re = getFriendInfo();
			boolean isFriend = (re != null);
			
			String imgFileName = null;
			String nickname = nicknameFromIntent;
						
			if(isFriend) {
				imgFileName = re.getUserAvatarFileName();
				nickname = re.getNickNameWithRemark();
				// 隐藏“访客”标签
			    viewGuestFlag.setVisibility(View.GONE);
			}
			else {
				AlarmsProvider ap = imc().getAlarmsProvider(); 
				// Non-friends have no roster entry, so the avatar file name comes from the extra
				// field of the stranger-type (8) alarm entry for this uid.
				imgFileName = ap.getExtra1String(8, uidFromIntent);
				// 系统管理员不显示“访客”标签
				boolean isSystemAdmin = ToolKits.isSystemAdmin(uidFromIntent);
			    viewGuestFlag.setVisibility(isSystemAdmin?View.GONE:View.VISIBLE);
			}
			
			// 昵称初始显示
		    viewNickname.setText(nickname);
		    
			// Setting these boxes fires their change listeners if the listeners are already
			// attached and the state changes, which writes back the same values just read.
			msgToneChkBox.setChecked(!PreferencesToolkits.isChatMsgToneOpen(this, uidFromIntent));
			alwaysTopChkBox.setChecked(imc().getAlarmsProvider().isAlwaysTop4Single(uidFromIntent));
		    
			// 头像显示
			if(!CommonUtils.isStringEmpty(imgFileName) || !isFriend) {
				ImageCacheLoader.loadAvatarImgWithGlide(this, uidFromIntent, imgFileName, viewAvadar,
						30, R.drawable.default_avatar_yuan_60_3x,true,false);
			}
		}
	}

	/**
	 * Returns the roster entry for the uid, or null when the user is not found or the lookup
	 * throws.
	 */
	private RosterElementEntity getFriendInfo()
	{
		try
		{
			// 从本地好友列表读取好友对象
			return imc().getFriendsListProvider().getFriendInfoByUid2(uidFromIntent);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		return null;
	}
	
	/**
	 * Asked afresh on each call, so the pin, clear and create-group actions use the friend state
	 * at the moment of the click. An exception counts as not a friend.
	 */
	private boolean isFriend()
	{
		try
		{
			// 判断是否是好友
			return imc().getFriendsListProvider().isUserInRoster2(uidFromIntent);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 1014 is handled. On RESULT_OK this screen returns the create-group code to
		// its caller and closes, and other result codes are ignored.
		if(requestCode == 1014) {
			// 返回成功时通知上级界面并关闭本界面
			if(resultCode == RESULT_OK)
			{
				setResult(ActivityResultCode.RESULT_CODE_FOR_CREATE_GROUP_SUCESS);
				finish();
			}
		}
		else
			Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode);
	}
	
	/**
	 * 进入创建群聊功能界面.
	 */
	private void doCreateGroup() {
		// 不是好友，无法创建群聊
		if(!isFriend()) {
			// A non-friend gets a confirm dialog instead. OK opens the user's profile page, where
			// they can be added as a friend, and cancel does nothing.
			WidgetUtils.areYouSure(self()
                    , "对方还不是你的好友，无法创建群聊。点击\""+$$(R.string.general_ok)+"\"按钮进入用户资料页面，可进行加好友操作！"
                    , $$(R.string.general_prompt)
                    , obj ->
                    {
                        QueryFriendInfo.gotoWatchUserInfo(ChatInfoActivity.this, uidFromIntent, null);
                    }
                    , obj ->{});
		}
		else {
			GroupsFragment.gotoCreateGroup(self(),uidFromIntent);
		}
	}
	
	/**
	 * 清空和此联系人的聊天记录.
	 */
	private void doClearHistory() {
		// 弹出询问框，询问是否真的要清空聊天记录
		new AlertDialog.Builder(self()).setTitle($$(R.string.general_are_u_sure))
		.setMessage("确定清空和\""+nicknameFromIntent+"\"的所有聊天记录吗？")
		.setPositiveButton($$(R.string.general_clear), (dialog, which)-> {
			// The alarm type is chosen when the clear button is pressed, 4 for a friend and 8
			// otherwise, matching the pin switch.
			ChatInfoActivity.clearHistory(self(), isFriend()? 4:8, uidFromIntent);
		})
		.setNegativeButton($$(R.string.general_cancel), null)
		.show();
	}

	/**
	 * Deletes the stored messages for one chat, given by alarm type and data id. Only after that
	 * does it reset that chat's alarm entry, with null content and time -1. The work runs on a
	 * background task that shows a progress message.
	 */
	public static void clearHistory(final Context c, final int alarmType, final String dataId) {
		new DataLoadingAsyncTask2<Object, Integer, Boolean>(c, "处理中，请稍候..")
		{
			@Override
			protected Boolean doInBackground(Object... params) {
				Boolean ret = Boolean.FALSE;
				
				try {
					AlarmsProvider alarmList = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider();
					// With no alarms provider nothing is cleared and the result stays FALSE, so
					// the failure toast is shown. Any exception is logged and ends the same way.
					if (alarmList != null) {
						// 本地的聊天记录
						AlarmsProvider.clearHistoryMessages(c, alarmType, dataId, true, true);
						alarmList.updateAlarmContentAndTime(alarmType, dataId, null, -1L, true);

						ret = Boolean.TRUE;
					}
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				
				return ret;
			}
			
			@Override
			protected void onPostExecuteImpl(Object data) {
				// Only a result equal to Boolean.TRUE counts as success. A null or FALSE result
				// gives the failure toast.
				if (data != null && data == Boolean.TRUE) {
					WidgetUtils.showToastLong(c, "聊天记录清空成功！", WidgetUtils.ToastType.OK);
				} else {
					WidgetUtils.showToastLong(c, "清空失败，请稍后再试！", WidgetUtils.ToastType.ERROR);
				}
			}
		}.execute();
	}

	/**
	 * Opens the message search detail screen for one chat by packing the chat type and data id
	 * into a DTO. The button on this screen passes chat type 0 with the current uid.
	 */
	public static void searhHistory(Context c, int searchResultChatType, String dataId) {
		MsgSummaryContentDTO cd = new MsgSummaryContentDTO();
		cd.setChatType(searchResultChatType);
		cd.setDataId(dataId);
		Intent intent = MsgSummaryContent.createSearhMsgDetailIntent(c, null, cd);
		c.startActivity(intent);
	}
}
