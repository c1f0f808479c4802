/*
 * A sign-up form that checks its fields and submits a UserRegisterDTO to the server in the
 * background. The server replies with "0" when the email is already taken, an empty result on
 * failure, or the new uid. On success the DTO, now holding the uid, goes to the success screen
 * with request code 3. When that screen returns RESULT_OK, its data is passed up to this
 * activity's caller and the form closes.
 */
package com.braravex.y.logic.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask2;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.valvotra.htjxuser.R;

/**
 * 注册功能主界面.
 */
public class RegisterActivity extends DataLoadableActivity {
	private TextView txtNickname = null;
	private TextView txtEmail = null;
	private TextView txtPassword = null;
	private TextView txtConformPassword = null;
	private RadioButton cbMan = null;
	private RadioButton cbWomen = null;
	private CheckBox cbAgreeLisence = null;

	private Button btnLookCaluse = null;
	private Button btnSubmit = null;
	private Button btnCancel = null;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.register_form_titleBar;

		setContentView(R.layout.register_form);

		setTitle(R.string.register_form_title);
		// Turns off the automatic data load when the screen opens, which is why queryData can just
		// return null.
		setLoadDataOnCreate(false);

		txtNickname = (TextView)this.findViewById(R.id.resigter_form_nicknameEdit);
		txtEmail = (TextView)this.findViewById(R.id.register_form_emailEdit);
		txtPassword = (TextView)this.findViewById(R.id.register_form_passwordEdit);
		txtConformPassword = (TextView)this.findViewById(R.id.register_form_conformPswEdit);
		cbMan = (RadioButton)this.findViewById(R.id.register_form_manCb);
		cbWomen = (RadioButton)this.findViewById(R.id.register_form_womanCb);
		cbAgreeLisence = (CheckBox)this.findViewById(R.id.register_form_agreeLisenseCb);

		btnLookCaluse = (Button) this.findViewById(R.id.register_form_to_clause);
		btnSubmit = (Button) this.findViewById(R.id.register_form_submitBtn);
		btnCancel = (Button) this.findViewById(R.id.register_form_cancelBtn);

	}

	/**
	 * The agreement page URL comes from the im.web.root system property (with a fallback base)
	 * plus the Chinese page when the locale is Simplified Chinese, otherwise the English one.
	 */
	@Override
	protected void initListeners() {
		// 浏览用户协议按钮
		btnLookCaluse.setOnClickListener(v -> startActivity(IntentFactory.createCommonWebActivity2Intent(
				RegisterActivity.this,
				System.getProperty("im.web.root", "http://203.0.113.1:8080/") + (ToolKits.isChinese_SimplifiedChinese()?"clause/agreement_cn.html":"clause/agreement.html"),
				$$(R.string.register_form_view_look_caluse_simple),
				true)));

		// 提交按钮
		btnSubmit.setOnClickListener(v -> fireSave());

		// 取消按钮
		btnCancel.setOnClickListener(v -> finish());
	}

	/**
	 * The email is lowercased but not trimmed, and the password is taken as typed. Sex is "1" only
	 * when the male button is checked, so "0" also covers neither being checked.
	 */
	public UserRegisterDTO getFormData() {
		UserRegisterDTO user = new UserRegisterDTO();
		user.setNickname(String.valueOf(txtNickname.getText()));
		user.setUser_mail(String.valueOf(txtEmail.getText()).toLowerCase());
		user.setUser_psw(String.valueOf(txtPassword.getText()));
		user.setUser_sex(cbMan.isChecked() ? "1" : "0");
		return user;
	}

	private void fireSave() {
		// Checks run in order and stop at the first failure, so one tap marks one field. An empty
		// nickname and a bad email together show only the nickname error.
		if (String.valueOf(txtNickname.getText()).trim().length() <= 0) {
			txtNickname.setError($$(R.string.register_form_valid_nick_name));
		} else if (String.valueOf(txtEmail.getText()).trim().length() <= 0) {
			txtEmail.setError($$(R.string.register_form_valid_mail));
		}else if(!com.android.ToolKits.isEmail(String.valueOf(txtEmail.getText()).trim())){
			txtEmail.setError($$(R.string.general_invild));
		}else if (String.valueOf(txtPassword.getText()).trim().length() <= 0) {
			txtPassword.setError($$(R.string.register_form_valid_psw));
		} else if (String.valueOf(txtPassword.getText()) != null && !String.valueOf(txtPassword.getText()).equals(String.valueOf(txtConformPassword.getText()))) {
				txtConformPassword.setError($$(R.string.register_form_valid_psw_not_same));
		} else if (!cbAgreeLisence.isChecked()) {
			cbAgreeLisence.setError($$(R.string.register_form_valid_agree_role));
		}else{
			// Reached only when every field and the agreement box pass.
			new RegisterSubmitAsyncTask().execute();// 发起向服务器提交注册的任务
		}
	}

    /**
     * 执行注册提交.
     */
    protected class RegisterSubmitAsyncTask extends
    		DataLoadingAsyncTask2<String, Integer, DataFromServer> {
    	
		/**
		 * Kept in the task so onPostExecuteImpl can add the new uid and pass the same object to
		 * the success screen.
		 */
		private UserRegisterDTO registerData = null;

    	public RegisterSubmitAsyncTask
                () {
    		super(RegisterActivity.this, RegisterActivity.this
					.$$(R.string.general_submitting));
		}
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The submit button stays disabled while the request runs, so it cannot be sent twice;
			// onPostExecute enables it again.
			btnSubmit.setEnabled(false);
		}

		@Override
		protected DataFromServer doInBackground(String... parems) {
			// The form is read inside doInBackground, just before the HTTP call.
			registerData= getFormData();
			//提交register信息请求的http请求
			return  HttpRestHelper.submitRegisterToServer(registerData);
		}

		@Override
		protected void onPostExecute(DataFromServer result) { 
			super.onPostExecute(result);
			
			btnSubmit.setEnabled(true);
		}

		@Override
		protected void onPostExecuteImpl(Object jsonOfResult) {
			// A null result (no server response) gets the generic registration error.
			if(jsonOfResult == null)
			{
				new AlertDialog.Builder(
						RegisterActivity.this).setTitle(
						R.string.general_error)
						.setMessage(R.string.register_form_error_message)
						.setPositiveButton(R.string.general_ok, null)
						.setNegativeButton(R.string.general_cancel, null).show();
			}
			else
			{
				// The parsed reply decides the outcome: empty means failure, "0" means the email
				// is already registered, and anything else is the new uid.
				String newUserUid = HttpRestHelper.parseRegisterFromServer((String)jsonOfResult);
				if(!CommonUtils.isStringEmpty(newUserUid ))
				{
					if(newUserUid.equals("0"))
					{
						new AlertDialog.Builder(
								RegisterActivity.this).setTitle(
								R.string.general_error)
								.setMessage(R.string.register_form_error_mail_exist)
								.setPositiveButton(R.string.general_ok, null)
								.setNegativeButton(R.string.general_cancel, null).show();
					}
					else
					{
						registerData.setUser_uid(newUserUid);
						// Request code 3 must match the check in onActivityResult, which closes
						// this form after a successful hand-off.
						startActivityForResult(IntentFactory.createRegisterSuccessIntent(RegisterActivity.this, registerData),
								3);
					}
				}
				else
				{
					new AlertDialog.Builder(
							RegisterActivity.this).setTitle(
							R.string.general_error)
							.setMessage(R.string.register_form_error_message)
							.setPositiveButton(R.string.general_ok, null)
							.setNegativeButton(R.string.general_cancel, null).show();
				}
			}
		}
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 用户成功注册完成后（因为可能需要直接登陆，所以要关闭注册界面）
		if (requestCode == 3
				&& resultCode == RESULT_OK) {
			// The data returned by the success screen, a login intent built from the new uid and
			// password, goes on to this activity's caller.
			setResult(RESULT_OK, data);
			this.finish();
		}
	}

	/**
	 * 没用到
	 */
	@Override
	protected void refreshToView(Object arg0) {
	}

	/**
	 * 没用到
	 */
	@Override
	protected DataFromServer queryData(String... arg0) {
		return null;
	}
}
