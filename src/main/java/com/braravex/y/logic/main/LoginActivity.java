/*
 * Login screen built in code. It prefills the account and password from the launching intent or
 * from saved login info, checks the input, and starts the login task, whose success observer
 * completes sign-in. The register button brings a new account back through onActivityResult. The
 * static doLogout, doLogoutNoConfirm and systemExit form the sign-out path: ask, clear per-user
 * gift data and log out of the IM server, then optionally finish the current activity, release the
 * IM SDK and kill the process.
 */
package com.braravex.y.logic.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ToolKits;
import com.android.widget.ActivityRoot;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.IMClientManager;
import com.braravex.y.http.bean.LoginUser;
import com.braravex.y.logic.main.loginimpl.LoginHelper;
import com.braravex.y.logic.main.loginimpl.LoginInfoToSave;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 登录界面：输入账号（uid或邮箱）和密码后登录（HTTP认证、版本检查、登录IM服务器，成功后进入主界面），
 * 可转到注册和找回密码。另提供注销登录和退出程序的方法。
 */
public class LoginActivity extends ActivityRoot {
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Tells the register screen's result apart in onActivityResult.
	 */
	private static final int REQUEST_CODE_REGISTER = 1;

	private EditText txtLoginName = null;
	private EditText txtLoginPsw = null;
	private Button btnLogin = null;
	private Button btnRegister = null;
	private Button btnForgotPsw = null;

	/** 从其它界面带来的账号和密码（如注册成功后） */
	private String loginNameFromIntent = null;
	private String loginPswFromIntent = null;

	@Override
	protected void initDataFromIntent() {
		// Index 0 is the account and index 1 the password. initViews reads both fields to prefill
		// the form, so this must run before it; initViews handles null in either.
		ArrayList params = IntentFactory.parseLoginFormIntent(getIntent());
		loginNameFromIntent = (String) params.get(0);
		loginPswFromIntent = (String) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = dp(24);
		// Top padding is twice the side padding: 48dp against 24dp.
		root.setPadding(pad, pad * 2, pad, pad);

		TextView title = new TextView(this);
		title.setText(ToolKits.getAppName(this) + " 登录");
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		txtLoginName = new EditText(this);
		txtLoginName.setHint("UID或邮箱");
		txtLoginName.setSingleLine(true);
		root.addView(txtLoginName, fullWidth());

		txtLoginPsw = new EditText(this);
		txtLoginPsw.setHint("密码");
		txtLoginPsw.setSingleLine(true);
		txtLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		root.addView(txtLoginPsw, fullWidth());

		btnLogin = new Button(this);
		btnLogin.setText("登录");
		root.addView(btnLogin, fullWidth());

		LinearLayout bar = new LinearLayout(this);
		btnRegister = new Button(this);
		btnRegister.setText("注册新账号");
		btnForgotPsw = new Button(this);
		btnForgotPsw.setText("忘记密码");
		// Width 0 with weight 1 on each button splits the bar evenly between them.
		bar.addView(btnRegister, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(btnForgotPsw, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, fullWidth());

		setContentView(root);
		setTitle("登录");

		// 默认显示：带来的账号密码优先，否则用上次保存的
		if (loginNameFromIntent != null) {
			txtLoginName.setText(loginNameFromIntent);
			// A null password is shown as an empty field.
			txtLoginPsw.setText(loginPswFromIntent == null ? "" : loginPswFromIntent);
		} else {
			// Used only when no account came with the intent; if nothing is saved, both fields
			// stay empty.
			LoginInfoToSave li = PreferencesToolkits.getDefaultLoginName(this);
			if (li != null) {
				txtLoginName.setText(li.getLoginName());
				txtLoginPsw.setText(li.getLoginPsw());
			}
		}
	}

	@Override
	protected void initListeners() {
		btnLogin.setOnClickListener(v -> doLogin());
		// 注册成功后带回新账号和密码（见RegisterActivity.onActivityResult）
		btnRegister.setOnClickListener(v -> startActivityForResult(IntentFactory.createRegisterIntent(this), REQUEST_CODE_REGISTER));
		btnForgotPsw.setOnClickListener(v -> startActivity(IntentFactory.createForgetPassWordIntent(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功：填入新账号和密码，用户点"登录"即可
		if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK && data != null) {
			// Only a successful register result that carries data is used, and the user must still
			// tap login.
			ArrayList params = IntentFactory.parseLoginFormIntent(data);
			txtLoginName.setText((String) params.get(0));
			txtLoginPsw.setText((String) params.get(1));
		}
	}

	private void doLogin() {
		// The account is trimmed but the password is kept as typed, so leading or trailing spaces
		// count as part of it.
		String loginName = String.valueOf(txtLoginName.getText()).trim();
		String loginPsw = String.valueOf(txtLoginPsw.getText());
		// Each check marks the empty field with an error and returns before any IM or network work
		// starts.
		if (CommonUtils.isStringEmpty(loginName)) {
			txtLoginName.setError("请输入UID或邮箱");
			return;
		}
		if (CommonUtils.isStringEmpty(loginPsw)) {
			txtLoginPsw.setError("请输入密码");
			return;
		}
		ToolKits.hideInputMethod(this, txtLoginPsw);

		// 确保IM SDK已初始化（注销后会被释放）
		MyApplication.getInstance(this).getIMClientManager().initMobileIMSDK();

		LoginUser loginInfo = LoginHelper.constructLoginInfo(this, loginName, loginPsw);
		// The HTTP-failure observer only writes a log line. The IM-success observer hands this
		// activity to LoginHelper to complete sign-in.
		Observer afterLoginHttpServerFailObs = (o, arg) -> Log.w(TAG, "登录失败（HTTP认证未通过）。");
		Observer afterLoginIMServerSucessObs = (o, arg) -> LoginHelper.afterLoginIMServerSucess(LoginActivity.this);
		new LoginHelper.LoginCheckUpdateAsyc(this, loginInfo, afterLoginHttpServerFailObs, afterLoginIMServerSucessObs).execute();
	}

	private LinearLayout.LayoutParams fullWidth() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(12);
		return lp;
	}

	private int dp(int v) {
		// Converts dp to pixels, rounding by adding 0.5 before truncating. At density 2.625,
		// dp(12) is 31.5 + 0.5 = 32 pixels.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 询问用户后注销登录。
	 *
	 * @param exitApp true表示注销后退出程序
	 * @param afterLogout 注销完成后的回调（可为null）
	 */
	public static void doLogout(final Activity context, final boolean exitApp, final DialogInterface.OnClickListener afterLogout) {
		// The dialog only asks; yes passes the same three arguments on to doLogoutNoConfirm.
		new AlertDialog.Builder(context)
				.setTitle(R.string.general_are_u_sure)
				.setMessage(exitApp ? "确定要退出登录并关闭程序吗？" : "确定要退出登录吗？")
				.setPositiveButton(R.string.general_yes, (dialog, which) -> doLogoutNoConfirm(context, exitApp, afterLogout))
				.setNegativeButton(R.string.general_no, null)
				.show();
	}

	/**
	 * 直接注销登录：通知IM服务器下线、释放IM资源及音视频SDK。
	 *
	 * @param exitApp true表示注销后退出程序
	 * @param afterLogout 注销完成后的回调（可为null，回调的dialog参数为null）
	 */
	public static void doLogoutNoConfirm(final Context context, final boolean exitApp, final DialogInterface.OnClickListener afterLogout) {
		// 礼品包是本用户的，注销后不再留给下一个登录的用户
		com.braravex.y.logic.chat_friend.gift.GiftsProvider.getIntance().getGiftInPackageMeta(false, null).clearAll();
		// The observer given here calls afterLogout first, with a null dialog and 0, and only then
		// exits. This way the caller's work runs before the process may be killed.
		IMClientManager.doLogoutIMServer(context, (o, arg) -> {
			if (afterLogout != null)
				afterLogout.onClick(null, 0);
			if (exitApp)
				systemExit(context, true);
		});
	}

	/**
	 * 退出程序：结束当前界面，释放IM资源。
	 *
	 * @param killProcess true表示同时结束本进程
	 */
	public static void systemExit(Context context, boolean killProcess) {
		// Each step has its own try. If finishing the activity fails, the IM SDK is still released
		// and the process kill still follows.
		try {
			Activity current = com.android.AppManager.currentActivity();
			if (current != null && !current.isFinishing())
				current.finish();
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		try {
			MyApplication.getInstance(context).getIMClientManager().releaseMobileIMSDK();
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		// Killing the process comes last because nothing after it runs.
		if (killProcess)
			android.os.Process.killProcess(android.os.Process.myPid());
	}
}
