/*
 * Runs onPreExecute on the caller's thread, doInBackground on a shared cached thread pool, and
 * then posts onPostExecute to the main looper. All instances share one executor, so tasks run
 * concurrently rather than one after another.
 */
package com.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轻量的异步任务（用于代替系统已废弃的AsyncTask）：onPreExecute在调用execute的线程中执行，
 * doInBackground在后台线程池中执行，onPostExecute在主线程中执行。
 */
public abstract class NewAsyncTask<Params, Progress, Result>
{
	private final static String TAG = NewAsyncTask.class.getSimpleName();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	protected void onPreExecute()
	{
	}

	@SuppressWarnings("unchecked")
	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result)
	{
	}

	/**
	 * 启动任务。
	 */
	@SafeVarargs
	public final NewAsyncTask<Params, Progress, Result> execute(final Params... params)
	{
		onPreExecute();
		EXECUTOR.execute(() -> {
			// result is final so the posted lambda can capture it; only RuntimeException is
			// caught, so an Error propagates on the pool thread.
			final Result result;
			try
			{
				result = doInBackground(params);
			}
			catch (RuntimeException e)
			{
				// As with AsyncTask, a failed background step never reaches onPostExecute.
				Log.e(TAG, "doInBackground出错了：" + e.getMessage(), e);
				return;
			}
			MAIN_HANDLER.post(() -> onPostExecute(result));
		});
		return this;
	}
}
