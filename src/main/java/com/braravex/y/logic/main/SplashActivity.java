/*
 * Shows the splash layout fading in, then asks for storage permission and decides where the app
 * goes next. When the 2000 ms fade ends, the permission request runs. If permission is granted,
 * redirectTo routes to the help screen on a first run, to a background auto-login when saved
 * credentials allow it, or else to the login screen. If permission is denied, the user sees a
 * dialog that can only close by finishing the activity. The auto-login path hands two observers to
 * LoginHelper.LoginCheckUpdateAsyc, and one of them later leaves this screen.
 */
package com.braravex.y.logic.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.ToolKits;
import com.android.widget.BaseActivity;
import com.android.widget.alert.AlertDialog;
import com.android.x.XToolKits;
import com.braravex.y.http.bean.LoginUser;
import com.braravex.y.logic.main.loginimpl.LoginHelper;
import com.braravex.y.logic.main.loginimpl.LoginInfoToSave;
import com.braravex.y.permission2.PermissionManager;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.List;
import java.util.Observer;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity
{
	/**
	 * Name of the private preferences file that redirectTo reads the "isFirstIn" flag from.
	 */
	public static String SHAREDPREFERENCES_NAME = "first_pref";
	
	@Override
	protected void configStatusBarTextColorDark() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A launcher tap that reaches a task which already has this app running finishes this
		// extra splash, so the existing task is shown instead. finish() does not return, so the
		// rest of onCreate still runs.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}
		// ** 在程序启动时需要确保此标记被设置过1次
		// ** 以便在后续程序动态确定是否需要进行“心跳”检测和可靠消息的服务器应答逻辑
		MyApplication.appHearthCheckFlag = 1;
		XToolKits.setStatusBarTranslucent(SplashActivity.this, true);
		super.onCreate(savedInstanceState); 
 
		View view = View.inflate(this, R.layout.main_splash_activity, null);
		setContentView(view);
	
		// The view fades from 30% to full opacity over 2000 ms, so the splash stays up at least
		// that long before the permission request begins.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation arg0)
			{

				// 此处申请程序运行时的存储权限
				PermissionManager.requestPermission_STORAGE(SplashActivity.this, (prosForGranted, notGrantedPermissionsNamesObj)->{
					// 申请权限成功了，直接进入正常逻辑
					redirectTo();
				}, (prosForDenied, notGrantedPermissionsNamesObj)->{
					// 申请权限被拒绝了，不允许应用程序继续使用，直接退出本应用
					List<String> notGrantedPermissionsNames = (List<String>) notGrantedPermissionsNamesObj;
					// The names of the denied permissions and the app name are both formatted into
					// the exit message.
					String failToExiteTip = ToolKits.i18n(SplashActivity.this, R.string.rb_permission_fail_to_exite
							, ToolKits.getAppName(SplashActivity.this), notGrantedPermissionsNames);
					// The dialog cannot be cancelled, so its single button is the only way out,
					// and it finishes the activity.
					new AlertDialog.Builder(SplashActivity.this)
					.setCancelable(false)
					.setTitle($$(R.string.common_permission_alert))
					.setMessage(failToExiteTip)
					.setPositiveButton($$(R.string.general_got_it), (dialog, which)->{
						finish();
					})
					.show();
					
				}, false);
			}
		});
	}
	
	/**
	 * Picks the next screen. Each branch either finishes this activity right away or leaves that
	 * to the login observers.
	 */
	private void redirectTo()
	{
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key counts as a first run. For example, a fresh install has no "isFirstIn"
		// key, so isFirstIn is true and the help screen opens.
		boolean isFirstIn = false;
		if(preferences.contains("isFirstIn"))
		{
			isFirstIn = preferences.getBoolean("isFirstIn", true);
		}
		else
		{
			isFirstIn = true;
		}

		if (isFirstIn)
        {
			startActivity(IntentFactory.createHelpActivityIntent(this, 1, false));
			this.finish();
		}
		else
        {
			LoginInfoToSave li = PreferencesToolkits.getDefaultLoginName(this);
			if (li != null)
			{
                String myLoginName = li.getLoginName();
                String myLoginPsw = li.getLoginPsw();

				// Auto-login needs a saved name, a saved password and the autoLogin flag. If any
				// one is missing, control falls through to the login screen below.
				if(myLoginName != null && myLoginPsw != null && li.isAutoLogin())
                {
                    // 观察者：登录HTTP请求失败观察者
                    Observer afterLoginHttpServerFailObs = (Observer) (o, arg) -> {
                        // 登录失败后就直接加载登录界面吧
                        startActivity(IntentFactory.createLoginIntent(SplashActivity.this));
                        // This observer fires on an HTTP failure or on empty auth data, and it
                        // replaces the splash with the manual login screen.
                        SplashActivity.this.finish();
                    };
					// 观察者：登录IMServer请求成功 观察者实现
					Observer afterLoginIMServerSucessObs =  (o, arg) -> {
                        // LoginHelper.afterLoginIMServerSucess opens the main screen and finishes
                        // this activity.
                        LoginHelper.afterLoginIMServerSucess(SplashActivity.this);
                    };
					LoginUser loginInfo = LoginHelper.constructLoginInfo(this
							, myLoginName, myLoginPsw);

					// 开始同时后台自动登录
                    new LoginHelper.LoginCheckUpdateAsyc(SplashActivity.this, loginInfo
                            , afterLoginHttpServerFailObs, afterLoginIMServerSucessObs).execute();

					// Returning here stops the fallback below from also opening the login screen,
					// so the splash stays visible until one of the observers moves on.
					return;
				}
			}
			
			// 如果本地数据中没有可自动登录的账号密码，则直接加载登录界面吧
			startActivity(IntentFactory.createLoginIntent(SplashActivity.this));
			this.finish();
		}
	}
}
