package com.valvotra.htjxuser.w.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.valvotra.htjxuser.w.action.TitleBarAction;

/**
 * 带标题栏的 Fragment 基类：找到布局里的 TitleBar，接收它的点击；开启沉浸式时状态栏高度加在标题栏上。
 */
public abstract class TitleBarFragment<A extends AppActivity> extends ImmersionFragment<A>
        implements TitleBarAction {

    /** 标题栏对象 */
    private TitleBar mTitleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new view may hold a new TitleBar, so the cached one is dropped.
        mTitleBar = null;
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                // 设置标题栏沉浸
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // Looked up lazily; stays null when the layout has no TitleBar.
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }
}
