/*
 * A FrameLayout that lays a full-size, opaque white hint panel over its content for loading, empty
 * and failure states. The panel holds a progress bar, an icon and a text in a centred column. It
 * is created, invisible, by the first call to show, setLoading, setIcon or setHint. The setters
 * only change what the panel contains, while show and hide decide whether it covers the content.
 * Taps on the panel go to the OnRetryListener, and the panel is clickable only while a listener is
 * set.
 */
package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 状态布局：在内容之上盖一层提示（加载中、空数据、请求失败），点击失败提示可重试。
 * The hint layer is built in code and added as the last child, so it covers the content in the
 * XML until {@link #hide()} is called.
 */
public final class StatusLayout extends FrameLayout {

    /** 提示层 */
    private LinearLayout mMainLayout;
    private ProgressBar mProgressView;
    private ImageView mImageView;
    private TextView mTextView;

    /** 重试监听 */
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示提示层
     */
    public void show() {
        if (mMainLayout == null) {
            initLayout();
        }
        // This check comes after initLayout, and a newly built panel is invisible, so the first
        // show always goes on to display it.
        if (isShow()) {
            return;
        }
        // Brought to the front again in case children were added after it.
        mMainLayout.bringToFront();
        mMainLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏提示层
     */
    public void hide() {
        if (mMainLayout == null || !isShow()) {
            return;
        }
        // Hidden with INVISIBLE, which isShow treats as not shown; the panel stays a child and the
        // next show reuses it.
        mMainLayout.setVisibility(INVISIBLE);
    }

    /**
     * 提示层是否在显示
     */
    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /**
     * 显示加载中（转圈 + 提示文字）
     */
    public void setLoading(CharSequence text) {
        if (mMainLayout == null) {
            initLayout();
        }
        // Loading replaces the icon with the spinner. A null or empty text hides the text line
        // rather than leaving an empty gap.
        mProgressView.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * 设置提示图标，null 表示不显示图标
     */
    public void setIcon(@Nullable Drawable drawable) {
        if (mMainLayout == null) {
            initLayout();
        }
        // Any icon call, even with null, hides the spinner, so setIcon(null) after setLoading
        // leaves only the text.
        mProgressView.setVisibility(GONE);
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * 设置提示文字
     */
    public void setHint(CharSequence text) {
        if (mMainLayout == null) {
            initLayout();
        }
        // Null becomes empty text, yet the text line stays visible, unlike in setLoading, which
        // hides it.
        if (text == null) {
            text = "";
        }
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
    }

    /**
     * 设置重试监听器，null 表示点击提示层什么也不做
     */
    public void setOnRetryListener(@Nullable OnRetryListener listener) {
        mListener = listener;
        // Before the panel exists only the field is stored; initLayout reads it later to set
        // clickability.
        if (mMainLayout != null) {
            mMainLayout.setClickable(listener != null);
        }
    }

    private void initLayout() {
        Context context = getContext();
        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setGravity(Gravity.CENTER);
        // Opaque, so the content under it is not seen while the hint shows.
        mMainLayout.setBackgroundColor(Color.WHITE);
        mMainLayout.setVisibility(INVISIBLE);
        // The lambda reads mListener at tap time, so a listener set after the panel is built takes
        // effect without rebinding.
        mMainLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRetry(StatusLayout.this);
            }
        });
        // This must follow setOnClickListener, which makes the view clickable. Without a listener,
        // the panel then does not consume taps.
        mMainLayout.setClickable(mListener != null);

        mProgressView = new ProgressBar(context);
        int progressSize = dp(40);
        // The spinner is visible by default, so a panel built by show alone looks like a loading
        // state.
        mMainLayout.addView(mProgressView, new LinearLayout.LayoutParams(progressSize, progressSize));

        mImageView = new ImageView(context);
        mImageView.setVisibility(GONE);
        mMainLayout.addView(mImageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xFF999999);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts a 12dp gap between the spinner or icon and the text.
        textParams.topMargin = dp(12);
        mMainLayout.addView(mTextView, textParams);

        // The panel is added as the last child, so it draws above the XML content and gets touches
        // before it. MATCH_PARENT makes it cover the whole layout.
        addView(mMainLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        // Rounds to the nearest px, where a plain int cast would truncate.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        /**
         * 点击了失败提示
         */
        void onRetry(StatusLayout layout);
    }
}
