/*
 * Lets the app's content draw under the status bar, colours the bar black at a chosen opacity, and
 * pushes an optional toolbar down by the status bar height so its content is not covered.
 */
package com.braravex.y.logic.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏之下，标题栏（toolbar）顶部让出状态栏的高度。
 */
public class StatusBarUtils {

	/**
	 * 设置沉浸式状态栏。
	 *
	 * @param toolbar 顶部的标题栏，为null时不处理
	 * @param alpha 状态栏黑色背景的不透明度（0~1）
	 */
	public static void immersiveStatusBar(Activity activity, View toolbar, float alpha) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
		// setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// alpha is scaled to the range 0..255 and clamped: 0.5 gives 127, 1.5 gives 255, and -0.2
		// gives 0.
		int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
		window.setStatusBarColor(Color.argb(a, 0, 0, 0));

		if (toolbar != null) {
			int h = getStatusBarHeight(activity);
			ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
			// Only a fixed positive height is enlarged. match_parent and wrap_content are negative
			// constants and are left unchanged; a wrap_content bar grows with the added padding
			// anyway. Calling this twice on the same toolbar adds the height twice.
			if (lp != null && lp.height > 0)
				lp.height += h;
			toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + h, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
		}
	}

	/**
	 * 状态栏的高度（像素）。
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Reads the platform's status_bar_height dimension and returns 0 when that resource is not
		// found.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
