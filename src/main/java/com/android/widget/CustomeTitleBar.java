package com.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.htjxuser.R;

/**
 * 界面顶部的自定义标题栏（在布局中声明，由{@link ActivityRoot#customeTitleBarResId}指定）。
 * <p>
 * 从左到右依次为：返回按钮（默认可见，点击时结束所在的Activity）、左侧通用按钮、标题、
 * 右侧按钮区（id为widget_title_rightBtnLayout，内含右侧通用按钮）。两个通用按钮默认不可见。
 */
public class CustomeTitleBar extends LinearLayout
{
	private Button leftBackButton;
	private Button leftGeneralButton;
	private TextView titleView;
	private FrameLayout rightBtnLayout;
	private Button rightGeneralButton;

	public CustomeTitleBar(Context context)
	{
		this(context, null);
	}

	public CustomeTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context)
	{
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(WidgetUtils.dip2px(context, 48));
		int pad = WidgetUtils.dip2px(context, 6);
		setPadding(pad, 0, pad, 0);

		leftBackButton = createButton(context);
		leftBackButton.setText("<");
		leftBackButton.setOnClickListener(v -> {
			if(getContext() instanceof Activity)
				((Activity) getContext()).onBackPressed();
		});
		addView(leftBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		leftGeneralButton = createButton(context);
		leftGeneralButton.setVisibility(View.GONE);
		addView(leftGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setTextColor(Color.BLACK);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		rightBtnLayout = new FrameLayout(context);
		rightBtnLayout.setId(R.id.widget_title_rightBtnLayout);
		rightGeneralButton = createButton(context);
		rightGeneralButton.setVisibility(View.GONE);
		rightBtnLayout.addView(rightGeneralButton, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
		addView(rightBtnLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private static Button createButton(Context context)
	{
		Button btn = new Button(context);
		btn.setAllCaps(false);
		btn.setMinWidth(0);
		btn.setMinimumWidth(0);
		btn.setBackgroundColor(Color.TRANSPARENT);
		return btn;
	}

	/**
	 * 标题文字控件。
	 */
	public TextView getTitleView()
	{
		return titleView;
	}

	/**
	 * 返回按钮。
	 */
	public Button getLeftBackButton()
	{
		return leftBackButton;
	}

	/**
	 * 设置返回按钮是否可见。
	 */
	public void setLeftBackButtonVisible(boolean visible)
	{
		leftBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 左侧通用按钮（可见性不变）。
	 */
	public Button getLeftGeneralButton()
	{
		return leftGeneralButton;
	}

	/**
	 * 左侧通用按钮：设为可见，以给定图片为背景、无文字。
	 */
	public Button getLeftGeneralButton(int backgroundResId)
	{
		return asImageButton(leftGeneralButton, backgroundResId);
	}

	/**
	 * 右侧通用按钮（可见性不变）。
	 */
	public Button getRightGeneralButton()
	{
		return rightGeneralButton;
	}

	/**
	 * 右侧通用按钮：设为可见，以给定图片为背景、无文字。
	 */
	public Button getRightGeneralButton(int backgroundResId)
	{
		return asImageButton(rightGeneralButton, backgroundResId);
	}

	private static Button asImageButton(Button btn, int backgroundResId)
	{
		btn.setText("");
		btn.setBackgroundResource(backgroundResId);
		btn.setVisibility(View.VISIBLE);
		return btn;
	}
}
