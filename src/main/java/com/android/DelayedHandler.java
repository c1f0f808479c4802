/*
 * Posts one delayed runnable to the main looper at construction; stop removes it by the same
 * Runnable instance, so cancellation affects only this timer's pending call.
 */
package com.android;

import android.os.Handler;
import android.os.Looper;

/**
 * 延迟执行器：创建后即开始计时，到期时在主线程中调用{@link #fireRun()}（只一次），
 * 到期前调用{@link #stop()}可取消。常用于呼叫等待超时等场景。
 */
public abstract class DelayedHandler extends Handler
{
	private final Runnable runnable = this::fireRun;

	/**
	 * @param delayMillis 延迟时间（毫秒）
	 */
	public DelayedHandler(long delayMillis)
	{
		super(Looper.getMainLooper());
		postDelayed(runnable, delayMillis);
	}

	/**
	 * 到期时要做的事。
	 */
	protected abstract void fireRun();

	/**
	 * 取消（已到期的则什么也不做）。
	 */
	public void stop()
	{
		removeCallbacks(runnable);
	}
}
