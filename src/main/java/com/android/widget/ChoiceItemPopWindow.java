package com.android.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvotra.htjxuser.R;

/**
 * 从屏幕底部弹出的选项菜单（半透明背景覆盖整个屏幕）。
 * <p>
 * 菜单内容来自布局资源，子类在{@link #initContentViewComponents(View)}中找到其中的按钮并设置监听器
 * （通常把{@link #mItemsOnClick}设给各选项，把{@link #createCancelClickListener()}设给取消按钮）。
 * 点击菜单内容区（popLayoutId）以外的地方时菜单关闭。
 */
public abstract class ChoiceItemPopWindow extends PopupWindow
{
	/** 菜单的根视图 */
	protected View mMenuView;
	/** 选项的点击监听器（由外部传入） */
	protected View.OnClickListener mItemsOnClick;
	/** 菜单内容区的id */
	private final int popLayoutId;

	/**
	 * @param mItemsOnClick 选项的点击监听器
	 * @param layoutResId 菜单的布局资源
	 * @param popLayoutId 布局中菜单内容区的id（在其上方点击时关闭菜单）
	 */
	public ChoiceItemPopWindow(Activity context, View.OnClickListener mItemsOnClick, int layoutResId, int popLayoutId)
	{
		super(context);
		this.mItemsOnClick = mItemsOnClick;
		this.popLayoutId = popLayoutId;

		// 让PopupWindow可覆盖到状态栏
		fitPopupWindowOverStatusBar(this);

		mMenuView = LayoutInflater.from(context).inflate(layoutResId, null);
		initContentViewComponents(mMenuView);
		setContentView(mMenuView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom);
		// 半透明黑色背景
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		mMenuView.setOnTouchListener(createCancelOnTouchOutOfMenuListener());
	}

	/**
	 * 找到菜单中的控件并设置监听器（在构造中、setContentView之前调用）。
	 */
	protected abstract void initContentViewComponents(View mMenuView);

	/**
	 * 取消按钮的监听器：关闭菜单。
	 */
	protected View.OnClickListener createCancelClickListener()
	{
		return v -> dismiss();
	}

	/**
	 * 在菜单内容区上方抬起手指时关闭菜单。
	 */
	protected View.OnTouchListener createCancelOnTouchOutOfMenuListener()
	{
		return (v, event) -> {
			View popLayout = mMenuView.findViewById(popLayoutId);
			if(event.getAction() == MotionEvent.ACTION_UP && popLayout != null && event.getY() < popLayout.getTop())
				dismiss();
			return true;
		};
	}

	/**
	 * 让PopupWindow可以显示在状态栏之上（否则全屏的半透明背景会空出状态栏）。
	 */
	public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			popupWindow.setIsLaidOutInScreen(true);
		else
			popupWindow.setClippingEnabled(false);
	}
}
