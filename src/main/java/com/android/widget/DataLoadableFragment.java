/*
 * Shows a loading view until content is ready, inside a common host layout. initViews inflates the
 * layout, fills its two ViewStubs with the loading layout and the subclass's content layout, and
 * hides the content. showContent and showLoading then swap which of the two is visible.
 */
package com.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.valvotra.htjxuser.R;

/**
 * 数据装载Fragment的模板类
 */
public abstract class DataLoadableFragment extends BaseFragment {

    protected View loadingView = null;

    protected View contentView = null;


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.common_fragment_loading_layout, container, false);
        ViewStub loadingViewStub = (ViewStub) view.findViewById(R.id.loadingViewStub);
        ViewStub contentViewStub = (ViewStub) view.findViewById(R.id.contentViewStub);

        // setLayoutResource must come before inflate, since a ViewStub takes its layout when it is
        // inflated.
        loadingViewStub.setLayoutResource(loadingLayout());
        loadingView = loadingViewStub.inflate();

        contentViewStub.setLayoutResource(contentLayout());
        contentView = contentViewStub.inflate();
        // Content starts hidden so that only the loading view shows until showContent is called.
        contentView.setVisibility(View.GONE);

        return view;
    }

    protected void showContent() {
        // Returning early makes repeated calls do nothing.
        if (contentView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    protected void showLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    protected abstract int contentLayout();

    /**
     * Subclasses may override this to use a different loading layout.
     */
    protected int loadingLayout() {
        return R.layout.common_fragment_loading_progress;
    }
}
