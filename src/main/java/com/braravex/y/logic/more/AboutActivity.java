/*
 * Shows the about screen: the installed version as name followed by code in parentheses, plus
 * buttons that open the feedback mail screen, the terms and privacy pages from the HTTP server,
 * the official website, and a plain-text share chooser. The terms and privacy URLs are picked on
 * each click from the current language. All three web pages go through startWebAcvitity, which
 * passes the forSafe flag on to IntentFactory.
 */
package com.braravex.y.logic.more;

import com.braravex.y.IMClientManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.braravex.y.logic.main.loginimpl.LoginHelper;
import com.braravex.y.logic.sns_friend.SendMailActivity;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.ToolKits;
import com.valvotra.htjxuser.R;

/**
 * 关于界面的activity.
 * 
 * @see LoginHelper
 */
public class AboutActivity extends ActivityRoot
{
	private Button termsBtn = null;
	private Button privacyBtn = null;
	private Button websiteBtn = null;
	private Button mailBtn = null;
	private Button facebookBtn = null;
	private Button twitterBtn = null;
	private Button tumblrBtn = null;

	private TextView versionView = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.main_about_titleBar;

		setContentView(R.layout.main_about);
		
		this.termsBtn = (Button)findViewById(R.id.main_about_terms_conditions);
		this.privacyBtn = (Button)findViewById(R.id.main_about_privacy_policy);
		this.facebookBtn = (Button)findViewById(R.id.main_about_facebook);
		this.twitterBtn = (Button)findViewById(R.id.main_about_twitter);
		this.tumblrBtn = (Button)findViewById(R.id.main_about_tumblr);
		this.websiteBtn = (Button)findViewById(R.id.main_about_official_website);
		this.mailBtn = (Button)findViewById(R.id.main_about_mail);
		this.versionView = (TextView)findViewById(R.id.main_about_versionView);

		// 显示出来
		this.versionView.setText(LoginHelper.getAPKVersionName() + "(" + LoginHelper.getAPKVersionCode() + ")");
		this.setTitle(R.string.main_about_title);
	}

	@Override
	protected void initListeners()
	{
		// 关于-意见反馈(发邮件)
		this.mailBtn.setOnClickListener((v)-> {
				Intent intent = new Intent(AboutActivity.this, SendMailActivity.class);
				startActivity(intent);
		});
		
		// 关于-服务条款
		this.termsBtn.setOnClickListener((v)-> {
			// Simplified Chinese gets clause/agreement_cn.html under the server root, and any
			// other language falls back to clause/agreement.html. The choice is made on each
			// click, so the current language at click time decides the page.
			String url = IMClientManager.getHttpServerRootURL() + "clause/agreement_cn.html";
			if(!ToolKits.isChinese_SimplifiedChinese())
				url = IMClientManager.getHttpServerRootURL() + "clause/agreement.html";
				// The if covers only the preceding reassignment, so this call runs for both
				// languages. The terms and privacy pages pass true as forSafe, while the website
				// passes false.
				startWebAcvitity(url, $$(R.string.main_about_terms_conditions), true);
		});
		
		// 关于-隐私政策
		this.privacyBtn.setOnClickListener((v) ->{
			String url = IMClientManager.getHttpServerRootURL() + "clause/privacy_cn.html";
			if(!ToolKits.isChinese_SimplifiedChinese())
				url = IMClientManager.getHttpServerRootURL() + "clause/privacy.html";

			startWebAcvitity(url, $$(R.string.main_about_privacy_policy), true);
		});
		
		// 关于-官网入口
		this.websiteBtn.setOnClickListener((v)-> {
			startWebAcvitity("https://www.official-site.example/", $$(R.string.main_about_official_website), false);
		});
		
		// 关于-社交链接-分享
		View.OnClickListener shareListener = (v) ->{
			Intent intent=new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT,"The email subject text");
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "Choose Share Client"));
		};
		facebookBtn.setOnClickListener(shareListener);
		twitterBtn.setOnClickListener(shareListener);
		tumblrBtn.setOnClickListener(shareListener);
		

	}
	
	private void startWebAcvitity(String url, String title, boolean forSafe) {
		this.startActivity(IntentFactory.createCommonWebActivity2Intent(AboutActivity.this, url, title, forSafe));
	}

}
