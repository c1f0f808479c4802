/**
 * Stand-in for BannerViewPager's BannerViewPager (BannerViewPager 3.5 is not served on Maven
 * Central): a RelativeLayout around a ViewPager2 whose pages come from a BaseBannerAdapter, with
 * an indicator at the bottom (the default slider one, or the view given to setIndicatorView).
 * startLoop() turns the pages every three seconds with a Handler, wrapping from the last page to
 * the first; a drag pauses the turning. Positions given to callbacks are the data positions.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {

    private static final long LOOP_INTERVAL_MS = 3000;
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> mAdapter;
    private OnPageClickListener mPageClickListener;
    private boolean mLooping;

    private BaseIndicatorView mCustomIndicator;
    private BaseIndicatorView mIndicator;
    private final SliderIndicatorView mDefaultIndicator;
    private int mIndicatorGravity;
    private int[] mIndicatorMargin;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Wrapping to page 0 jumps there without animation, because smoothScroll is false
                // only when next is 0. The library instead loops endlessly and scrolls on from the
                // last page to the first.
                mViewPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, LOOP_INTERVAL_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDefaultIndicator = new SliderIndicatorView(context);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mHandler.removeCallbacks(mLoopRunnable);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && mLooping) {
                    scheduleNextTurn();
                }
            }
        });
    }

    // ---- indicator options (chainable) ----

    /** Accepted for the caller's sake; the default indicator always draws rounded sliders. */
    public BannerViewPager<T> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    /** Accepted for the caller's sake; the current slider moves when the page changes. */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mDefaultIndicator.normalColor = normalColor;
        mDefaultIndicator.checkedColor = checkedColor;
        mDefaultIndicator.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        mDefaultIndicator.normalWidth = normalWidth;
        mDefaultIndicator.checkedWidth = checkedWidth;
        mDefaultIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int indicatorHeight) {
        mDefaultIndicator.sliderHeight = indicatorHeight;
        mDefaultIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int sliderGap) {
        mDefaultIndicator.sliderGap = sliderGap;
        mDefaultIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        mDefaultIndicator.sliderRadius = radius;
        mDefaultIndicator.invalidate();
        return this;
    }

    /** 0 centres the indicator, 2 puts it at the start, 4 at the end. */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        mIndicatorMargin = new int[]{left, top, right, bottom};
        return this;
    }

    /** Replaces the default indicator with the given view. */
    public BannerViewPager<T> setIndicatorView(BaseIndicatorView indicatorView) {
        mCustomIndicator = indicatorView;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    // ---- building and data ----

    /** Puts the adapter into the pager and the indicator under it; data comes with refreshData. */
    public void create() {
        if (mAdapter == null) {
            throw new IllegalStateException("BannerViewPager: setAdapter must be called before create");
        }
        mAdapter.setPageClickListener(mPageClickListener);
        mViewPager.setAdapter(mAdapter);
        attachIndicator();
    }

    private void attachIndicator() {
        if (mIndicator != null) {
            removeView(mIndicator);
        }
        mIndicator = mCustomIndicator != null ? mCustomIndicator : mDefaultIndicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        if (mIndicatorGravity == GRAVITY_START) {
            lp.addRule(ALIGN_PARENT_START);
        } else if (mIndicatorGravity == GRAVITY_END) {
            lp.addRule(ALIGN_PARENT_END);
        } else {
            lp.addRule(CENTER_HORIZONTAL);
        }
        int[] margin = mIndicatorMargin != null
                ? mIndicatorMargin : new int[]{0, 0, 0, BannerUtils.dp2px(10)};
        lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
        addView(mIndicator, lp);
        mIndicator.setPageSize(mAdapter.getItemCount());
        mIndicator.onPageSelected(mViewPager.getCurrentItem());
    }

    /** Shows the given items from the first page on, and turns the pages when there are several. */
    public void refreshData(List<? extends T> data) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(data);
        mViewPager.setCurrentItem(0, false);
        if (mIndicator != null) {
            mIndicator.setPageSize(mAdapter.getItemCount());
            mIndicator.onPageSelected(0);
        }
        startLoop();
    }

    public List<T> getData() {
        return mAdapter == null ? new ArrayList<T>() : mAdapter.getData();
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mViewPager.registerOnPageChangeCallback(callback);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setPageClickListener(listener);
        }
    }

    // ---- looping ----

    public void startLoop() {
        mLooping = true;
        scheduleNextTurn();
    }

    public void stopLoop() {
        mLooping = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    private void scheduleNextTurn() {
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLooping) {
            scheduleNextTurn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }
}
