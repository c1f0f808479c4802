/**
 * Stand-in for the app template's base module BaseFragment (com.hjq.base, never published):
 * an androidx Fragment that inflates {@link #getLayoutId()} and, the first time it is resumed with
 * that view, calls {@link #initView()} and {@link #initData()} (so pages of a ViewPager load when they
 * are shown). {@link #isLoading()} tells whether that has happened for the current view. It also
 * finds views in its layout, binds clicks by id, reads its arguments as a bundle and posts to the
 * main thread (dropped when it is detached).
 */
package com.hjq.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;

public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ClickAction, HandlerAction, BundleAction {

    private A mActivity;
    private View mRootView;
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // Hosts that are no BaseActivity leave getAttachActivity() null instead of failing here.
        mActivity = activity instanceof BaseActivity ? (A) activity : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mLoading = false;
        int layoutId = getLayoutId();
        mRootView = layoutId > 0 ? inflater.inflate(layoutId, container, false) : null;
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoading) {
            mLoading = true;
            initFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoading = false;
        mRootView = null;
    }

    @Override
    public void onDetach() {
        removeCallbacks();
        mActivity = null;
        super.onDetach();
    }

    protected void initFragment() {
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** True once initView/initData ran for the current view. */
    public boolean isLoading() {
        return mLoading;
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public Application getApplication() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplication();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    /** Finishes the hosting activity. */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }
}
