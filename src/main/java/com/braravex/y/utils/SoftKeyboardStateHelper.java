/*
 * Detects the soft keyboard by registering itself as a global layout listener on the given root
 * view when constructed. After each layout it compares the root view's height with the height of
 * the visible window frame. A gap larger than a quarter of the root height switches the state to
 * open and tells listeners the gap as the keyboard height. A gap below that switches it back to
 * closed. Listeners hear only about transitions, so repeated layouts in the same state stay
 * silent.
 */
package com.braravex.y.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘打开/关闭状态的监听工具：观察根视图的可见区域，可见区域的高度比根视图少出一大截时即认为软键盘已打开。
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener
{
	/**
	 * 软键盘状态变化的监听者。
	 */
	public interface SoftKeyboardStateListener
	{
		/** 软键盘已打开，参数为键盘高度（像素） */
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		/** 软键盘已关闭 */
		void onSoftKeyboardClosed();
	}

	/**
	 * Listeners are called by iterating this list directly, so a listener must not add or remove
	 * listeners from inside its callback. Null entries are accepted and skipped.
	 */
	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private int lastSoftKeyboardHeightInPx;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView)
	{
		this(activityRootView, false);
	}

	/**
	 * Passing true lets a screen that opens with the keyboard already up avoid a spurious "opened"
	 * callback on its first layout.
	 */
	public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened)
	{
		this.activityRootView = activityRootView;
		this.isSoftKeyboardOpened = isSoftKeyboardOpened;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		final Rect r = new Rect();
		// 当前窗口中可见部分的区域
		activityRootView.getWindowVisibleDisplayFrame(r);

		// The gap counts everything outside the visible frame, status bar included. For example,
		// with a root height of 1920, a visible frame of 1000 and a threshold of 480, the gap is
		// 920 and listeners receive 920.
		final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		// 高度差超过屏幕高度的1/4即认为是软键盘（而不是状态栏、导航栏）占去的
		final int threshold = activityRootView.getRootView().getHeight() / 4;
		// A gap exactly equal to the threshold changes nothing in either state.
		if (!isSoftKeyboardOpened && heightDiff > threshold)
		{
			isSoftKeyboardOpened = true;
			notifyOnSoftKeyboardOpened(heightDiff);
		}
		else if (isSoftKeyboardOpened && heightDiff < threshold)
		{
			isSoftKeyboardOpened = false;
			notifyOnSoftKeyboardClosed();
		}
	}

	/**
	 * Changes the state without notifying anyone, and the next layout compares against the new
	 * value.
	 */
	public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened)
	{
		this.isSoftKeyboardOpened = isSoftKeyboardOpened;
	}

	public boolean isSoftKeyboardOpened()
	{
		return isSoftKeyboardOpened;
	}

	/**
	 * 最近一次软键盘打开时的高度（像素）。
	 */
	public int getLastSoftKeyboardHeightInPx()
	{
		// Stays at the last opened height after the keyboard closes, and is 0 until the first
		// open.
		return lastSoftKeyboardHeightInPx;
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener)
	{
		listeners.add(listener);
	}

	public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener)
	{
		listeners.remove(listener);
	}

	private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx)
	{
		// The height is stored before listeners run, so a listener can read
		// getLastSoftKeyboardHeightInPx() inside its callback.
		this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
		for (SoftKeyboardStateListener listener : listeners)
		{
			if (listener != null)
				listener.onSoftKeyboardOpened(keyboardHeightInPx);
		}
	}

	private void notifyOnSoftKeyboardClosed()
	{
		for (SoftKeyboardStateListener listener : listeners)
		{
			if (listener != null)
				listener.onSoftKeyboardClosed();
		}
	}
}
