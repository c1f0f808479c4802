/*
 * Activity base that, unless the flag is turned off, fetches data in a background task right after
 * super.onCreate and hands a successful answer's payload to refreshToView. loadData shows this
 * activity's own progress dialog, then runs a DataLoadingAsyncTask whose own dialog is turned off.
 * The task calls queryData off the main thread. Back on the main thread it hides the dialog and,
 * for a non-null answer while the activity is not finishing, lets the parent task's success
 * handling pass the returnValue to refreshToView. The dialog field pd is created once, reused by
 * showProgress, and closed in hideProgress and onDestroy.
 */
package com.android.widget;

import android.os.Bundle;
import android.util.Log;

import com.eva.framework.dto.DataFromServer;
import com.valvotra.htjxuser.R;

/**
 * 数据装载Activity的模板类：界面创建后（除非设置了{@link #setLoadDataOnCreate(boolean) setLoadDataOnCreate(false)}）
 * 自动在后台调用{@link #queryData(String...)}取数据，成功时把应答的returnValue交给{@link #refreshToView(Object)}。
 * 也可随时调用{@link #loadData()}重新装载。
 */
public abstract class DataLoadableActivity extends ActivityRoot
{
	private final static String TAG = DataLoadableActivity.class.getSimpleName();

	// 进度条
	protected AProgressDialog pd = null;
	// 是否在页面生成的时候装载数据
	private boolean loadDataOnCreate = true;

	/**
	 * setLoadDataOnCreate(false)须在本方法结束之前调用（如在initViews中）。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The flag is read only here, right after super.onCreate returns, so setting it later does
		// not stop this first load.
		if(isLoadDataOnCreate())
			loadData();
	}

	/**
	 * 取数据（在后台线程中执行，请勿操作界面）。
	 *
	 * @param params {@link #loadData(boolean, String, String...)}传入的参数
	 * @return 服务端应答；返回null表示没有数据要显示
	 */
	protected abstract DataFromServer queryData(String... params);

	/**
	 * 将数据刷新到界面（主线程）。
	 *
	 * @param dataToView 成功应答的returnValue
	 */
	protected abstract void refreshToView(Object dataToView);

	/**
	 * 以默认参数装载数据（显示默认的进度提示）。
	 */
	public void loadData()
	{
		this.loadData(true, null);
	}

	/**
	 * 装载数据。
	 *
	 * @param ifShowProgress 是否显示进度条
	 * @param progressMsg 进度条的文字，null表示默认的“加载中”
	 * @param params 交给{@link #queryData(String...)}的参数
	 */
	public void loadData(boolean ifShowProgress, String progressMsg, String... params)
	{
		if(ifShowProgress)
			showProgress(progressMsg);

		// false turns off the task's own dialog so only pd is shown; params travel through execute
		// to doInBackground and on to queryData.
		new DataLoadingAsyncTask<String, Integer, DataFromServer>(this, false)
		{
			@Override
			protected DataFromServer doInBackground(String... p)
			{
				return queryData(p);
			}

			@Override
			protected void onPostExecute(DataFromServer result)
			{
				// Hidden before the null check so the dialog closes even when there is nothing to
				// show or the activity is finishing.
				hideProgress();
				// A null answer means there was nothing to load.
				if(result != null && !isFinishing())
					super.onPostExecute(result);
			}

			@Override
			protected void onPostExecuteImpl(Object result)
			{
				refreshToView(result);
			}
		}.execute(params);
	}

	public boolean isLoadDataOnCreate()
	{
		return loadDataOnCreate;
	}

	/**
	 * 页面创建的时候是否要自动装载数据。
	 */
	public void setLoadDataOnCreate(boolean loadDataOnCreate)
	{
		this.loadDataOnCreate = loadDataOnCreate;
	}

	/**
	 * 显示进度条（第1次时创建，之后只更新文字）。
	 *
	 * @param msg 为null时显示默认的“加载中”
	 */
	public void showProgress(String msg)
	{
		String text = msg == null ? $$(R.string.general_data_loading) : msg;
		// pd is built on the first call only; later calls just change its message.
		if(pd == null)
		{
			try
			{
				pd = new AProgressDialog(this, text);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
				// pd stays null after a failed construction, so the next call tries again; this
				// call shows nothing.
				return;
			}
		}
		else
			pd.setMessage(text);

		// A finishing activity cannot host a new dialog window, so showing is skipped then.
		if(!isFinishing() && !pd.isShowing())
			pd.show();
	}

	/**
	 * 隐藏进度条。
	 */
	public void hideProgress()
	{
		if(pd != null && pd.isShowing())
			pd.dismiss();
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is closed before the window is torn down.
		hideProgress();
		super.onDestroy();
	}
}
