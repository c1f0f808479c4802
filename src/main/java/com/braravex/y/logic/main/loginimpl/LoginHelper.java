/*
 * Runs the login sequence from building the request through to the main screen. constructLoginInfo
 * packs the credentials, app version, push token and device data. LoginCheckUpdateAsyc submits
 * them over HTTP and reads the reply's update and auth sections, possibly asking the user to
 * update first. It then stores the returned user info and calls doLoginIMServer. That method sends
 * the IM login packet and shows a shared progress dialog that has a timeout observer and a result
 * observer. On success, afterLoginIMServerSucess opens the portal, logs into VVP2P and finishes
 * the calling activity. The version fields are filled once, when the class loads.
 */
package com.braravex.y.logic.main.loginimpl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.AutoUpdateDaemon;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.http.bean.LoginUser;
import com.braravex.y.logic.chat_friend.vv.VVP2PProvider;
import com.braravex.y.logic.chat_root.model.BusinessIntelligence;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.umeng.PushHelper;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

public class LoginHelper
{
	public static final String TAG = "LoginHelper";
	
	/**
	 * App当前版本号。
	 */
	private static int versionCode;
	/**
	 * App当前版本名称。
	 */
	private static String versionName = "";
	
	
	/**
	 * 首次读取或者初始化程序版本信息。
	 */
	private static void initProgrammVersion(){
		// This runs once per class load. If the application context is null at that moment,
		// versionCode stays 0 and versionName stays "", and nothing tries again.
		try{
			Context context = MyApplication.getInstance2();
			if (context != null)
			{
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
		}
	}
	
	/**
	 * 取得App当前版本号，以便在登陆时作为一个参数提交给服务端，用于服务端版本升级
	 * 提示相关功能使用。
	 * 
	 * @return
	 */
	public static int getAPKVersionCode(){
		// Returns 0 if the package lookup failed or never ran.
		return versionCode;
	}
	
	/**
	 * 取得App当前版本名称。
	 * 
	 * @return
	 */
	public static String getAPKVersionName(){
		return versionName;
	}
	
	
	/**
	 * This block comes after the field declarations, so the versionName = "" initializer runs
	 * first. If the block were placed above the fields, that initializer would overwrite the name
	 * just read.
	 */
	static
	{
		initProgrammVersion();
	}

	/**
	 * 登录到即时通信服务器.
	 * 
	 * @param parentActivity
	 * @param loginUserId
	 * @param loginToken
	 * @param afterLoginIMServerSucessObs
	 */
	public static void doLoginIMServer(final Activity parentActivity
			, final String loginUserId, final String loginToken
			, final Observer afterLoginIMServerSucessObs)
	{
		PLoginInfo li = new PLoginInfo(loginUserId, loginToken);
		// fireAfterSendLogin reports whether the login packet itself was sent. The server's
		// verdict arrives later, through observer o1.
		LocalDataSender.SendLoginDataAsync sendLDA = new LocalDataSender.SendLoginDataAsync(li)
		{
			private String getResString(int stringResId)
			{
				return parentActivity.getResources().getString(stringResId);
			}
			
			@Override
			protected void fireAfterSendLogin(int code)
			{
				// Code 0 means the packet was sent. The progress dialog is shown first, then the
				// timeout observer is attached to it, then o1 is registered for the server's
				// answer.
				if (code == 0)
				{
					//** 登录超时观察者
					Observer o = new Observer()
					{
						@Override
						public void update(Observable o, Object arg)
						{
							new AlertDialog.Builder(parentActivity).setCancelable(false)
							.setTitle(getResString(R.string.login_form_connect_to_chatserver_timeout_title))
							.setMessage(getResString(R.string.login_form_connect_to_chatserver_timeout_content))
							.setPositiveButton(getResString(R.string.login_form_connect_to_chatserver_timeout_retry)
									, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// Retry repeats the whole send with the same user id,
											// token and success observer.
											doLoginIMServer(parentActivity, loginUserId, loginToken, afterLoginIMServerSucessObs);
										}
									})
							.setNegativeButton(getResString(R.string.general_cancel)
									, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
										}
									}).show();
						}
					};
					//** 结果处理观察者
					Observer o1 = new Observer()
					{
						@Override
						public void update(Observable o, Object arg)
						{
							//** 不论登录结果如何，均无需再等待了，隐藏自定义的进度条
							OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
							
							// The event listener's argument is the server's login result code as a
							// boxed int.
							int code = (int) arg;
							
							// Only code 0 continues to the success observer. Any other code shows
							// an error dialog that includes the number.
							if (code == 0)
							{
								// 登录IMServer成功后的后续处理
								if (afterLoginIMServerSucessObs != null)
									afterLoginIMServerSucessObs.update(null, null);
							}
							else
							{
								new AlertDialog.Builder(parentActivity).setCancelable(false)
								.setTitle(R.string.general_error)
								.setMessage("Connected to chat server failure("+code+")")
								.setPositiveButton(R.string.general_ok, null).show();
							}
						}
					};
					
					// 显示自定义的进度条对话框
					OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(true);
					// 在等待对话框上注册对“超时”的观察，这样才能在超时时给用户以提示
					OnLoginIMServerDialogProgress.getInstance(parentActivity).setObsrver(o);
					// 注册登录结果处理观察者，以便尽快得知登录结果
					MyApplication.getInstance(parentActivity).getIMClientManager().getBaseEventListener().setLoginOkForLaunchObserver(o1);
					Log.d(TAG, "登陆IM长连接服务器的指令已成功发出！");
				}
				else
				{
					// The packet could not be sent. The dialog is hidden even though, on this
					// path, it was never shown.
					WidgetUtils.showToast(parentActivity, "socket长连接失败，请检查您的网络！", WidgetUtils.ToastType.ERROR);
					OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
				}
			}
		};
		sendLDA.execute();
	}
	
	/**
	 * 登录成功后，转向应用主界面并登录VVP2P.
	 * @param parentActivity
	 */
	public static void afterLoginIMServerSucess(Activity parentActivity)
	{
		//** 登录成功后，直接转向应用主界面
		parentActivity.startActivity(
				IntentFactory.createPortalIntent(parentActivity));

		// 登录VVP2P
		try{
			// This reads the uid from the local user info that LoginCheckUpdateAsyc set before
			// calling doLoginIMServer. Any exception is only logged, so the activity still
			// finishes.
			VVP2PProvider.getInstance(MyApplication.getInstance(parentActivity)).
			login(MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo().getUser_uid());
		}catch (Exception e){
			Log.e(TAG, "登录VVP2P时出错，" + e.getMessage(), e);
		}
		// finish掉当前界面
		parentActivity.finish();
	}
	
	/**
	 * 构造用户登陆信息（包括客户端app版本、终端操作系统设备数据等，这些目的是方便将来的导航版本升级等数据收集和利益）.
	 * 
	 * @param context
	 * @param loginName 登陆名
	 * @param loginPsw 登陆密码
	 */
	public static LoginUser constructLoginInfo(Activity context
            , String loginName, String loginPsw)
	{
		// 构造请求参数：业务智能数据
        BusinessIntelligence bi = new BusinessIntelligence(context);
		// The second argument turns on fastjson's pretty formatting of the device data.
		String deviceInfoJson = JSON.toJSONString(bi, true);
		
		LoginUser li = new LoginUser();
		// 登陆名
		li.setLoginName(loginName);
		// 登陆密码
		li.setLoginPsw(loginPsw);
		// 推送的token
		li.setTokenA(PushHelper.DeviceToken);
		// 客户端app版本号
		li.setClientVersion(getAPKVersionCode()+"");
		// 终端操作系统设备数据
		li.setDeviceInfo(deviceInfoJson);
		// 操作系统平台
		li.setOsType("0");

		return li;
	}

    /**
     * 登录请求及版本更新检查的AsyncTask类。
     */
	public static class LoginCheckUpdateAsyc extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
    {
		// 登录请求的参数
		private LoginUser loginInfo = null;

		// 登录HTTP请求失败观察者
		private Observer afterLoginHttpServerFailObs = null;
		// 观察者：登录IMServer请求成功 观察者实现
		private Observer afterLoginIMServerSucessObs = null;
		
		public LoginCheckUpdateAsyc(Activity parentActicity, LoginUser loginInfo
                , Observer afterLoginHttpServerFailObs, Observer afterLoginIMServerSucessObs)
		{
			// The progress text comes from the parent activity's resources.
			super(parentActicity, parentActicity.getResources().getString(R.string.login_form_loading_login));
			
			this.loginInfo = loginInfo;

			this.afterLoginHttpServerFailObs = afterLoginHttpServerFailObs;
			this.afterLoginIMServerSucessObs = afterLoginIMServerSucessObs;
		}
		
		private String getResString(int stringResId)
		{
			return context.getResources().getString(stringResId);
		}
		
		@Override
		protected DataFromServer doInBackground(Object... parems) {
			// Only the HTTP submission happens here. Every dialog, save and navigation step
			// happens in the post-execute callbacks.
			return HttpRestHelper.submitLoginToServer(loginInfo);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Only a String reply is parsed. Any other result is only logged, and neither observer
			// is called.
			if(result instanceof String)
			{
				// The reply is a JSON object with "update_info" and "authed_info"; getString gives
				// null for a missing key. When auth info is present, the credentials are saved as
				// a LoginInfoToSave with autoLogin left true, which is what lets the splash
				// auto-login on the next launch.
				final JSONObject jo = JSONObject.parseObject((String)result);
				final String updateInfoJson = jo.getString("update_info");
				final String userInfoJson = jo.getString("authed_info");
				
				// 认证信息中含有登录凭证，不输出其内容
				System.out.println("服务端返回>>updateInfoJson="+updateInfoJson+", userInfoJson="+(userInfoJson != null ? "[hidden]" : null));

				//** 表明服务端返回的用户数据为空
				if(userInfoJson == null)
				{
					// 调用者Activity实例，同时判断当前调用者Activity是否已被回收
					Activity parentActivity = getParentActivity();
					// A null auth section is treated as a wrong name or password. The error dialog
					// and the fail callback run only while the caller's activity is alive and not
					// finishing.
					if(parentActivity != null && !parentActivity.isFinishing())
					{
						new AlertDialog.Builder(context)
								.setTitle(R.string.login_form_error_psw_tip)
								.setMessage(R.string.login_form_error_psw_message)
								.setPositiveButton(R.string.general_ok, null).show();

						// 必要的回调执行
						if(afterLoginHttpServerFailObs != null)
							afterLoginHttpServerFailObs.update(null, null);
					}
				}
				else
				{
					// 登录成功后：将用户的登录名、密码一并保存在本地（以保证下次直接使用并自动进行登录）
					if(loginInfo != null)
						PreferencesToolkits.saveDefaultLoginName(context
							, new LoginInfoToSave(loginInfo.getLoginName(), loginInfo.getLoginPsw()));

					// 解析自动更新信息
					AutoUpdateInfoFromServer aui = new Gson().fromJson(updateInfoJson, AutoUpdateInfoFromServer.class);
					// 解析出本次登录的认证信息
					final RosterElementEntity userAuthedInfo = HttpRestHelper.parseLoginFromServer(userInfoJson);

					// 自动更新信息有效，直接提示用户更新
					if(aui.isNeedUpdate())
					{
						Log.d(TAG, "isNeedUpdate?"+aui.isNeedUpdate()+",getLatestClientAPKVercionCode="+aui.getLatestClientAPKVercionCode()
								+",getLatestClientAPKFileSize="+aui.getLatestClientAPKFileSize()
								+",getLatestClientAPKURL"+aui.getLatestClientAPKURL());

						// The dialog cannot be cancelled, so the user must choose either update
						// now or ignore.
						new AlertDialog.Builder(context)
							.setCancelable(false)
							.setTitle(getResString(R.string.login_form_have_latest_version))
							.setMessage(getResString(R.string.login_form_have_latest_version_descrption))
							.setPositiveButton(getResString(R.string.login_form_have_latest_version_update_now)
									, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface pDialog, int pWhich)
										{
											// 调用者Activity实例
											Activity parentActivity = getParentActivity();
											if(parentActivity != null)
											{
												// If the parent activity is already gone, pressing
												// update does nothing.
												AutoUpdateDaemon aud = new AutoUpdateDaemon(parentActivity
														, aui.getLatestClientAPKVercionCode()
														, aui.getLatestClientAPKFileSize()
														, aui.getLatestClientAPKURL());
												try {
													aud.doUpdate();
												}catch (Exception e){
													WidgetUtils.showToast(context, getResString(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);
													Log.d(TAG, "新版下载时遇到错误，"+e.getMessage(), e);
												}
											}
										}
									})
									.setNegativeButton(getResString(R.string.login_form_have_latest_version_ignore)
											, new DialogInterface.OnClickListener()
											{
												// Ignoring the update is refused below the server's
												// minimum version. For example, with versionCode 12
												// and mustVersion4A "15", 12 < 15, so a dialog is
												// shown and no IM login happens. With "10", login
												// continues.
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													// *** 对忽略更新的处理
													if(userAuthedInfo != null && userAuthedInfo.getMustVersion4A() != null)
													{
														// 取得本次登录时服务端返回的最低支持程序版本号
														int minRequertVersion4A = CommonUtils.getIntValue(userAuthedInfo.getMustVersion4A());
														// 取得本次登录时服务端提供的更新提示信息
														String verseionDesc4A = userAuthedInfo.getMustVersionDesc4A();
														// 达不到最低版本号的老版本客户端即使选择了忽略更新版本，也不应该被允许登陆
														if(getAPKVersionCode() < minRequertVersion4A)
														{
															// 调用者Activity实例
															Activity parentActivity = getParentActivity();
															if(parentActivity != null)
	                                                        {
	                                                            new AlertDialog.Builder(parentActivity)
	                                                                    .setTitle("您必须更新此版本")
	                                                                    .setMessage(verseionDesc4A)
	                                                                    .setPositiveButton("确认", null)
	                                                                    .show();
	                                                        }
															// Returning here skips the IM login, so the caller's
															// observers are never called on this path.
															return;
														}
													}
													// 服务端返回的用户数据设置到本地，在聊天界面的好友列表、聊天界面的标题等处需要用到
													MyApplication.getInstance(context).getIMClientManager().setLocalUserInfo(userAuthedInfo);
													// 忽略更新时照样继续登录
													doLoginIMServer(getParentActivity()
															, userAuthedInfo.getUser_uid()
															, userAuthedInfo.getToken()
															, afterLoginIMServerSucessObs);
												}
											})
								.show();
					}
					// 自动更新信息无效，不用提示用户直接进行登录
					else
                    {
						// 服务端返回的用户数据设置到本地，在聊天界面的好友列表、聊天界面的标题等处需要用到
                        MyApplication.getInstance(context).getIMClientManager().setLocalUserInfo(userAuthedInfo);
                        // setLocalUserInfo must come before doLoginIMServer, because
                        // afterLoginIMServerSucess reads the uid from that stored info.
                        doLoginIMServer(getParentActivity()
                                        , userAuthedInfo.getUser_uid()
                                        , userAuthedInfo.getToken()
										, afterLoginIMServerSucessObs);
					}
                }
			}
			else{
				Log.e(TAG,"服务端返回了无效的登陆反馈信息，result="+result);
			}
		}
		
		/**
		 * SplashActivity uses this callback to fall back to the manual login screen.
		 */
		@Override
		protected void onPostExecuteFailImpl(Object result)
		{
			// 必要的回调执行
			if(afterLoginHttpServerFailObs != null)
				afterLoginHttpServerFailObs.update(null, null);
		}
	}
}
