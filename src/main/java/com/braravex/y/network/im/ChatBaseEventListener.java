/*
 * Reacts to the IM SDK's connection events: the login result, a closed link and a kick-out from
 * the server. A successful login (code 0) fires the one-shot launch observer, then starts
 * background refreshes of friends, groups, offline chat messages and offline friend requests; a
 * failed login shows an error toast instead. After either login outcome and after a link close,
 * the network-status observer, if one is set, is notified with null arguments. A kick-out builds a
 * message from its code and either toasts it or, when an activity is in front, turns auto-login
 * off and shows a dialog whose button exits to login.
 */
package com.braravex.y.network.im;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.AppManager;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.IMClientManager;
import com.braravex.y.network.http.async.QueryOfflineChatMsgAsync;
import com.braravex.y.network.http.async.QueryOfflineFriendsReqAsync;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.ToolKits;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.Observer;

import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/**
 * 网络层事件回调监听器实现（网络连接状态变化时，此接口的回调会被通知）。
 */
public class ChatBaseEventListener implements ChatBaseEvent {
	private static final String TAG = ChatBaseEventListener.class.getSimpleName();
	 private Context context;

	 /**
	  * Set through setLoginOkForLaunchObserver; it fires only on the first successful login after
	  * being set and is then cleared.
	  */
	 private Observer loginOkForLaunchObserver = null;
	private Observer networkStatusObserver = null;

	public ChatBaseEventListener(Context context)
	{
		this.context = context;
	}
	

	@Override
	public void onLinkClose(int code)
	{
		Log.e(TAG, "服务器连接已断开，error："+code);

		// The update carries no data (null source and argument), so the observer has to read the
		// current connection state itself.
		if(networkStatusObserver != null)
			networkStatusObserver.update(null,null);

		// 离线所有好友
		MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().offlineAll();
	}

	@Override
	public void onLoginResponse(int code)
	{
		// Only 0 counts as success; any other code, for example 1, takes the failure branch and is
		// shown in the toast text.
		if(code == 0)
		{
			Log.i(TAG, "连接IM服务器成功！服务端响应码="+code);

			if(loginOkForLaunchObserver != null)
			{
				loginOkForLaunchObserver.update(null, code);
				// 此观察者只通知一次，通知后即置空
				loginOkForLaunchObserver = null;
			}

			// Unlike the launch observer, this refresh runs on every successful login, reconnects
			// included.
			afterLinkSucess();
		}
		else
		{
			WidgetUtils.showToast(context, MessageFormat.format(context.getResources().getString(R.string.login_failure_by_code), code), WidgetUtils.ToastType.ERROR);
			Log.e(TAG, "与IM服务器连接失败，错误代码："+code);
		}

		// Runs for both success and failure, so the status observer sees every login outcome.
		if(networkStatusObserver != null)
			networkStatusObserver.update(null,null);
	}

	@Override
	public void onKickout(PKickoutInfo kickoutInfo)
	{
		Log.e(TAG, "【DEBUG_UI】已收到服务端的\"被踢\"指令，kickoutInfo.code："+kickoutInfo.getCode());

		String title = context.getString(R.string.kickout_prompt_title);
		String prompt_comtent = null;

		// 服务端通知的是其它设备登录
		if(kickoutInfo.getCode() == 1)
		{
			prompt_comtent = context.getString(R.string.kickout_prompt_comtent_duplicate_login);
		}
		// 服务端通知的是被管理员强制踢下线了
		else if(kickoutInfo.getCode() == 2)
		{
			prompt_comtent = context.getString(R.string.kickout_prompt_comtent_for_admin);
		}
		// 服务端通知的是其它原因
		else
		{
			prompt_comtent = MessageFormat.format(context.getString(R.string.kickout_prompt_comtent_others), kickoutInfo.getReason());
		}

		// 检查当前应用程序中是否有activity在前台
		Activity ctx = AppManager.currentActivity();
		// With no activity in front there is no window for a dialog, so only a toast is shown and
		// auto-login is left unchanged.
		if(ctx == null)
		{
			WidgetUtils.showToast(context, prompt_comtent, WidgetUtils.ToastType.WARN);
		}
		else
		{
			// Auto-login is switched off only in this branch, before the dialog is shown.
			PreferencesToolkits.setAutoLogin(context, false);

			AlertDialog adialog = new AlertDialog.Builder(ctx)
			.setTitle(title)
			.setMessage(prompt_comtent)
			.setPositiveButton(context.getString(R.string.general_got_it), (dialog, which) -> ToolKits.exitAndGotoLogin(context)).show();
			// Taps outside the dialog do not dismiss it, which leaves the button that exits to
			// login as the touch route out.
			adialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Starts four background requests in a row without waiting on any of them; none uses another's
	 * result here.
	 */
	private void afterLinkSucess()
	{
		IMClientManager im = MyApplication.getInstance2().getIMClientManager();
		// 刷新好友列表
		im.getFriendsListProvider().refreshRosterAsync(context);
		// 刷新群列表
		im.getGroupsProvider().refreshGroupsListAsync(context);
		// 查询离线聊天消息
		new QueryOfflineChatMsgAsync(context).execute();
		// 离线好友请求
		new QueryOfflineFriendsReqAsync(context).execute();
	}

	public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
		this.loginOkForLaunchObserver = loginOkForLaunchObserver;
	}

	public void setNetworkStatusObserver(Observer networkStatusObserver) {
		this.networkStatusObserver = networkStatusObserver;
	}
}
