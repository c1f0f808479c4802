/*
 * A bound service that only logs its creation and destruction and hands out a binder; in-process
 * clients call LocalBinder.getService to reach this instance directly.
 */
package com.braravex.y.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 主界面绑定的后台服务：主界面存在期间保持与本服务的绑定，使应用进程在切到后台后仍有较高的优先级，
 * 以保持IM长连接和消息通知。
 */
public class GeniusService extends Service
{
	private static final String TAG = GeniusService.class.getSimpleName();

	/**
	 * One binder for the service's whole life, returned to every onBind call.
	 */
	private final IBinder binder = new LocalBinder();

	/**
	 * 同一进程内的绑定者通过它直接取得服务实例。
	 */
	public class LocalBinder extends Binder
	{
		public GeniusService getService()
		{
			return GeniusService.this;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i(TAG, "GeniusService已创建。");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		Log.i(TAG, "GeniusService已销毁。");
		super.onDestroy();
	}
}
