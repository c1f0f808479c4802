/*
 * Variant of DataLoadingAsyncTask in which a failed server answer also reaches onPostExecuteImpl,
 * with null, so subclasses handle success and failure in one method.
 */
package com.android.widget;

import android.content.Context;

/**
 * 与{@link DataLoadingAsyncTask}相同，只是失败的服务端应答也交给{@link #onPostExecuteImpl(Object)}，
 * 参数为null（即“没有取到数据”），子类只需在一处处理结果。
 */
public abstract class DataLoadingAsyncTask2<Params, Progress, Result> extends DataLoadingAsyncTask<Params, Progress, Result>
{
	public DataLoadingAsyncTask2(Context context, String showMessage)
	{
		super(context, showMessage);
	}

	public DataLoadingAsyncTask2(Context context, boolean showProgress)
	{
		super(context, showProgress);
	}

	@Override
	protected void onPostExecuteFailImpl(Object result)
	{
		// The failed answer's returnValue is dropped.
		onPostExecuteImpl(null);
	}
}
