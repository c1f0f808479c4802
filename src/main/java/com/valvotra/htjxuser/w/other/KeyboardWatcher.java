/*
 * Infers whether the soft keyboard is showing from layout passes of an activity's content view:
 * each global layout compares the bottom of the visible window frame with the root view height,
 * and the listener hears only when the open or closed state flips. At construction the watcher
 * registers as a layout listener and as an application-wide lifecycle callback, and it removes
 * both when its own activity is destroyed, after which the instance reports nothing more.
 */
package com.valvotra.htjxuser.w.other;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 软键盘监听：根据窗口可见区域的变化判断软键盘弹出和收起。
 * It stops watching by itself when the activity is destroyed.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener,
        Application.ActivityLifecycleCallbacks {

    private final Activity mActivity;
    private final View mContentView;

    /**
     * May stay null; the open or closed state is still tracked, so a listener set later only hears
     * later flips.
     */
    private SoftKeyboardStateListener mListener;
    /**
     * Last reported state, starting closed, so the first layout with the keyboard up reports an
     * opening.
     */
    private boolean mSoftKeyboardOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mActivity = activity;
        mContentView = activity.findViewById(android.R.id.content);
        // The lifecycle callback is the only way the watcher learns its activity is gone and must
        // detach.
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 设置软键盘弹出和收起的监听
     */
    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mContentView.getRootView().getHeight();
        // What the window does not show at the bottom is taken by the keyboard; a quarter of the
        // screen tells it from the navigation bar.
        int keyboardHeight = rootHeight - visible.bottom;
        // Example: root height 2400 gives a threshold of 600; visible bottom 1500 means 900 px
        // hidden, so opened(900) fires; a later bottom of 2270 hides 130 px, at most 600, so
        // closed fires.
        if (!mSoftKeyboardOpened && keyboardHeight > rootHeight / 4) {
            mSoftKeyboardOpened = true;
            if (mListener != null) {
                mListener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (mSoftKeyboardOpened && keyboardHeight <= rootHeight / 4) {
            mSoftKeyboardOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Callbacks arrive for every activity in the application, so destruction of any other one
        // is ignored.
        if (activity != mActivity) {
            return;
        }
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Dropping the listener stops any late layout pass from reaching it after teardown.
        mListener = null;
    }

    /**
     * 软键盘状态监听器
     */
    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出了
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收起了
         */
        void onSoftKeyboardClosed();
    }
}
