/*
 * Adds or clears the window's translucent-status flag, and on API 23 and up adds the
 * light-status-bar flag so the status bar text and icons draw dark.
 */
package com.android.x;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏相关的便捷方法。
 */
public class XToolKits
{
	/**
	 * 设置状态栏透明（内容延伸到状态栏下）。
	 *
	 * @param translucent true表示透明，false表示恢复
	 */
	public static void setStatusBarTranslucent(Activity activity, boolean translucent)
	{
		Window window = activity.getWindow();
		if(translucent)
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		else
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * 设置状态栏文字（图标）为深色（Android 6.0及以上有效）。
	 */
	public static void setStatusBarTextColorDark(Activity activity)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			View decor = activity.getWindow().getDecorView();
			// The flag is ORed onto the current value so any system UI bits already set are kept;
			// below API 23 the method does nothing.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
