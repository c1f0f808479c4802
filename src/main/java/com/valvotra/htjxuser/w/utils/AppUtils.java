/*
 * Shows the soft keyboard for a given view and hides it for an activity's window, both through the
 * system InputMethodManager, and keeps no state between calls.
 */
package com.valvotra.htjxuser.w.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏。
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void ShowKeyBoard(Context context, View view) {
        // The view is made focusable, including in touch mode, before requestFocus, which
        // otherwise can fail and leave the keyboard with no input target.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起当前焦点所在窗口的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window's token, so the
            // keyboard is hidden either way.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
