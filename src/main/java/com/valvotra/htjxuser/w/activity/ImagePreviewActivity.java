/*
 * start copies the address list into the intent. initLayout builds a black full-screen ViewPager2
 * with a counter at the bottom. initView attaches an ImagePreviewAdapter and keeps the counter in
 * step with the page. initData loads the list into the adapter and jumps to the start page,
 * closing the screen when the list is missing or empty.
 */
package com.valvotra.htjxuser.w.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.valvotra.htjxuser.w.adapter.ImagePreviewAdapter;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: swipes through the image addresses in the "piclist" extra, starting
 * at "current", with "n/total" under the pictures.
 */
public class ImagePreviewActivity extends AppActivity {

    public static final String INTENT_KEY_LIST = "piclist";
    public static final String INTENT_KEY_INDEX = "current";

    private ViewPager2 mViewPager;
    private TextView mIndicatorView;
    private ImagePreviewAdapter mAdapter;

    public static void start(Context context, List<String> urls, int index) {
        // A null or empty list opens nothing.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList, which is Serializable, so any List can be carried as an extra.
        intent.putExtra(INTENT_KEY_LIST, new ArrayList<>(urls));
        intent.putExtra(INTENT_KEY_INDEX, index);
        // A context that is not an Activity has no task to join, so the new screen needs a task of
        // its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The screen is built in code.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // mViewPager and mIndicatorView are created here and used by initView and initData.
        mViewPager = new ViewPager2(this);
        root.addView(mViewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorView = new TextView(this);
        mIndicatorView.setTextColor(Color.WHITE);
        mIndicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        root.addView(mIndicatorView, indicatorParams);
        setContentView(root);
        super.initLayout();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // White status bar text over the black background.
        return false;
    }

    @Override
    protected void initView() {
        mAdapter = new ImagePreviewAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based: the first of five pages shows 1/5.
                mIndicatorView.setText((position + 1) + "/" + mAdapter.getItemCount());
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Serializable extra = getIntent().getSerializableExtra(INTENT_KEY_LIST);
        // Anything that is not a List, including a missing extra, counts as no list.
        List<String> urls = extra instanceof List ? (List<String>) extra : null;
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        mAdapter.setData(urls);
        int index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
        // An index out of range, such as 7 for three pictures, falls back to the first page.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        mViewPager.setCurrentItem(index, false);
        // Also set directly, so the counter is right from the start whether or not a page change
        // is reported.
        mIndicatorView.setText((index + 1) + "/" + urls.size());
    }
}
