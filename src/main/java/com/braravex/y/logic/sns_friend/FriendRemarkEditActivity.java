/*
 * Lets the user edit a friend's remark, mobile number and extra description, then submits them to
 * the server. initDataFromIntent reads the friend uid. initViews looks that uid up in the local
 * friends list and fills the three fields through refreshToView, and initListeners attaches one
 * shared TextWatcher so every edit decides again whether saving is allowed. Saving runs
 * DataAsyncTask, which posts the trimmed fields. On a "1" result the same friendInfo object is
 * updated, the alarm title is refreshed and a broadcast is sent before the screen closes with
 * RESULT_OK. friendInfo is the baseline both for change detection and for that update after
 * saving.
 */
package com.braravex.y.logic.sns_friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.WidgetUtils;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.logic.sns_group.GroupMemberActivity;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.BroadcastToolKits;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 好友信息“修改备注信息”实现类。
 *
 */
public class FriendRemarkEditActivity extends DataLoadableActivity {
	private static final String TAG = FriendReqProcessActivity.class.getSimpleName();

	private EditText editRemark = null;
	private EditText editMobileNum = null;
	private EditText editMoreDesc = null;
	private TextView viewRemarkLengthCount = null;
	private TextView viewMobileNumLengthCount = null;
	private TextView viewMoreDescLengthCount = null;
	private Button btnOK = null;

	// ------------------------------------------------ 数据初始化变量定义区域 START
	/** 好友uid */
	private String friendUidForInit = null;
	/**
	 * Taken from the friends-list provider in initViews. It stays null when the uid is missing or
	 * unknown, and contentHasChanged then always reports no change.
	 */
	private RosterElementEntity friendInfo = null;
	// ------------------------------------------------ 数据初始化变量定义区域 END

	@Override
	protected void initDataFromIntent() {
		// 从前一个activity传过来用于初始化界面的数据
		this.friendUidForInit = (String) IntentFactory.parseFriendRemarkEditIntent(this.getIntent()).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.customeTitleBarResId = R.id.sns_friend_remark_edit_form_titleBar;

		setContentView(R.layout.sns_friend_remark_edit_form);
		this.editRemark = this.findViewById(R.id.sns_friend_remark_edit_form_remarkView);
		this.editMobileNum = this.findViewById(R.id.sns_friend_remark_edit_form_mobileNumView);
		this.editMoreDesc = this.findViewById(R.id.sns_friend_remark_edit_form_moreDescView);
		this.viewRemarkLengthCount = this.findViewById(R.id.sns_friend_remark_edit_form_remarkLengthCountView);
		this.viewMobileNumLengthCount = this.findViewById(R.id.sns_friend_remark_edit_form_mobileNumLengthCountView);
		this.viewMoreDescLengthCount = this.findViewById(R.id.sns_friend_remark_edit_form_moreDescLengthCountView);

		// The save button is the title bar's general right button rather than a view in the form.
		// It starts disabled and is enabled only while some field differs from the stored values.
		this.btnOK = getCustomeTitleBar().getRightGeneralButton();
		// 按钮基本外观调整
		GroupMemberActivity.setTextButtonStyleForTitle(this, this.btnOK);
		_setOkButtonEnable(false);

		setTitle(R.string.sns_friend_remark_edit_title);

		// Data comes from the local friends list rather than from queryData, which returns null,
		// so loading on create is switched off.
		setLoadDataOnCreate(false);

		//init data
		if(this.friendUidForInit != null){
			friendInfo = MyApplication.getInstance2().getIMClientManager()
					.getFriendsListProvider().getFriendInfoByUid(this.friendUidForInit);
		}
		// With no matching friend entry, a prompt dialog is shown and the activity is finished.
		if(this.friendInfo == null){
			Log.w(TAG, "this.friendInfo == null！");
			WidgetUtils.showWithDialog(this, $$(R.string.general_prompt),
							$$(R.string.sns_friend_remark_edit_hint_for_invalide_data));
			this.finish();
		}

		// 调用此方法即会显示界面内容
		refreshToView(friendInfo);
	}

	@Override
	protected void initListeners()
	{
		// Each click creates and executes a new DataAsyncTask with no parameters; the task reads
		// the three fields itself.
		this.btnOK.setOnClickListener((v)->{
			(new DataAsyncTask()).execute();
		});

		// One watcher is shared by all three fields, and only onTextChanged acts. Each keystroke
		// recomputes the button state, so typing a field back to its stored value disables saving
		// again.
		TextWatcher textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setOkButtonForChanged();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
			public void afterTextChanged(Editable s) { }

		};

		this.editRemark.addTextChangedListener(textWatcher);
		this.editMobileNum.addTextChangedListener(textWatcher);
		this.editMoreDesc.addTextChangedListener(textWatcher);

		// 各个输入框设置”已经输入的文本长度计数“功能
		WidgetUtils.setTextLengthCounter(editRemark, this.viewRemarkLengthCount);
		// Each field's length counter is bound to its own TextView.
		WidgetUtils.setTextLengthCounter(editMobileNum, this.viewMobileNumLengthCount);
		WidgetUtils.setTextLengthCounter(editMoreDesc, this.viewMoreDescLengthCount);
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
		// Input that is not a RosterElementEntity is only logged and toasted, and the fields keep
		// their current text.
		if(dataToView == null || !(dataToView instanceof RosterElementEntity))
		{
			Log.w(TAG, "dateToView="+dataToView);
			WidgetUtils.showToast(this, "dateToView="+dataToView, WidgetUtils.ToastType.WARN);	// UI反馈
		}
		else
		{
			RosterElementEntity userInfo = (RosterElementEntity)dataToView;
			this.editRemark.setText(userInfo.getFriendRemark());
			this.editMobileNum.setText(userInfo.getFriendMobileNum());
			this.editMoreDesc.setText(userInfo.getFriendMoreDesc());
		}

		// 输入框默认激活
		if(this.editRemark.getText() != null)
			this.editRemark.setSelection(this.editRemark.getText().length());
		this.editRemark.requestFocus();
	}

	/**
	 * 更新友友信息时的异步线程。
	 */
	private class DataAsyncTask extends DataLoadingAsyncTask2<Object, Integer, DataFromServer>
	{
		public DataAsyncTask()
		{
			super(FriendRemarkEditActivity.this, FriendRemarkEditActivity.this.$$(R.string.general_submitting));
		}

		protected DataFromServer doInBackground(Object... params)
		{
			// This runs off the UI thread. The local user's uid is sent as the owner of the
			// remark, together with the friend uid read from the intent.
			RosterElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
			if (localUserInfo != null) {
				// Values are trimmed exactly as contentHasChanged trims them, so what is sent
				// matches what was compared.
				return HttpRestHelper.submitRosterRemarkModifiyToServer(editRemark.getText().toString().trim(),
						editMobileNum.getText().toString().trim(), editMoreDesc.getText().toString().trim(),
						localUserInfo.getUser_uid(), friendUidForInit);
			} else {
				// Without local user info, an alert is raised and a default failed result is
				// returned instead of calling the server.
				ToolKits.fetalErrorAlert(this.context);
				return DataFromServer.createDefaultFailed();
			}
		}

		protected void onPostExecuteImpl(Object dbObj)
		{
			// Only the exact string "1" counts as success. Any other value shows the failure toast
			// and leaves the form open, so the user can retry.
			if("1".equals((String)dbObj))
			{
				WidgetUtils.showToast(FriendRemarkEditActivity.this, FriendRemarkEditActivity.this.$$(R.string.general_update_successfully), WidgetUtils.ToastType.OK);	// UI反馈

				// 更新界面上的相关信息
				friendInfo.setFriendRemark(editRemark.getText().toString().trim());
				friendInfo.setFriendMobileNum(editMobileNum.getText().toString().trim());
				friendInfo.setFriendMoreDesc(editMoreDesc.getText().toString().trim());

				// 更新消息提示的好友名称
				final AlarmsProvider alarmsProvider = MyApplication.getInstance2().getIMClientManager().getAlarmsProvider();
				if(alarmsProvider != null) {
					// The name is computed after the setters above, so the alarm title and the
					// broadcast below both carry the updated remark.
					alarmsProvider.updateAlarmTitle(4, friendInfo.getUser_uid(), friendInfo.getNickNameWithRemark(), true);


				}
				// 发出好友备注信息改变的通知
				BroadcastToolKits.friendRemarkChanged_SEND(MyApplication.getInstance2(), friendInfo.getUser_uid(), friendInfo.getNickNameWithRemark());

				// 回传参数到目标activity
				FriendRemarkEditActivity.this.setResult(RESULT_OK);

				FriendRemarkEditActivity.this.finish();
			}
			else {
				WidgetUtils.showToast(FriendRemarkEditActivity.this, FriendRemarkEditActivity.this.$$(R.string.general_update_fail), WidgetUtils.ToastType.ERROR);	// UI反馈
			}
		}
	}


	/**
	 * 编辑框是否有变化。
	 *
	 * @return true表示有变化，否则没有变化
	 */
	private boolean contentHasChanged ()
	{
		// With no stored baseline, nothing counts as changed and saving stays disabled.
		if(this.friendInfo == null)
			return false;

		String tn = this.editRemark.getText().toString().trim();
		String jz = this.editMobileNum.getText().toString().trim();
		String bz = this.editMoreDesc.getText().toString().trim();

		String _tn = this.friendInfo.getFriendRemark();
		String _jz = this.friendInfo.getFriendMobileNum();
		String _bz = this.friendInfo.getFriendMoreDesc();

		// For a non-null stored value, b1 compares it with the trimmed text. For example, stored
		// "Tom" with a field of "Tom " trims to "Tom", so b1 is false, while an emptied field
		// gives b1 true. A null stored value counts as changed only when the trimmed text is not
		// empty according to CommonUtils.isStringEmpty.
		boolean b1 = (_tn != null && !_tn.equals(tn)) || (_tn == null && !CommonUtils.isStringEmpty(tn));
		boolean b2 = (_jz != null && !_jz.equals(jz)) || (_jz == null && !CommonUtils.isStringEmpty(jz));
		boolean b3 = (_bz != null && !_bz.equals(bz)) || (_bz == null && !CommonUtils.isStringEmpty(bz));

		return b1 || b2 || b3;
	}

	/**
	 * 编辑框内容恢复为默认状态时OK按钮的状态。
	 */
	private void _resetOkButton()
	{
		// Besides disabling the button, this restores its label to the general save text.
		GroupMemberActivity.setTextButtonEnableForTitle(this, this.btnOK, false);
		this.btnOK.setText(this.$$(R.string.general_save));
	}

	/**
	 * 设置ok按钮上使能状态。
	 *
	 *  @param enable true表示设置为可使用，false表示设为不可使用
	 */
	private void _setOkButtonEnable(boolean enable)
	{
		// true only enables the button; false goes through _resetOkButton, which also resets the
		// label.
		if(enable)
			GroupMemberActivity.setTextButtonEnableForTitle(this, this.btnOK, true);
		else
			_resetOkButton();
	}

	/**
	 * 根据当前编辑框中内容，更新ok按钮的使能状态。
	 */
	private void setOkButtonForChanged()
	{
		// Called by the shared watcher after every text change in any of the three fields.
		_setOkButtonEnable(contentHasChanged());
	}
}
