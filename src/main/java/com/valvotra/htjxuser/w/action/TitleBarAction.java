/*
 * Lets a screen that already listens for title bar clicks also expose its TitleBar. setRightIcon
 * does nothing when there is no TitleBar, and obtainTitleBar can find one by searching a view
 * tree.
 */
package com.valvotra.htjxuser.w.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图：找到布局里的 TitleBar，并接收它的左、中、右点击。
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * 获取标题栏对象，布局里没有时为 null
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 设置标题栏的右图标
     */
    default void setRightIcon(@DrawableRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(id);
        }
    }

    /**
     * 递归查找布局里的第一个 TitleBar
     */
    @Nullable
    default TitleBar obtainTitleBar(@Nullable ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Depth-first in child order: each child is checked before its own children are searched,
        // so the first match in that order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
