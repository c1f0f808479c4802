package com.braravex.y.logic.main.loginimpl;

import android.app.Activity;

import com.android.widget.ProgressDialogTimmer;
import com.valvotra.htjxuser.R;

/**
 * 登录IM服务器时显示的进度对话框（DialogProgress）单例.
 * 这样的单例对象有利于对话框在不同的界面之间共享同一份！
 */
public class OnLoginIMServerDialogProgress extends ProgressDialogTimmer
{
	private static final String TAG = "OnLoginIMServerDialogProgress";
	private static OnLoginIMServerDialogProgress instance = null;
	/** 登录IM长连接服务器的自定义等待对话框超时时长（单位：毫秒），超时后（即与服务器沟通超时）将给用户以提示*/
	public static final int RETRY_DELAY = 6000;
	private Activity boundActivity = null;

	/**
	 * 获取本单例对象.
	 * 单例尚未创建或传入的parentActivity为null时，重新创建单例对象。
	 * @param parentActivity
	 * @return
	 */
	public static OnLoginIMServerDialogProgress getInstance(Activity parentActivity)
	{
		// The dialog is rebuilt whenever the activity changes. For example, calling with A creates
		// one and calling with A again reuses it. Calling with B replaces it, and calling with
		// null always makes a new one.
		if (instance == null || parentActivity == null || instance.boundActivity != parentActivity)
		{
			instance = new OnLoginIMServerDialogProgress(parentActivity);
		}
		return instance;
	}
	
	/**
	 * 构造方法.
	 * @param parentActivity
	 */
	private OnLoginIMServerDialogProgress(Activity parentActivity)
	{
		// A null activity gives a null message rather than a lookup failure.
		super(parentActivity
				, parentActivity == null ? null : parentActivity.getString(R.string.login_form_connect_chat_server)
				, RETRY_DELAY);
		this.boundActivity = parentActivity;
	}
	
}
