/*
 * Shows an incoming friend request and lets the local user accept or reject it. The requester's
 * RosterElementEntity comes from the intent; refreshToView shows its nickname, uid and extra text,
 * and the avatar is loaded separately. Agree first checks whether the requester is already in the
 * roster, then whether the friends list has reached the local user's friend limit. Only reaching
 * the limit stops the send. Both buttons send through MessageHelper on a background task, using a
 * CMDBody4ProcessFriendRequest built by getProcessFriendRequestMeta. On result code 0 they return
 * the requester uid to the caller through setResultImpl and finish. Tapping the info area opens
 * the requester's profile.
 */
package com.braravex.y.logic.sns_friend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.NewAsyncTask;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;

/**
 * 处理好友请求（对方发起添加你为好友时）界面。
 * 
 *
 */
public class FriendReqProcessActivity extends DataLoadableActivity
{
	/** 调用本Activity时传进来的本activity中不用显示的额外参数数据的KEY 
	 * （如：本activity中的操作完成后通知父activity用的数据） */
	public static final String RESULT_EXTRA_IDENT_PROCESSED_UID = "__friendInfoForInit__";
	
	private static String TAG = FriendReqProcessActivity.class.getSimpleName();
	private TextView viewNickname = null;
	private TextView viewUid = null;
	private TextView viewBz = null;
	private Button btnAgree = null;
	private Button btnReject = null;
	private ImageView viewFace = null;

	/** 请求方用户信息的容器 */
	private LinearLayout friendInfoLL = null;
	
	// ------------------------------------------------ 数据初始化变量定义区域 START
	/** 发起好友请求的用户信息 */
	private RosterElementEntity friendInfoForInit = null;
	// ------------------------------------------------ 数据初始化变量定义区域 END
	
	@Override
	protected void initDataFromIntent() 
	{
		// 从前一个activity传过来用于初始化界面的数据
		this.friendInfoForInit = (RosterElementEntity)IntentFactory.parseFriendReqProcessIntent(this.getIntent()).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) 
	{
		this.customeTitleBarResId = R.id.sns_friend_request_process_form_titleBar;
		
		setContentView(R.layout.sns_friend_request_process_form);
		this.viewNickname = this.findViewById(R.id.sns_friend_request_process_form_nicknameView);
		this.viewUid = (TextView)this.findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
		this.viewBz = (TextView)this.findViewById(R.id.sns_friend_request_process_form_bzView);
		this.btnAgree = this.findViewById(R.id.sns_friend_request_process_form_agreeBtn);
		this.btnReject = this.findViewById(R.id.sns_friend_request_process_form_rejectBtn);
		this.viewFace = this.findViewById(R.id.sns_friend_request_process_form_faceView);
		// Clickable container around the requester's details; its listener opens the requester's
		// user info.
		this.friendInfoLL = this.findViewById(R.id.sns_friend_request_person_info_LL);
		
		
		setTitle(R.string.sns_friend_request_process_form_title);
		
		// No server load is needed, because the request entity from the intent already holds
		// everything displayed.
		setLoadDataOnCreate(false);
		
		// 调用此方法即会显示界面内容
		refreshToView(this.friendInfoForInit);

		// Runs after refreshToView and reads friendInfoForInit directly, so this step needs a
		// non-null request entity.
		ImageCacheLoader.loadAvatarImgWithGlide(this, this.friendInfoForInit.getUser_uid(), this.friendInfoForInit.getUserAvatarFileName(), this.viewFace,30,R.drawable.default_avatar_yuan_60_3x,true,true);
	}

	/**
	 * Builds the request-processing body from the local user's uid and nickname plus the
	 * requester's uid. The local user info must be non-null here, because it is dereferenced
	 * without a fallback.
	 */
	private CMDBody4ProcessFriendRequest getProcessFriendRequestMeta()
	{
		RosterElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		
		CMDBody4ProcessFriendRequest friendReqProcessMetal = new CMDBody4ProcessFriendRequest();
		friendReqProcessMetal.setLocalUserUid(localUserInfo.getUser_uid());
		friendReqProcessMetal.setSrcUserUid(this.friendInfoForInit.getUser_uid());
		friendReqProcessMetal.setLocalUserNickName(localUserInfo.getNickname());
		
		return friendReqProcessMetal;
	}
	
	@Override
	protected void initListeners() 
	{
		btnAgree.setOnClickListener((v)->{
			// 计算允许的最大好友个数。
			RosterElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
			// Without local user info the limit string is "1". The getIntValue call turns a value
			// such as "5" into 5 and is given 1 as its default.
			String maxFString = localUserInfo == null ? "1" : localUserInfo.getMaxFriend();
			int maxFriendCount = CommonUtils.getIntValue(maxFString, 1);
			// 判断该请求是否是属于已经是好友的情况
			// noinspection ConstantConditions
			if (MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider()
						.isUserInRoster(friendInfoForInit.getUser_uid())) {
				WidgetUtils.showToastLong(this,
						MessageFormat.format(
								$$(R.string.sns_friend_request_process_form_tip),
								friendInfoForInit.getNickname()
						),
						WidgetUtils.ToastType.INFO);
			} else if (MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().size() >= maxFriendCount){
				//好友数目大于了最大允许数目，弹出对话框
				new AlertDialog.Builder(this)
						.setTitle(MessageFormat.format(
								$$(R.string.sns_friend_request_process_form_only_one_friend_tip),
								maxFriendCount))
						.setMessage(MessageFormat.format(
								$$(R.string.sns_friend_request_process_form_only_one_friend_message),
								maxFriendCount))
						.setPositiveButton(R.string.general_ok, null)
						.show();
				return;
			}
			// 发送同意添加好友的处理结果
			(new NewAsyncTask<Object, Integer, Integer>(){
				// Returns MessageHelper's result code; onPostExecute treats 0 as success.
				protected Integer doInBackground(Object... params)
				{
					return MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(FriendReqProcessActivity.this, FriendReqProcessActivity.this.getProcessFriendRequestMeta());
				}
				protected void onPostExecute(Integer code)
				{
					// On code 0 the processed uid is returned to the caller and the screen closes.
					// Any other code shows a warning toast and keeps the screen open for another
					// try.
					if(code == 0)
					{
						FriendReqProcessActivity.this.setResultImpl();
						FriendReqProcessActivity.this.finish();
					}
					else
					{
						WidgetUtils.showToast(FriendReqProcessActivity.this, FriendReqProcessActivity.this.$$(R.string.sns_friend_request_process_form_send_request_failure_tip), WidgetUtils.ToastType.WARN);	// UI反馈
					}
				}
			}).execute();
		});

		// 处理（忽略/拒绝）添加好友请求事件实现
		btnReject.setOnClickListener((v)->{
			// noinspection ConstantConditions
			if (MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider()
						.isUserInRoster2(friendInfoForInit.getUser_uid())) {
				WidgetUtils.showToastLong(this,
						MessageFormat.format(
								$$(R.string.sns_friend_request_process_form_tip),
								friendInfoForInit.getNickname()
						),
						WidgetUtils.ToastType.INFO);
			}
			
			// 发送拒绝添加好友的处理结果
			(new NewAsyncTask<Object, Integer, Integer>(){
				protected Integer doInBackground(Object... params)
				{
					return MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(FriendReqProcessActivity.this, FriendReqProcessActivity.this.getProcessFriendRequestMeta());
				}
				protected void onPostExecute(Integer code)
				{
					if(code == 0)
					{
						// Success and failure toasts are both formatted with the requester's
						// nickname and uid.
						WidgetUtils.showToast(FriendReqProcessActivity.this, MessageFormat.format(
							FriendReqProcessActivity.this.$$(R.string.sns_friend_request_process_form_refuse_friend_request), 
							FriendReqProcessActivity.this.friendInfoForInit.getNickname(), 
							FriendReqProcessActivity.this.friendInfoForInit.getUser_uid()), WidgetUtils.ToastType.OK);	// UI反馈
						
						FriendReqProcessActivity.this.setResultImpl();
						FriendReqProcessActivity.this.finish();
					}
					else
					{
						WidgetUtils.showToast(FriendReqProcessActivity.this, MessageFormat.format(
							FriendReqProcessActivity.this.$$(R.string.sns_friend_request_process_form_refuse_friend_request_failure), 
							FriendReqProcessActivity.this.friendInfoForInit.getNickname(), 
							FriendReqProcessActivity.this.friendInfoForInit.getUser_uid()), WidgetUtils.ToastType.WARN);	// UI反馈
					}
				}
			}).execute();
		});
		// 好友信息点击事件
		friendInfoLL.setOnClickListener((v)->{
			// Opens the user info screen for the requester's uid, with null as the third argument.
			QueryFriendInfo.gotoWatchUserInfo(self(),friendInfoForInit.getUser_uid(),null);
		});
	}
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		// Returns null because loading on create is disabled and all data comes from the intent.
		return null;
	}

	/**
	 * 目前此activity中主要用于回传数据到父页面中。
	 * 
	 */
	private void setResultImpl()
	{
		Intent dataResult = new Intent();
		// Stores the requester uid under RESULT_EXTRA_IDENT_PROCESSED_UID, so the calling screen
		// can tell which request was handled.
		dataResult.putExtra(FriendReqProcessActivity.RESULT_EXTRA_IDENT_PROCESSED_UID, this.friendInfoForInit.getUser_uid());
		this.setResult(RESULT_OK, dataResult);
	}
	
	@Override
	protected void refreshToView(Object dataToView) 
	{
		if(dataToView == null || !(dataToView instanceof RosterElementEntity))
		{
			Log.w(TAG, "dateToView="+dataToView);
			WidgetUtils.showToast(this, "dateToView="+dataToView, WidgetUtils.ToastType.WARN);	// UI反馈
		}
		else
		{
			RosterElementEntity userInfo = (RosterElementEntity) dataToView;
			
			this.viewNickname.setText(userInfo.getNickname());
			this.viewUid.setText(userInfo.getUser_uid());
			// The extra text is read from friendInfoForInit.getEx1(), not from userInfo. It is
			// shown only when ex1 is non-null and its string form is not empty according to
			// isStringEmpty; otherwise viewBz keeps its layout text.
			if(friendInfoForInit.getEx1() != null && !CommonUtils.isStringEmpty(String.valueOf(friendInfoForInit.getEx1()))){
				this.viewBz.setText(String.valueOf(friendInfoForInit.getEx1()));
			}

		}
	}
}
