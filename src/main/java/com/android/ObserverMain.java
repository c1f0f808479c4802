/*
 * Routes each notification by a looper check, so observer logic written for the UI thread can be
 * registered on observables changed from any thread.
 */
package com.android;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * 总在主线程中处理通知的观察者：{@link #update(Observable, Object)}可在任意线程中被调用，
 * 其处理{@link #updateInMain(Observable, Object)}将在主线程中执行（本就在主线程时立即执行）。
 */
public abstract class ObserverMain implements Observer
{
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	@Override
	public void update(final Observable observable, final Object data)
	{
		// Running inline on the main thread keeps the call ordered with the caller; from other
		// threads delivery becomes asynchronous.
		if(Looper.myLooper() == Looper.getMainLooper())
			updateInMain(observable, data);
		else
			MAIN_HANDLER.post(() -> updateInMain(observable, data));
	}

	/**
	 * 在主线程中处理通知。
	 */
	protected abstract void updateInMain(Observable observable, Object data);
}
