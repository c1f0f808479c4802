/*
 * Base activity for the app's screens. It adds status-bar styling, a title bar whose left button
 * goes back, slide transitions, and one progress dialog driven by the com.hjq.http request
 * lifecycle. initLayout finds the title bar or a status_bar_view and applies ImmersionBar settings
 * that depend on the concrete activity type. As an OnHttpListener, the activity shows the progress
 * dialog in onStart and hides it in onEnd, and in between it toasts the server message or the
 * error.
 */
package com.valvotra.htjxuser.w.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.android.widget.AProgressDialog;
import com.android.x.XToolKits;
import com.braravex.y.IMClientManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.w.action.TitleBarAction;
import com.valvotra.htjxuser.w.action.ToastAction;
import com.valvotra.htjxuser.w.model.HttpData;

import okhttp3.Call;

public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /**
     * 状态栏沉浸
     */
    private ImmersionBar mImmersionBar;

    /**
     * 标题栏对象
     */
    private TitleBar mTitleBar;

    private View status_bar_view;

    /**
     * loading
     */
    private int mDialogCount;
    private BaseDialog mDialog;

    /**
     * True when either the BaseDialog or the progress dialog pd is on screen.
     */
    public boolean isShowDialog() {
        return (mDialog != null && mDialog.isShowing()) || (pd != null && pd.isShowing());
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        status_bar_view = findViewById(R.id.status_bar_view);
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {

            // The web-view detail screen gets light status-bar text and the login screen gets dark
            // text, both with keyboard handling. Every other screen uses the cached config from
            // getStatusBarConfig.
            if (getContext() instanceof JSCarTopDetailWebViewActivity) {
                ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).init();
            }else if (getContext() instanceof LoginActivity) {
                ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true).init();
            }
            else {
                getStatusBarConfig().init();
            }

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                // When a title bar exists it is adjusted for the status bar. Otherwise the
                // layout's status_bar_view, if it has one, is adjusted instead.
                ImmersionBar.setTitleBar(this, getTitleBar());
            } else {
                if (status_bar_view != null) {
                    ImmersionBar.setStatusBarView(this, status_bar_view);
                }
            }
        }
    }

    /**
     * Read only when the status-bar config is first created, so setStatusBarDarkFont must be
     * called before that happens to take effect.
     */
    private boolean isStatusBarDarkFont = true; //设置成深色

    protected boolean isStatusBarDarkFont() {
        return isStatusBarDarkFont;
    }

    public void setStatusBarDarkFont(boolean statusBarDarkFont) {
        isStatusBarDarkFont = statusBarDarkFont;
    }

    /**
     * Built once and then cached, so later changes to the dark-font setting do not alter a config
     * that already exists.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f); // 自动状态栏字体和导航栏图标颜色切换
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // The title bar is looked up lazily. If obtainTitleBar finds none, mTitleBar stays
            // null and the lookup repeats on every call.
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // In Activity, startActivity also goes through this overload, so ordinary starts get the
        // slide-in animation too.
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide plays on every finish, including the one reached from the title bar's
        // left button through onBackPressed.
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
    }

    @Override
    public void onStart(Call call) {
        // Shows the progress dialog with a fixed loading message whenever a request that uses this
        // activity as its listener starts. onEnd hides it, so the two calls must pair.
        showProgress("加载中");
    }

    /**
     * Only HttpData results produce a toast, which shows the server's message. Results of any
     * other type produce no toast.
     */
    @Override
    public void onSucceed(Object result) {
        // 这里真正执行的时候是 HttpData<实体类> result
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the progress dialog here keeps it from outliving the destroyed activity.
        hideProgress();
        mDialog = null;
    }

    protected IMClientManager imc() {
        return MyApplication.getInstance2().getIMClientManager();
    }

    protected void configStatusBarTextColorDark() {
        XToolKits.setStatusBarTextColorDark(this);
    }

    public String $$(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 等待进度对话框
     */
    protected AProgressDialog pd = null;

    /**
     * The first call creates and shows the dialog. Later calls reuse it, replacing the message and
     * showing it again. A null title falls back to the general_data_loading string.
     */
    public void showProgress(String title) {
        if (pd == null) {
            pd = createProgressDialog(title);
        } else {
            pd.setMessage(title == null ? $$(R.string.general_data_loading) : title);
            pd.show();
        }
    }

    public void hideProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    protected AProgressDialog createProgressDialog(String title) {

        try {
            AProgressDialog asyncTask = new AProgressDialog(this, title == null ? $$(R.string.general_data_loading) : title);
            asyncTask.show();
            return asyncTask;
        } catch (Exception e) {
            // Returning null leaves pd null, so the next showProgress tries to create the dialog
            // again.
            return null;
        }
    }
}
