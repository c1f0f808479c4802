/*
 * A screen where a user who forgot the login password enters an email address and sends a reset
 * request to the server. initViews sets the title bar id, the layout and the view references
 * before handing off to the base class. The Next button checks the address and starts
 * SendInviteMail, which posts the address in the background and shows a confirmation dialog.
 * Nothing is loaded on open, so refreshToView and queryData do nothing.
 */
package com.braravex.y.logic.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.ToolKits;
import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;

/**
 * 忘记了登陆密码时，用户通过此界面提交重设密码请求到服务端.
 */
public class ForgetPassWordActivity extends DataLoadableActivity {
	
	/**
	 * 收信邮箱.
	 */
	private EditText emailEditText = null;
	/**
	 * 下一步按钮，点击之确定data并将信息发送至服务器.
	 */
	private Button nextButton = null;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Set before the content view and before super.initViews, which runs last so the base
		// class sees the title bar id and the views already looked up.
		customeTitleBarResId = R.id.forget_password_title_bar;
		
		setContentView(R.layout.forget_password);
		
		emailEditText = (EditText) this.findViewById(R.id.forget_password_edit_text);
		nextButton = (Button) this.findViewById(R.id.forget_password_next_btn);
		
		
		setTitle(R.string.forget_password_title);
		
		super.initViews(savedInstanceState);
	}

	/**
	 * 更新数据到界面（本界面无需实现）.
	 */
	@Override
	protected void refreshToView(Object dateToView) {
	}

	@Override
	protected void initListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty, trimmed field gets a "missing address" error; a non-empty one that
				// fails ToolKits.isEmail gets an "invalid address" error. The request is sent only
				// when both checks pass.
				if ((String.valueOf(emailEditText.getText())).trim().length() > 0)
				{
					if (ToolKits.isEmail(String.valueOf(emailEditText.getText())
							.trim())) {
						(new SendInviteMail()).execute();
					}else{
						emailEditText.setError($$(R.string.forget_password_mail_address_invalid));
					}
				}else{
					emailEditText.setError($$(R.string.forget_password_mail_address));
				}
			}
		});
	}

	/**
	 * 加载界面显示所需数据任务方法.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		// There is no initial data to load for this screen.
		return null;
	}

	/**
	 * 发送忘记密码邮件异步提交任务.
	 */
	private class SendInviteMail extends DataLoadingAsyncTask<String, Integer, DataFromServer> {

		public SendInviteMail() {
			// The text passed here is the progress message shown while the request runs.
			super(ForgetPassWordActivity.this, $$(R.string.general_send));
		}

		/**
		 * 异步进程：提交任务.
		 */
		@Override
		protected DataFromServer doInBackground(String... parems) {
			// 提交忘记密码请求的http请求
			return HttpRestHelper.submitForgotPasswordToServer(String
							.valueOf(emailEditText.getText()).trim());
		}

		@Override
		protected void onPostExecuteImpl(Object jsonOfResult) {
			// The result is not inspected; the tip dialog appears after the task completes, and
			// its OK button closes the screen.
			new AlertDialog.Builder(ForgetPassWordActivity.this).setTitle(R.string.general_tip)
			                   .setMessage(R.string.forget_password_send_request_message)
			                   .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
					ForgetPassWordActivity.this.finish();
		        }
		    }).show();
		}
	}
}
