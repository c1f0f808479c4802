/*
 * Checks a server reply for success; on failure or a null reply it logs the return value and,
 * given a context, shows an error toast built from the general error text plus that value.
 */
package com.android;

import android.content.Context;
import android.util.Log;

import com.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;

/**
 * HTTP服务相关的公共方法。
 */
public class HttpServiceFactory4A
{
	private final static String TAG = HttpServiceFactory4A.class.getSimpleName();

	/**
	 * 判断服务端应答是否成功；不成功时（在context可用时）提示出错原因（服务端给出的returnValue）。
	 *
	 * @param dfs 服务端应答
	 * @param context 用于提示的上下文，可为null
	 * @return true表示成功
	 */
	public static boolean isSuccess(DataFromServer dfs, Context context)
	{
		if(dfs != null && dfs.isSuccess())
			return true;

		Object reason = dfs == null ? null : dfs.getReturnValue();
		Log.w(TAG, "服务端处理失败，原因：" + reason);
		if(context != null)
		{
			String msg = context.getString(R.string.general_error);
			// Example: reason "timeout" yields the general text, a full-width colon and "timeout";
			// without a reason only the general text is shown.
			if(reason != null)
				msg = msg + "：" + reason;
			WidgetUtils.showToast(context, msg, WidgetUtils.ToastType.ERROR);
		}
		return false;
	}
}
