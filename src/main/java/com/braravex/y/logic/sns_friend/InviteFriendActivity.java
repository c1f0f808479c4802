/*
 * Collects a recipient e-mail address, optionally prefilled from the launching intent, and submits
 * an invitation for it to the server. Nothing is loaded on open. The send button validates the
 * trimmed address and only then runs a background task that sends it along with the local user's
 * nickname, e-mail and uid, and shows a success dialog afterwards.
 */
package com.braravex.y.logic.sns_friend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ToolKits;
import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 邀请好友界面。
 */
public class InviteFriendActivity extends DataLoadableActivity {
	private EditText editSendToMail = null;
	private TextView btnSend = null;

	/** 由前一个界面带过来的初始化数据 : 收件人邮箱 */
	private String sendToMailForInit = null;
	
	@Override
	protected void initDataFromIntent()
	{
		// initViews reads this field for its prefill step, so the address must be parsed before
		// initViews runs; a null value leaves the input empty.
		sendToMailForInit = IntentFactory.parseInviteFriendIntent(this.getIntent());	
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.sns_invite_friend_form_titleBar;
	
		setContentView(R.layout.sns_invite_friend_withmail_form);
		
		editSendToMail = (EditText)this.findViewById(R.id.invite_friend_form_sendToMailEdit);
		btnSend = (TextView)this.findViewById(R.id.invite_friend_form_sendBtn);

		// 设置标题栏显示内容
		setTitle(R.string.sns_invite_friend_form_title); 

		// Turns off the automatic load, since queryData has nothing to fetch and returns null.
		this.setLoadDataOnCreate(false);
		
		// 设置收件人邮箱初始值
		if(sendToMailForInit != null)
			editSendToMail.setText(sendToMailForInit);
	}

	@Override
	protected void initListeners() {
		btnSend.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// 判断收件人邮箱格式是否合格
				if(String.valueOf(editSendToMail.getText()).trim().length() <= 0)
				{
					// An empty or whitespace-only address is rejected first, so the format check
					// below only sees non-blank input. Each failure marks the field and returns
					// before any request starts.
					editSendToMail.setError($$(R.string.sns_invite_friend_form_send_mail_hint));
					return;
				}
				else if(!ToolKits.isEmail(String.valueOf(editSendToMail.getText()).trim()))
				{
					editSendToMail.setError($$(R.string.sns_invite_friend_form_validate_mail_not_format));
					return;
				}
				
				// 执行“邀请好友”的异步任务
				(new SendInviteMail()).execute();
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... commands) {
		// 本界面无需加载数据
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView) {
	}
	
	/**
	 * 发送邀请邮件的异步task。
	 */
	private class SendInviteMail extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		public SendInviteMail() {
			super(InviteFriendActivity.this, $$(R.string.general_loading));
		}
		@Override
		protected DataFromServer doInBackground(String... parems) 
		{
			// The sender's nickname, mail and uid come from the local user info held by the IM
			// client manager.
			return HttpRestHelper.submitInviteFriendToServer(String.valueOf(editSendToMail.getText()).trim(),
					MyApplication.getInstance(InviteFriendActivity.this).getIMClientManager().getLocalUserInfo().getNickname(),
					MyApplication.getInstance(InviteFriendActivity.this).getIMClientManager().getLocalUserInfo().getUser_mail(),
                    MyApplication.getInstance(InviteFriendActivity.this).getIMClientManager().getLocalUserInfo().getUser_uid());
		}
		
		@Override
		protected void onPostExecuteImpl(Object dateFromServer)
		{
			// The dialog is shown only while the activity is not finishing, since a dialog cannot
			// be attached to a window that is closing.
			if(InviteFriendActivity.this != null && !InviteFriendActivity.this.isFinishing())
			{
				new AlertDialog.Builder(InviteFriendActivity.this).setTitle(R.string.general_tip).setMessage(R.string.sns_invite_friend_form_send_invite_success_message)
						.setNegativeButton(R.string.general_ok, null).show();
			}
		}
	}
}
