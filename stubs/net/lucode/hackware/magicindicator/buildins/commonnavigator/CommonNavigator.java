/**
 * Stand-in for MagicIndicator's CommonNavigator (MagicIndicator is not served on Maven Central):
 * lays the adapter's title views out in a horizontal row, with the adapter's indicator drawn over
 * them. In adjust mode the titles share the width evenly; otherwise the row scrolls horizontally
 * and follows the pager. Taps are left to the click listeners the app sets on the titles.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mSkimOver;
    private boolean mReselectWhenLayout = true;
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<Rect> mPositions = new ArrayList<>();

    private int mSelectedIndex;
    private int mLastSelectedIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mLastScrollSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * No data-set observer is registered: the row is built only here (once attached) or in
     * onAttachToMagicIndicator, and later changes to the adapter's titles or count are not picked
     * up. MagicIndicator's CommonNavigatorAdapter has notifyDataSetChanged, which rebuilds the
     * row.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            build();
        }
    }

    /** True spreads the titles evenly over the width; false lets the row scroll. */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * False keeps the titles between the old and the new page unchanged while the pager jumps
     * over them; true lets every title passed on the way light up in turn.
     */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    /** True re-applies the selected state to the titles after every layout. */
    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        mReselectWhenLayout = reselectWhenLayout;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        mPositions.clear();
        mIndicator = null;
        mScrollView = null;
        Context context = getContext();

        final LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout strip = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                onTitlesLaidOut(titleRow);
            }
        };
        strip.addView(titleRow, new FrameLayout.LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                IPagerTitleView title = mAdapter.getTitleView(context, i);
                mTitles.add(title);
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleRow.addView((View) title, lp);
            }
            mIndicator = mAdapter.getIndicator(context);
            if (mIndicator instanceof View) {
                strip.addView((View) mIndicator, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        if (mAdjustMode) {
            addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(strip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mSelectedIndex >= mTitles.size()) {
            mSelectedIndex = Math.max(0, mTitles.size() - 1);
        }
        mLastSelectedIndex = mSelectedIndex;
        applySelection();
    }

    private void onTitlesLaidOut(LinearLayout titleRow) {
        mPositions.clear();
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            View title = titleRow.getChildAt(i);
            mPositions.add(new Rect(title.getLeft() + titleRow.getLeft(), title.getTop() + titleRow.getTop(),
                    title.getRight() + titleRow.getLeft(), title.getBottom() + titleRow.getTop()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(new ArrayList<>(mPositions));
        }
        if (mReselectWhenLayout) {
            applySelection();
        }
        scrollRowTo(mSelectedIndex, 0f);
    }

    /** Puts every title into its settled state for mSelectedIndex. */
    private void applySelection() {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (i == mSelectedIndex) {
                title.onEnter(i, count, 1f, false);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, false);
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastScrollSum;
        mLastScrollSum = sum;
        int low = Math.min(mSelectedIndex, mLastSelectedIndex);
        int high = Math.max(mSelectedIndex, mLastSelectedIndex);
        boolean jumping = !mSkimOver && mScrollState == ViewPager.SCROLL_STATE_SETTLING && high - low > 1;
        for (int i = 0; i < count; i++) {
            if (jumping && i > low && i < high) {
                continue;
            }
            IPagerTitleView title = mTitles.get(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        scrollRowTo(position, positionOffset);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mLastSelectedIndex = mSelectedIndex;
        mSelectedIndex = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastSelectedIndex = mSelectedIndex;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /** Keeps the title under the pager's position centred in the scrolling row. */
    private void scrollRowTo(int position, float offset) {
        if (mScrollView == null || mPositions.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(position, 0), mPositions.size() - 1);
        int next = Math.min(current + 1, mPositions.size() - 1);
        float from = mPositions.get(current).exactCenterX();
        float to = mPositions.get(next).exactCenterX();
        float center = from + (to - from) * offset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }
}
