/*
 * Shows a group reached through a scanned invite QR code, and lets the user join it or, if already
 * a member, open its chat. The intent parameter is split into a group id and a sharer uid, and bad
 * input ends in an error dialog. Name and member count come from the local groups cache when the
 * group is there. Otherwise the server is queried and the parsed entity is kept in ge, which a
 * successful join needs. The sharer's profile comes from the local user, the roster or the server,
 * and the three LiveData streams of JoinGroupViewModel feed the result handlers.
 */
package com.braravex.y.logic.sns_group;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.android.ToolKits;
import com.android.widget.DataLoadableActivity2;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_group.utils.GChatDataHelper;
import com.braravex.y.logic.sns_group.viewmodel.JoinGroupViewModel;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 用于“扫2维码加入群”场景时，展示群信息及加入群按钮的Activity界面。
 */
public class JoinGroupActivity extends DataLoadableActivity2 {
	private static final String TAG = JoinGroupActivity.class.getSimpleName();
	
	/** 本页面要展示的群id（真实id） */
	private String gid = null;
	/** 邀请二维码的分享者uid */
	private String sharedByUid = null;
	
	/** 本界面要展示的群对象 */
	private GroupEntity ge = null;
	/** 本页面展示的群的邀请二维码分享者（分享了群名片） */
	private RosterElementEntity sharedByUserInfo = null;
	
 	private ImageView viewIcon = null;
 	private TextView viewName = null;
 	private TextView viewDesc = null;
 	private Button btnOk = null;
 	
 	private JoinGroupViewModel viewModel;
 	
 	@Override
	protected void onCreateAfter() {
		// The provider is scoped to this activity, so the same view model and its posted results
		// survive configuration changes.
		viewModel = new ViewModelProvider(this).get(JoinGroupViewModel.class);
	}

	@Override
	protected void initDataFromIntent() {
 		// The first parameter has the form "<gid>_<sharerUid>" and is split at the last
 		// underscore: "g_7_42" gives gid "g_7" and sharedByUid "42".
 		ArrayList<String> params = IntentFactory.parseJoinGroupIntent(getIntent());
 		final String gidAndInviterUserUid = params.get(0);
 		if(gidAndInviterUserUid != null) {
 			try {
 				// With no underscore, lastIndexOf returns -1 and substring(0, -1) throws. The
 				// exception is logged and both fields stay null, so initViews rejects the code.
 				this.gid = gidAndInviterUserUid.substring(0, gidAndInviterUserUid.lastIndexOf("_"));
 				this.sharedByUid = gidAndInviterUserUid.substring(gidAndInviterUserUid.lastIndexOf("_")+1);
 	 			 
 				Log.v(TAG, "initDataFromIntent中：gid="+gid+", sharedByUid="+sharedByUid);
 			}catch (Exception e) {
 				Log.w(TAG, e);
			}
 		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.groupchat_join_group_title_bar;
		setContentView(R.layout.groupchat_join_group_activity);
		
		viewIcon = (ImageView) findViewById(R.id.groupchat_join_group_imageView);
		viewName = (TextView) findViewById(R.id.groupchat_join_group_nameView);
		viewDesc = (TextView) findViewById(R.id.groupchat_join_group_descView);
		btnOk = (Button) findViewById(R.id.groupchat_join_group_okBtn);
		
		this.setTitle($$(R.string.join_group_activity_title));
		// Network loading starts off. initDatas turns it on only for a group missing from the
		// local cache, so a member sees cached data without a server query.
		this.setLoadDataOnCreate(false);
		
		// This check also catches a failed split in initDataFromIntent. Returning here skips
		// initDatas, so no LiveData observers are registered.
		if(CommonUtils.isStringEmpty(gid, true) || CommonUtils.isStringEmpty(sharedByUid, true)) {
			Log.w(TAG, "无效的群id="+gid+"和sharedByUid="+sharedByUid+"！");
			this.promtAndFinish($$(R.string.join_group_activity_invalid_qrcode));
			return;
		}
		
		this.initDatas();
	}
	
	protected void initDatas() {
		// 加载群图标
		this.loadGroupIcon();
		
		// 先本地查询显示出群名，群介绍（如果能本地缓存则可第一时间显示，加快用户体验速度，尤其是网络慢时）
		GroupEntity localGE = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
		// 找到了，说明你已在本群中，点击可直接进群
		if(localGE != null) {
			// Member styling: a gray button whose click opens the chat directly.
			btnOk.setText($$(R.string.join_group_activity_btn_text1));
			btnOk.setBackgroundResource(R.drawable.common_btn_lightgray_weixin_2019);
			btnOk.setTextColor(getResources().getColor(com.valvotra.htjxuser.R.color.common_list_light_red_for_text));
			
			resreshDatas(localGE);
		}
		else {
			btnOk.setText($$(R.string.join_group_activity_btn_text2));
			btnOk.setBackgroundResource(R.drawable.common_btn_lightred_2019);
			btnOk.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
			
			// The user is not a member, so group info must come from the server through queryData.
			// refreshToView then fills ge, which processJoinGroupResult requires.
			this.setLoadDataOnCreate(true);
		}
		
		// 2维码邀请分享者是自己，则直接使用本地信息即可
		if(this.sharedByUid != null && this.sharedByUid.equals(this.lu().getUser_uid())) {
			this.sharedByUserInfo = this.lu();
			Log.v(TAG, "2维码分享者正是本地用户自已：sharedByUid="+this.sharedByUid);
		}
		// 2维码邀请分享者是好友，则先取本地数据以提高本页面的加载速度
		else if(MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().isUserInRoster2(this.sharedByUid)) {
			this.sharedByUserInfo = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2(this.sharedByUid);
			Log.v(TAG, "2维码分享者是好友：sharedByUid="+this.sharedByUid+"，sharedByUser="+this.sharedByUserInfo);
		}
		// 2维码邀请分享者是陌生人，则只能从网络加载了
		else {
			Log.v(TAG, "2维码分享者是陌生人，马上开始从网络加载......");
			
			// 从网络实现加载信息
			viewModel.loadSharedByUserInfo(sharedByUid);
		}
		
		// The observers are registered after the sharer request may already have started. LiveData
		// hands an active observer the latest posted value, so an early reply is not lost.
		viewModel.getGroupInfoLiveData().observe(this, this::queryDataAfter);
		viewModel.getSharedByUserInfoLiveData().observe(this, this::processLoadedSharedByUserInfo);
		viewModel.getJoinGroupSubmitLiveData().observe(this, this::processJoinGroupResult);
	}

	@Override
	protected void initListeners() {
		btnOk.setOnClickListener(v -> {
			// Membership is checked again at click time rather than reusing the result from
			// initDatas, so a group cached since then opens the chat directly.
			GroupEntity localGE1 = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
			// 找到了，说明你已在本群中，点击可直接进群
			if(localGE1 != null) {
				startActivity(IntentFactory.createGroupChatIntent(self(), localGE1.getG_id(), localGE1.getG_name()));
				finish();
			}
			// 否则就是不在本群中
			else {
				// 进入申请加群状态
				showProgress($$(R.string.join_group_activity_join_loading));
				// If the sharer's profile has not loaded, the uid is passed in place of the
				// nickname.
				viewModel.submitJoinGroup(gid,
						sharedByUid,
						sharedByUserInfo == null ? sharedByUid:sharedByUserInfo.getNickname());
			}
		});
	}
	
	private void processLoadedSharedByUserInfo(DataFromServer dataFromServer) {
		// A failed or empty reply leaves sharedByUserInfo null, and the join submission then sends
		// the uid as the nickname.
		if(dataFromServer != null && dataFromServer.isSuccess()) {
			Object o = dataFromServer.getReturnValue();
			String jsonOfResult = o != null ? (String)o:null;
			if(jsonOfResult != null)
				this.sharedByUserInfo = HttpRestHelper.parseGetFriendInfoFromServer(jsonOfResult);
			else
				Log.w(TAG, "processLoadedSharedByUserInfo中jsonOfResult=null!");
		}
		else
			Log.w(TAG, "processLoadedSharedByUserInfo中无法解析result内容，因为dataFromServer="+dataFromServer+"， dataFromServer.isSuccess()?"+(dataFromServer == null ? false:dataFromServer.isSuccess()));
	}
	
	private void processJoinGroupResult(DataFromServer dataFromServer) {
		// This runs for every join reply, including the default failure posted when there is no
		// local user, so the progress shown on click is always hidden.
		this.hideProgress();
		
		if(dataFromServer != null && checkResultValid(dataFromServer)) {
			System.out.println("--成功");
			
			Object o = dataFromServer.getReturnValue();
			String jsonOfResult = o != null ? (String)o:null;
			
			// The server marks success with the return value "1". ge must also be set, and only
			// refreshToView sets it after parsing server group info, so a "1" reply before that is
			// handled as a failure.
			final boolean joinSucess = "1".equals(jsonOfResult);
			if(joinSucess && ge != null) {
				// 更新本地群列表中
				MyApplication.getInstance2().getIMClientManager().getGroupsProvider().putGroup(ge);
				
				// 更新“群成员列表”界面中用到的群信息缓存
				GroupMemberActivity.updateCurrentGroupMemberGroupAfterSubmit(self()
						, gid
						, 1);
				
				// 显示到fragment_reminder的UI界面中
				GChatDataHelper.addSystemInfo_scanQrcodeJoinGroupSucess(self()
						, (sharedByUserInfo == null ? null:sharedByUserInfo.getNickname())
						, gid
						, ge.getG_name()
						, CommonUtils.getIntValue(ge.getG_member_count()));
				
				// 生成（更新）群头像
				MyApplication.getInstance2().getIMClientManager().getGroupsProvider().refreshGroupImageUpdateTimestamp(ge);
				
				WidgetUtils.showToast(this, $$(R.string.join_group_activity_join_sucess), WidgetUtils.ToastType.OK);
				
				// 进入群聊天界面
				startActivity(IntentFactory.createGroupChatIntent(self(), gid, ge.getG_name()));
				// Finishing removes the join screen, so going back from the chat does not return
				// here.
				finish();
			}
			else {
				Log.w(TAG, "扫码加群失败，原因是：joinSucess="+joinSucess+"， groupInfo="+ge);
				WidgetUtils.showToast(this, R.string.join_group_activity_join_fail, WidgetUtils.ToastType.WARN);
			}
		}
	}
	
	private void resreshDatas(GroupEntity ge) {
		if(ge != null) {
			viewName.setText(ge.getG_name());
			// The member count is formatted into a localized string resource.
			viewDesc.setText(ToolKits.i18n(self(), R.string.join_group_activity_group_member_count, ge.getG_member_count()));
		}
	}
	
	public void loadGroupIcon() {
		ImageCacheLoader.loadGroupImgWithGlide(Glide.with(this), gid, viewIcon
				, 7, false, R.drawable.groupchat_groups_icon_default_r21px);
	}
	
	@Override
	protected void queryData(boolean showProgress, String progressMsg) {
		super.queryData(showProgress, progressMsg);
		// After the base class call, the request goes to the view model. Its reply arrives through
		// the groupInfoLiveData observer set in initDatas.
		viewModel.loadGroupInfo(gid);
	}
	
	@Override
	protected void refreshToView(String jsonOfResult) {
		// If the body is null or does not parse to a GroupEntity, the group cannot be shown. The
		// user is told it does not exist and the screen closes.
		if(jsonOfResult != null){
			GroupEntity entity = HttpRestHelper.parseGetGroupInfoFromServer(jsonOfResult);
			if(entity != null) {
				ge = entity;
				this.resreshDatas(ge);
				return;
			}
		}
		
		promtAndFinish($$(R.string.join_group_activity_group_not_exists));
	}

	private void promtAndFinish(String promtMsg) {
		// The dialog is not cancelable, so the screen closes only through the OK button.
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.general_error))
		.setMessage(promtMsg)
		.setPositiveButton(getResources().getString(R.string.general_ok), (dialog, which) -> self().finish())
		.setCancelable(false)
		.show();
	}
}
