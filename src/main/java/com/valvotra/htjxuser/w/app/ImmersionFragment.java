package com.valvotra.htjxuser.w.app;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.valvotra.htjxuser.R;

/**
 * 沉浸式 Fragment 基类：页面自己画顶部（没有 TitleBar）时用。
 * Immersion is off unless a subclass returns true from isStatusBarEnabled(); then the bar is set up
 * each time the page is resumed while shown. A tab host that shows and hides its pages sets the bar
 * itself on a tab switch.
 */
public abstract class ImmersionFragment<A extends AppActivity> extends AppFragment<A> {

    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
        // Hidden tabs of a tab host are resumed too; only the shown page sets the bar.
        if (isStatusBarEnabled() && !isHidden()) {
            // 初始化沉浸式
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否在 Fragment 使用沉浸式，默认不使用
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 状态栏字体深色模式，跟随宿主 Activity
     */
    protected boolean isStatusBarDarkFont() {
        A activity = getAttachActivity();
        return activity == null || activity.isStatusBarDarkFont();
    }

    /**
     * 获取状态栏沉浸的配置对象（只创建一次）
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 状态栏字体颜色跟随宿主Activity
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏颜色为白色
                .navigationBarColor(R.color.white)
                // 自动适配深色模式
                .autoDarkModeEnable(true, 0.2f);
    }
}
