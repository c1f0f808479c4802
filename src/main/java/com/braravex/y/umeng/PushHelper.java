/*
 * Wraps Umeng push setup: preInit passes the context, a fixed key and the channel "umeng" to the
 * SDK's pre-initialization, and isAppAlive ranks a package by the running task list.
 */
package com.braravex.y.umeng;

import android.app.ActivityManager;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class PushHelper {
	public static String DeviceToken = "";

	public static void preInit(Context thisContext) {
		UMConfigure.preInit(thisContext, "YOUR_UMENG_APPKEY", "umeng");
	}

	/**
	 * @param context 用来获取ActivityManager
	 * @return 1表示该包名的app在前台，2表示在后台（任务列表中存在），0表示不在任务列表中。
	 */
	public static int isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(20);
		// Only the first task is the foreground one, giving 1; a later match gives 2 and none
		// gives 0.
		if (runningTaskInfo.get(0).topActivity.getPackageName().equals(packageName)) {
			return 1;
		}
		for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfo) {
			if (taskInfo.topActivity.getPackageName().equals(packageName)) {
				return 2;
			}
		}
		return 0;
	}

	public static void init(Context context) {
	}
}
