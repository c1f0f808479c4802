/*
 * Pads a status_bar_view placeholder to the status-bar height when immersion is on and the layout
 * has no TitleBar. super.onViewCreated runs first, so the TitleBar lookup is already fresh for
 * this view when getTitleBar is checked.
 */
package com.valvotra.htjxuser.w.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.valvotra.htjxuser.R;

/**
 * 标题栏 Fragment 的另一种布局方式：布局没有 TitleBar 时，开启沉浸式后状态栏高度加在
 * status_bar_view 占位视图上（与 AppActivity 的做法相同）。
 */
public abstract class TitleBarNewFragment<A extends AppActivity> extends TitleBarFragment<A> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isStatusBarEnabled() && getTitleBar() == null) {
            View statusBarView = view.findViewById(R.id.status_bar_view);
            // Layouts without the placeholder id get no padding.
            if (statusBarView != null) {
                ImmersionBar.setStatusBarView(this, statusBarView);
            }
        }
    }
}
