/*
 * Lets the user type feedback and hands it to an e-mail app chosen through a send chooser, after
 * prefixing it with the local user's uid and e-mail. The screen closes as soon as the chooser is
 * launched.
 */
package com.braravex.y.logic.sns_friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

/**
 * 发送邮件界面。
 */
public class SendMailActivity extends ActivityRoot {
	private TextView mailView = null;
	private Button sendBtn = null;
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.main_about_send_mail_titleBar;
	
		setContentView(R.layout.main_about_send_mail);
		
		mailView = (TextView)this.findViewById(R.id.main_about_send_mail_content);
		sendBtn = (Button)this.findViewById(R.id.main_about_send_mail_sendBtn);

		// 设置标题栏显示内容
		setTitle(R.string.main_about_send_mail_title);
	}

	@Override
	protected void initListeners() {
		sendBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Blank or whitespace-only text puts an error on the field and sends nothing.
				String mailContent = String.valueOf(mailView.getText()).trim();
				if(CommonUtils.isStringEmpty(mailContent))
				{
					mailView.setError(getString(R.string.main_about_send_mail_content));
					return;
				}

				sendMail(mailContent);
			}
		});
	}
	
	private void sendMail(String content)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		String[] sendto = new String[]{"feedback@mail.example"};
		// The body becomes the uid, then the user's mail in parentheses, then " said:", a newline,
		// a tab and the typed text.
		content = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid()+"("+MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_mail()+") said: \n\t"+content;
		
		intent.putExtra(Intent.EXTRA_EMAIL, sendto);
		intent.putExtra(Intent.EXTRA_SUBJECT, "You have a letter feedback");
		intent.putExtra(Intent.EXTRA_TEXT, content);

		// The chooser lets the user pick which installed app handles the send intent rather than
		// using a default one.
		startActivity(Intent.createChooser(intent, "Please select sending mail software"));
	
		// Finishing right after launching the chooser means returning from the mail app does not
		// come back to this form.
		finish();
	}
}
