/*
 * AsyncTask base that can show a progress dialog over the calling activity while doInBackground
 * runs, then routes the result on the main thread. onPreExecute creates the dialog only when the
 * context is a live Activity, and both onPostExecute and onCancelled close it through
 * dismissProgress. A DataFromServer result is checked with HttpServiceFactory4A.isSuccess, and its
 * returnValue goes to onPostExecuteImpl or to onPostExecuteFailImpl. Any other result, null
 * included, goes to onPostExecuteImpl as it is.
 */
package com.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.HttpServiceFactory4A;
import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;

/**
 * 带等待进度提示的异步数据加载任务：doInBackground在后台执行（通常是一次服务端请求），
 * 期间显示进度对话框（可关闭），结束后在主线程中：
 * <ul>
 * <li>结果是{@link DataFromServer}时：成功则把其returnValue交给{@link #onPostExecuteImpl(Object)}，
 * 失败则提示出错原因并把returnValue交给{@link #onPostExecuteFailImpl(Object)}；</li>
 * <li>其它结果（包括null）直接交给{@link #onPostExecuteImpl(Object)}。</li>
 * </ul>
 */
public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private final static String TAG = DataLoadingAsyncTask.class.getSimpleName();

	/** 上下文（通常是调用者Activity） */
	protected Context context = null;
	/** 进度对话框的提示文字 */
	private String showMessage = null;
	/** 是否显示进度对话框 */
	private boolean showProgress = true;

	private AProgressDialog pd = null;

	/**
	 * 显示进度对话框的构造方法。
	 *
	 * @param showMessage 进度对话框的提示文字，null表示默认的“加载中”
	 */
	public DataLoadingAsyncTask(Context context, String showMessage)
	{
		// showProgress keeps its default of true, so this constructor always asks for a dialog;
		// the other constructor leaves showMessage null, so its dialog uses the default text.
		this.context = context;
		this.showMessage = showMessage;
	}

	/**
	 * @param showProgress 是否显示进度对话框（显示时为默认提示文字）
	 */
	public DataLoadingAsyncTask(Context context, boolean showProgress)
	{
		this.context = context;
		this.showProgress = showProgress;
	}

	/**
	 * 设置是否显示进度对话框（须在execute之前调用）。
	 */
	public DataLoadingAsyncTask<Params, Progress, Result> setShowProgress(boolean showProgress)
	{
		// Returns this for chaining, as in new Task(ctx, null).setShowProgress(false).execute();
		// onPreExecute reads the flag, so it has to be set before execute.
		this.showProgress = showProgress;
		return this;
	}

	/**
	 * 调用者Activity。
	 *
	 * @return context不是Activity时返回null
	 */
	public Activity getParentActivity()
	{
		return (context instanceof Activity) ? (Activity) context : null;
	}

	@Override
	protected void onPreExecute()
	{
		// A dialog needs a live activity window; otherwise the task runs without one.
		Activity act = getParentActivity();
		if(showProgress && act != null && !act.isFinishing())
		{
			try
			{
				// A null showMessage falls back to the general_data_loading string.
				pd = new AProgressDialog(act, showMessage != null ? showMessage : act.getString(R.string.general_data_loading));
				pd.show();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
				// Reset so dismissProgress skips a dialog that never appeared.
				pd = null;
			}
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		dismissProgress();

		if(result instanceof DataFromServer)
		{
			DataFromServer dfs = (DataFromServer) result;
			// Success and failure both pass only getReturnValue on; the DataFromServer wrapper
			// itself is not handed on.
			if(HttpServiceFactory4A.isSuccess(dfs, context))
				onPostExecuteImpl(dfs.getReturnValue());
			else
				onPostExecuteFailImpl(dfs.getReturnValue());
		}
		else
			onPostExecuteImpl(result);
	}

	@Override
	protected void onCancelled()
	{
		dismissProgress();
	}

	private void dismissProgress()
	{
		if(pd != null)
		{
			try
			{
				pd.dismiss();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			// Cleared even when dismiss throws, so a second dismissProgress call does nothing.
			pd = null;
		}
	}

	/**
	 * 处理成功的结果（主线程）。
	 *
	 * @param result 服务端应答的returnValue，或doInBackground的非DataFromServer结果
	 */
	protected abstract void onPostExecuteImpl(Object result);

	/**
	 * 处理失败的服务端应答（主线程），默认什么也不做。
	 *
	 * @param result 失败应答的returnValue（通常是出错原因），可为null
	 */
	protected void onPostExecuteFailImpl(Object result)
	{
	}
}
