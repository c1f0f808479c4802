/**
 * Stand-in part of SmartRefreshLayout (1.x is not served on Maven Central, the 2.x artifact is not jetified):
 * the engine shared by the 1.x and 2.x SmartRefreshLayout stand-ins. A ViewGroup that lays out one content
 * child like a FrameLayout, keeps a header above it and a load-more footer below it, and moves all three
 * with the finger:
 * - dragged down while the content cannot scroll up: past the header's height and released, it refreshes;
 * - dragged up while the content cannot scroll down (and load-more is on): past the footer's height and
 *   released, it loads more.
 * Subclasses give the public, chainable API and call the listeners.
 */
package com.scwang.smartrefresh.layout.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class RefreshKernelLayout extends ViewGroup {

    /**
     * Drag rate and the maximum pull are fixed at 0.5 and 2.5 times the header height in this
     * stub. SmartRefreshLayout uses the same defaults, but its setDragRate and
     * setHeaderMaxDragRate can change them. This stub also applies the same 2.5 factor to the
     * footer.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_FACTOR = 2.5f;
    private static final int ANIMATION_MS = 250;

    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FooterView mFooter;
    private View mHeader;
    private View mContent;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mDisableContentWhenRefresh = false;
    private boolean mNoMoreData = false;

    private float mTouchX;
    private float mTouchY;
    /** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
    private int mDragDirection;

    protected RefreshKernelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The footer is built in here and cannot be replaced. SmartRefreshLayout instead takes any
        // RefreshFooter through setRefreshFooter, with a ClassicsFooter by default.
        mFooter = new FooterView(context);
        addView(mFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ----------------------------------------------------------------------------------------
    // What subclasses provide

    /** The OnRefreshListener should run now. */
    protected abstract void onRefreshTriggered();

    /** The OnLoadMoreListener should run now. */
    protected abstract void onLoadMoreTriggered();

    /** The header to use when none was given. */
    protected abstract View createDefaultHeader();

    /** Lets a subclass take an XML child as its header; returns true if it did (and called installHeader). */
    protected boolean adoptChild(View child) {
        return false;
    }

    protected void onHeaderMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    protected void onHeaderStateChanged(RefreshState oldState, RefreshState newState) {
        if (mHeader instanceof PullHeaderView) {
            ((PullHeaderView) mHeader).showState(newState);
        }
    }

    /** Returns how long the header stays after a finished refresh, in milliseconds. */
    protected int onHeaderFinish(boolean success) {
        if (mHeader instanceof PullHeaderView) {
            return ((PullHeaderView) mHeader).showFinish(success);
        }
        return 0;
    }

    // ----------------------------------------------------------------------------------------
    // Operations for the subclasses' public API

    protected final void installHeader(View header) {
        if (mHeader == header) {
            return;
        }
        if (mHeader != null) {
            removeView(mHeader);
        }
        ViewParent parent = header.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(header);
        }
        mHeader = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
    }

    protected final void applyEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    protected final void applyEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
    }

    /** A load-more listener was set or cleared: load-more follows it unless it was set by hand. */
    protected final void applyLoadMoreListener(boolean present) {
        if (!mManualLoadMore) {
            mEnableLoadMore = present;
        }
    }

    protected final void applyDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
    }

    /** Starts a refresh without a drag; false if the layout is busy or refresh is off. */
    protected final boolean startAutoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** Ends a running refresh after {@code delayMs}; also clears "no more data". */
    protected final void finishRefreshAfter(int delayMs) {
        setNoMoreData(false);
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                int keep = onHeaderFinish(true);
                setState(RefreshState.RefreshFinish);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, true);
                    }
                }, Math.max(0, keep));
            }
        };
        if (delayMs > 0) {
            mHandler.postDelayed(finish, delayMs);
        } else {
            finish.run();
        }
    }

    /** Ends a running load; with {@code noMoreData} the footer then says so and pulling up loads nothing. */
    protected final void finishLoadMoreNow(boolean noMoreData) {
        if (noMoreData) {
            setNoMoreData(true);
        }
        if (mState != RefreshState.Loading) {
            return;
        }
        setState(RefreshState.LoadFinish);
        // After the new rows are laid out, scroll them into the place of the footer, as the footer goes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.LoadFinish) {
                    return;
                }
                int footerShown = -mSpinner;
                if (footerShown > 0 && mContent != null && mContent.canScrollVertically(1)) {
                    if (mContent instanceof AbsListView) {
                        ((AbsListView) mContent).scrollListBy(footerShown);
                    } else {
                        mContent.scrollBy(0, footerShown);
                    }
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                } else {
                    animateSpinner(0, true);
                }
            }
        });
    }

    protected final RefreshState getKernelState() {
        return mState;
    }

    // ----------------------------------------------------------------------------------------
    // State and movement

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.show(mState, noMoreData);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        onHeaderStateChanged(old, state);
        mFooter.show(state, mNoMoreData);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), false);
        onRefreshTriggered();
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), false);
        onLoadMoreTriggered();
    }

    private int headerHeight() {
        int h = mHeader != null ? mHeader.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        int h = mFooter.getMeasuredHeight();
        return h > 0 ? h : (int) (50 * getResources().getDisplayMetrics().density);
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(spinner);
            mHeader.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        }
        mFooter.setTranslationY(spinner);
        mFooter.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
        if (spinner >= 0) {
            int height = headerHeight();
            onHeaderMoving(isDragging, spinner / (float) height, spinner, height, (int) (height * MAX_DRAG_FACTOR));
        }
    }

    /** Slides to {@code target}; with {@code thenIdle} the layout goes back to the None state at the end. */
    private void animateSpinner(int target, final boolean thenIdle) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (thenIdle) {
                setState(RefreshState.None);
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (thenIdle && !cancelled) {
                    setState(RefreshState.None);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ----------------------------------------------------------------------------------------
    // Touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || !isEnabled()) {
            return false;
        }
        if (mState == RefreshState.Refreshing && mDisableContentWhenRefresh) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragDirection != 0 || tryStartDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || !isEnabled()) {
            return false;
        }
        if (mState == RefreshState.Refreshing && mDisableContentWhenRefresh) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragDirection = 0;
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    tryStartDrag(ev);
                    return true;
                }
                int offset = (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                if (mDragDirection > 0) {
                    int height = headerHeight();
                    int spinner = Math.max(0, Math.min(offset, (int) (height * MAX_DRAG_FACTOR)));
                    moveSpinner(spinner, true);
                    setState(spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    int height = footerHeight();
                    int spinner = Math.min(0, Math.max(offset, (int) (-height * MAX_DRAG_FACTOR)));
                    moveSpinner(spinner, true);
                    setState(-spinner >= height && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean tryStartDrag(MotionEvent ev) {
        if (mState != RefreshState.None) {
            return false;
        }
        float dy = ev.getY() - mTouchY;
        float dx = ev.getX() - mTouchX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        float x = mTouchX - mContent.getLeft() - mContent.getTranslationX();
        float y = mTouchY - mContent.getTop() - mContent.getTranslationY();
        if (dy > 0 && mEnableRefresh && !canScroll(mContent, x, y, -1)) {
            mDragDirection = 1;
        } else if (dy < 0 && mEnableLoadMore && !canScroll(mContent, x, y, 1)) {
            mDragDirection = -1;
        } else {
            return false;
        }
        mTouchY = ev.getY();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateSpinner(0, true);
        }
    }

    /** Whether the view under (x, y), or one of its parents up to {@code view}, can scroll in {@code direction}. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScroll(child, cx, cy, direction);
                }
            }
        }
        return false;
    }

    // ----------------------------------------------------------------------------------------
    // Children, measuring and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        for (View child : children) {
            if (child != mFooter && child != mHeader && mContent == null && !adoptChild(child)) {
                mContent = child;
            }
        }
    }

    private void ensureChildren() {
        if (mHeader == null) {
            installHeader(createDefaultHeader());
        }
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mFooter && child != mHeader) {
                    mContent = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureChildren();
        int width = 0;
        int height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        int inner = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childWidth = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) {
            mHeader.measure(childWidth, childHeight);
        }
        mFooter.measure(childWidth, childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            int hh = mHeader.getMeasuredHeight();
            mHeader.layout(left, top - hh, left + mHeader.getMeasuredWidth(), top);
        }
        int bottom = getMeasuredHeight() - getPaddingBottom();
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        moveSpinner(mSpinner, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            installHeader(createDefaultHeader());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** The load-more footer: a spinner and a line of text that follows the load state. */
    private static final class FooterView extends LinearLayout {
        private final ProgressBar progress;
        private final TextView text;

        FooterView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setMinimumHeight((int) (50 * density));
            setVisibility(INVISIBLE);
            int icon = (int) (20 * density);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams plp = new LayoutParams(icon, icon);
            plp.rightMargin = (int) (10 * density);
            addView(progress, plp);
            progress.setVisibility(GONE);
            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setTextSize(14);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            show(RefreshState.None, false);
        }

        /**
         * The footer texts are fixed in this stub, unlike the library's ClassicsFooter, whose
         * texts an app can replace.
         */
        void show(RefreshState state, boolean noMoreData) {
            progress.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
            if (noMoreData && state != RefreshState.Loading) {
                text.setText("没有更多数据了");
            } else if (state == RefreshState.ReleaseToLoad) {
                text.setText("释放立即加载");
            } else if (state == RefreshState.Loading) {
                text.setText("正在加载...");
            } else if (state == RefreshState.LoadFinish) {
                text.setText("加载完成");
            } else {
                text.setText("上拉加载更多");
            }
        }
    }
}
