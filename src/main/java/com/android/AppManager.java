package com.android;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：登记需要被全局找到的界面（如主界面、视频聊天界面），
 * 以便在没有界面引用的地方（如被踢下线的通知）取得当前前台界面。
 */
public class AppManager
{
	private static AppManager instance = null;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager()
	{
	}

	/**
	 * 单一实例。
	 */
	public synchronized static AppManager getAppManager()
	{
		if(instance == null)
			instance = new AppManager();
		return instance;
	}

	/**
	 * 添加Activity到栈顶。
	 */
	public void addActivity(Activity activity)
	{
		synchronized (activityStack)
		{
			// The same activity is kept once, on top.
			activityStack.remove(activity);
			activityStack.push(activity);
		}
	}

	/**
	 * 从栈中移除Activity（不结束它）。
	 */
	public void removeActivity(Activity activity)
	{
		if(activity == null)
			return;
		synchronized (activityStack)
		{
			activityStack.remove(activity);
		}
	}

	/**
	 * 当前Activity（最后登记且未结束的那个）。
	 *
	 * @return 没有时返回null
	 */
	public static Activity currentActivity()
	{
		Stack<Activity> s = getAppManager().activityStack;
		synchronized (s)
		{
			// Finishing activities are skipped: a dialog can no longer be shown on them.
			for(int i = s.size() - 1; i >= 0; i--)
			{
				Activity a = s.get(i);
				if(a != null && !a.isFinishing())
					return a;
			}
		}
		return null;
	}
}
