/**
 * Stand-in part of SmartRefreshLayout (1.x and 2.x are not usable from Maven Central): the pull-to-refresh
 * header drawn in code, an arrow, a spinner and a line of text that follows the refresh state. It is the
 * body of header.ClassicsHeader and the header of the 2.x layout.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class PullHeaderView extends LinearLayout {

    /** Texts per state; a subclass may replace them. */
    protected String mTextPulling = "下拉可以刷新";
    protected String mTextRelease = "释放立即刷新";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextFinish = "刷新完成";
    protected String mTextFailed = "刷新失败";
    /** How long the finish text stays, in milliseconds. */
    protected int mFinishDuration = 500;

    protected final TextView mArrowView;
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;

    public PullHeaderView(Context context) {
        this(context, null);
    }

    public PullHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        int icon = (int) (20 * density);

        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        mArrowView.setGravity(Gravity.CENTER);
        mArrowView.setTextColor(Color.GRAY);
        mArrowView.setTextSize(16);
        LayoutParams alp = new LayoutParams(icon, icon);
        alp.rightMargin = (int) (10 * density);
        addView(mArrowView, alp);

        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams plp = new LayoutParams(icon, icon);
        plp.rightMargin = (int) (10 * density);
        addView(mProgressView, plp);
        mProgressView.setVisibility(GONE);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.GRAY);
        mTitleText.setTextSize(14);
        mTitleText.setText(mTextPulling);
        addView(mTitleText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the text, arrow or spinner of a state. */
    public void showState(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(0);
                mProgressView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(180);
                mProgressView.setVisibility(GONE);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /** Shows the finish text; returns how long it should stay, in milliseconds. */
    public int showFinish(boolean success) {
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(GONE);
        return mFinishDuration;
    }
}
