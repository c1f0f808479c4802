/*
 * A welcome screen shown after sign-up. It displays the uid and email from the UserRegisterDTO in
 * the launching intent. Its button returns RESULT_OK with a login intent built from that uid and
 * password, which RegisterActivity forwards to its own caller.
 */
package com.braravex.y.logic.register;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.braravex.y.utils.IntentFactory;
import com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.valvotra.htjxuser.R;

/**
 * 注册成功后的欢迎界面.
 */
public class RegisterSuccessActivity extends ActivityRoot {
	private TextView uidTextView = null;
	private TextView mailTextView = null;
	private Button goButton = null;
	
	/**
	 * 通讯用的业务数据对象.
	 */
	private UserRegisterDTO u;

	@Override
	protected void initDataFromIntent() {
		// The parsed DTO may be null; initViews fills the labels only when it is present.
		u = IntentFactory.parseRegisterSuccessIntent(getIntent());
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		setContentView(R.layout.register_success);

		uidTextView = (TextView) this.findViewById(R.id.register_sucess_uid_text);
		mailTextView = (TextView) this.findViewById(R.id.register_sucess_email_text);
		if (u != null){
			uidTextView.setText(u.getUser_uid());
			mailTextView.setText(u.getUser_mail());
		}

		goButton = (Button) this.findViewById(R.id.register_success_go_btn);
	}

	@Override
	protected void initListeners() {
		goButton.setOnClickListener(v -> {
			// The uid and password are packed into a login intent as the result, so the screen
			// that opened registration can log in directly.
			setResult(RESULT_OK,IntentFactory.createLoginIntent(RegisterSuccessActivity.this
					,u.getUser_uid(),u.getUser_psw()));
			finish();
		});
	}
}
