/*
 * Throttles message sending in a chat. The caller invokes updateForSend once per send and reads
 * isProhibit. A third send within 6000 ms of the first send in a window sets prohibit and starts a
 * Handler countdown of 30 one-second ticks. Each tick reports the remaining count to the observer,
 * and when the countdown ends all counters are reset and the unprohibit event is sent. Observer
 * updates carry an int[] of {notify type, value}.
 */
package com.braravex.y.logic.chat_group.impl;

import android.os.Handler;

import java.util.Observer;

public class ProhibitSpeechChecker
{
	/** 防消息轰炸：时间间隔（单位：毫秒）*/
	public static final int TIME_INTERVAL = 6000;
	/** 防消息轰炸：最大发送条数（超过就会被禁言）*/
	public static final int MAX_SEND_COUNT = 3;

	public static final int AUTO_PROHIBIT_COUNTER_COUNT = 30;
	public static final int AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND = 1000;
	/**
	 * A zero lastSendTime means no send has been recorded yet, so the next send opens a new
	 * window.
	 */
	private static final int DEFAULT_INIT_TIMESTAMP = 0;

	/** 观察者参数类型标志值：当前被禁言 */
	public static final int OBSERVER_NOTIFY_TYPE_PROHIBITNOW = 0;
	/** 观察者参数类型标志值：当前禁言被解除 */
	public static final int OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW = 1;
	/** 观察者参数类型标志值：当前禁言倒计剩余时长 */
	public static final int OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN = 2;

	/**
	 * Start of the current window; sends inside the window do not move it, so the 6000 ms is
	 * measured from the first send.
	 */
	private long lastSendTime = DEFAULT_INIT_TIMESTAMP;
	private int accumulateCount = 0;
	private boolean prohibit = false;
	private Observer prohibitObserver = null;
	private String logTAG = "";

	public ProhibitSpeechChecker(String pLogTAG)
	{
		logTAG = pLogTAG;
	}

	public Observer getProhibitObserver()
	{
		return prohibitObserver;
	}

	public void setProhibitObserver(Observer pProhibitObserver)
	{
		this.prohibitObserver = pProhibitObserver;
	}

	/**
	 * Called on each tick with values 29 down to 0; runOver follows one tick after the 0, about 31
	 * s after the prohibit.
	 */
	protected void notifyProhobitRemain(int counter4Prohibit)
	{
		System.out.println("[" + logTAG + "]【禁言自动解禁程序运行中】当前解禁倒计时：" + counter4Prohibit);

		if(prohibitObserver != null)
			prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN, counter4Prohibit});
	}

	private void notifyUnprohibitNow()
	{
		System.out.println("[" + logTAG + "]【禁言[检查]程序运行中】禁言已经解除了！");

		if(prohibitObserver != null)
			prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW, -1});
	}

	private void notifyProhibitNow()
	{
		System.out.println("[" + logTAG + "]【禁言[检查]程序运行中】您已被禁言了，禁言自动启动程序马上启动！");

		if(prohibitObserver != null)
			prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHIBITNOW, -1});
	}

	/**
	 * 在每次发送消息时调用，以更新是否被禁言的状态。
	 */
	public void updateForSend()
	{
		// Trace with sends at 0, 2000 and 4000 ms: the first sets the window and count 1, the
		// second raises the count to 2, and the third (4000 ≤ 6000 with count ≥ 2) sets prohibit
		// and starts the countdown. A send at 7000 ms is more than 6000 after 0, so it restarts
		// the window and clears prohibit.
		long currentTimestamp = System.currentTimeMillis();
		System.out.println("[" + logTAG + "]》》【禁言[检查]程序运行中】标识更新[前]，prohibit=" + prohibit + ", lastSendTime=" + lastSendTime + ", currentTimestamp=" + currentTimestamp + ", 时间差：" + (currentTimestamp - lastSendTime) + ", accumulateCount=" + accumulateCount);

		if(lastSendTime == DEFAULT_INIT_TIMESTAMP)
		{
			lastSendTime = System.currentTimeMillis();
			accumulateCount = 1;
		}
		else
		{
			// 超出定的防重发发送时间间隔了，就将发送记录都恢复初值吧
			if(currentTimestamp - lastSendTime > TIME_INTERVAL)
			{
				lastSendTime = System.currentTimeMillis();
				accumulateCount = 1;
				prohibit = false;
			}
			// 仍在规定的防重发时间间隔内
			else if(currentTimestamp - lastSendTime <= TIME_INTERVAL)
			{
				//++ 禁止重复发送太多内容的判断处理
				if(accumulateCount >= 2)
				{
					// 让聊天界面动起来吧
					notifyProhibitNow();

					// Stays true until either runOver or a send more than TIME_INTERVAL after
					// lastSendTime clears it.
					prohibit = true;

					// 启动倒数计时，并在倒计时到期后自动解除禁言
					new DelayedHandler(){

						@Override
						protected void runOver()
						{
							System.out.println("[" + logTAG + "]【禁言自动解禁程序运行中】已经解禁了（交给界面处理之！）....");
							// 标识重置
							lastSendTime = DEFAULT_INIT_TIMESTAMP;
							accumulateCount = 0;
							prohibit = false;
							// 让聊天界面动起来吧
							notifyUnprohibitNow();
						}
					};
				}
				//-- 禁止重复发送太多内容的判断处理
				else
					accumulateCount = accumulateCount + 1;
			}
		}

		System.out.println("[" + logTAG + "]》》【禁言[检查]程序运行中】标识更新[后]，prohibit=" + prohibit + ", lastSendTime=" + lastSendTime + ", accumulateCount=" + accumulateCount);
	}

	public boolean isProhibit()
	{
		return prohibit;
	}

	/**
	 * The no-arg Handler constructor binds to the Looper of the creating thread. So updateForSend
	 * must run on a Looper thread, and the ticks and runOver run back on that thread.
	 */
	private abstract class DelayedHandler extends Handler
	{
		private int counter = AUTO_PROHIBIT_COUNTER_COUNT;
		private Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Decrementing before notifying makes the first report 29, not 30.
				if(counter > 0)
				{
					counter--;

					notifyProhobitRemain(counter);

					// Reposts itself each second until the counter reaches 0.
					postDelayed(runnable, AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND);
				}
				else
				{
					runOver();
				}
			}
		};

		public DelayedHandler()
		{
			super();
			postDelayed(runnable, AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND);
		}

		protected abstract void runOver();

		/**
		 * Removing the pending runnable ends the chain, so no further remaining-time notices or
		 * runOver follow.
		 */
		public void stop()
		{
			removeCallbacks(runnable);
		}
	}

}
