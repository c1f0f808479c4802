/*
 * Elapsed-time ticker. start records a monotonic start time and posts a Runnable on the main
 * looper. The Runnable formats the elapsed seconds and reposts itself every second. stop clears
 * the running flag and removes the pending Runnable.
 */
package com.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * 计时器（如通话时长）：{@link #start()}后每秒在主线程中以“时:分:秒”（如"00:01:05"）
 * 通知一次已经过的时间。
 */
public abstract class TimerViewWrapper
{
	protected Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime = 0;
	private boolean running = false;

	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			// Covers a tick already in progress when stop ran.
			if(!running)
				return;
			// elapsedRealtime ignores wall-clock changes. For example 3725 s gives 3725/3600 = 1,
			// 125/60 = 2, 5 → "01:02:05"; beyond 99 hours the hour field grows past two digits.
			long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
			timerChanged(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
			handler.postDelayed(this, 1000);
		}
	};

	public TimerViewWrapper(Context context)
	{
		this.context = context;
	}

	/**
	 * 从0开始计时。
	 */
	public void start()
	{
		// Stopping first ensures a restart never leaves two ticks queued.
		stop();
		startTime = SystemClock.elapsedRealtime();
		running = true;
		handler.post(tick);
	}

	/**
	 * 停止计时。
	 */
	public void stop()
	{
		running = false;
		handler.removeCallbacks(tick);
	}

	/**
	 * 计时改变时调用（主线程）。
	 *
	 * @param hh_mm_ssStr 已经过的时间，如"00:01:05"
	 */
	protected abstract void timerChanged(String hh_mm_ssStr);
}
