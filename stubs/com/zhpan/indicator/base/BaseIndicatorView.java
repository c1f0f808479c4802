/**
 * Stand-in for ViewPagerIndicator's BaseIndicatorView (not served on Maven Central): a View that
 * knows the page count and the current page of a banner; subclasses draw them.
 */
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseIndicatorView extends View {

    private int mPageSize;
    private int mCurrentPosition;

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
        if (mCurrentPosition >= pageSize) {
            mCurrentPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }
}
