/*
 * Base for fragments that send EasyHttp requests with themselves as the listener. The host
 * activity's progress dialog opens when a request starts and closes when it ends. A success toasts
 * the reply message, and a failure toasts the exception message. It also hands the root view to
 * initView once that view exists.
 */
package com.valvotra.htjxuser.w.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.w.action.ToastAction;
import com.valvotra.htjxuser.w.model.HttpData;

import okhttp3.Call;

/**
 * Fragment 业务基类：吐司，以及把请求的开始/结束交给宿主 Activity 的加载框、把结果和错误 toast 出来。
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per created view, before initView()/initData() on the first resume.
        if (view instanceof ViewGroup) {
            // Skipped when the root is not a ViewGroup, so initView then never runs for that view.
            initView((ViewGroup) view);
        }
    }

    /**
     * 布局创建完成，参数是布局的根视图
     */
    protected abstract void initView(ViewGroup container);

    @Override
    public void onStart(Call call) {
        // 显示宿主 Activity 的加载框
        A activity = getAttachActivity();
        if (activity != null) {
            // Skipped when there is no attached activity, so a request sent without a host shows
            // no dialog.
            activity.showProgress("加载中");
        }
    }

    @Override
    public void onSucceed(Object result) {
        // 这里真正执行的时候是 HttpData<实体类> result
        if (result instanceof HttpData) {
            // Results that are not HttpData produce no toast. Subclasses that override onSucceed
            // replace this toast.
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        // The toast shows only the exception message, not its type.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        A activity = getAttachActivity();
        if (activity != null) {
            // Called once the request has finished either way, so the dialog closes after a
            // success and after a failure alike.
            activity.hideProgress();
        }
    }
}
