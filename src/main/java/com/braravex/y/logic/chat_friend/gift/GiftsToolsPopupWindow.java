/*
 * Shows the gift panel as a full-width popup that opens from the bottom of the screen. The
 * constructor inflates the panel layout and sizes the window. It also installs touch handling that
 * closes the popup when a touch is released above the panel. Last, it creates an anonymous
 * GiftsToolsUIWraper whose view lookups resolve inside the inflated layout and whose closeUI
 * dismisses this popup. After construction, callers fill the panel with loadGiftsData. They also
 * forward the parent activity's resume, pause and activity-result events through the forParent
 * methods.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.widget.ChoiceItemPopWindow;
import com.braravex.y.logic.qrcode.utils.StatusBarUtils;
import com.valvotra.htjxuser.R;

/**
 * 礼物宫格功能UI.
 */
public class GiftsToolsPopupWindow extends PopupWindow
{
	private View mMenuView;

	// 当前好友的uid
	private String parentFriendUID = null;
	// 是否只用于显示礼品包数据
	private boolean userForPackageOnly = false;

	private GiftsToolsUIWraper scensesToolsWrapper = null;

	
	public GiftsToolsPopupWindow(boolean userForPackageOnly, final Activity context, String uid)
	{
		super(context);

		// 让PopupWindow可覆盖到状态栏
		ChoiceItemPopWindow.fitPopupWindowOverStatusBar(this);

		this.userForPackageOnly = userForPackageOnly;
		this.parentFriendUID = uid;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.chatting_gift_main_popup, null);

		// The hook runs before setContentView and before the wrapper exists, so an override sees
		// only the bare inflated view.
		initContentViewComponents(mMenuView);

		setContentView(mMenuView);

		// ---- 以下代码设置弹出窗口从屏幕下面弹出至屏幕上
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);

		// 对于>=5.0.x的手机，自已计算PopupWindow的高度（屏幕高度加状态栏高度）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP//
				|| android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			// On API 21 and above the window is made taller than the display by the status bar
			// height, so the dim background also covers the status bar area. For example, 1920
			// plus 72 gives 1992.
			int totalHeight = context.getWindowManager().getDefaultDisplay().getHeight();
			totalHeight += StatusBarUtils.getStatusBarHeight(context);
			this.setHeight(totalHeight);
		}
		// 对于<5.0.0的手机，高度按内容自适应
		else
		{
			this.setHeight(LayoutParams.WRAP_CONTENT);
		}

		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom);

		// 实例化一个ColorDrawable颜色为半透明
		int backgoundColor = 0x00000000 | 0xb0000000;
		// Only the alpha byte 0xb0 (176 of 255) is set, which gives a black about 69% opaque;
		// OR-ing with zero changes nothing.
		ColorDrawable dw = new ColorDrawable(backgoundColor);
		// 设置弹出窗体的背景(灰色半透明)
		this.setBackgroundDrawable(dw);

		// ---- 以下代码设置触摸popupwindow之外的地方，popupwindow消失
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(createCancelOnTouchOutOfMenuListener());

		// 当键盘弹出时，让pop布局的EditText始终显示在面板块.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 键盘弹出时调整布局大小
		this.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 创建控件包装类
		scensesToolsWrapper = new GiftsToolsUIWraper(userForPackageOnly, context, uid)
		{
			@Override
			protected void closeUI()
			{
				// 关闭自已
				GiftsToolsPopupWindow.this.dismiss();
			}

			@Override
			protected View findViewById(int id)
			{
				// This works during the wrapper's constructor because mMenuView was already
				// inflated above.
				return mMenuView.findViewById(id);
			}
		};

	}

	protected void initContentViewComponents(View mMenuView)
	{
	}

	/**
	 * 异步加载数据动作.
	 */
	public void loadGiftsData()
	{
		// Both metas come from the GiftsProvider singleton, and the content view's context is the
		// activity passed to the constructor.
		scensesToolsWrapper.loadAllDataAsync(GiftsProvider.getIntance().getGiftsMeta(false)
				, GiftsProvider.getIntance().getGiftInPackageMeta(false
						, this.getContentView().getContext()));
	}

	/**
	 * mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
	 */
	protected View.OnTouchListener createCancelOnTouchOutOfMenuListener()
	{
		return new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{

				// A release above the top of the content panel dismisses the popup. With the panel
				// top at 800 px, a release at y=300 closes it, but y=900 does not.
				int height = mMenuView.findViewById(R.id.chatting_gift_main_popup_popupContentLL)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}

				// 这里如果返回true的话，touch事件将被拦截
				// 这样的话，pop弹出时，背后的activity里的控件就不响应事件了
				return true;
			}
		};
	}

	/**
	 * 取消按钮的监听器.
	 */
	protected View.OnClickListener createCancelClickListener()
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		};
	}

	/**
	 * 父activity的onResume中调用.
	 */
	public void forParentResume()
	{
		scensesToolsWrapper.onParentResume();
	}

	/**
	 * 父activity的onPause中调用.
	 */
	public void forParentPause()
	{
		this.scensesToolsWrapper.onParentPause();
	}

	/**
	 * 父activity的onActivityResult中调用.
	 */
	public void forParentAvtivityResult()
	{
		// Only the score is reloaded, for example after returning from the recharge screen that
		// the wrapper starts with request code 1003.
		scensesToolsWrapper.loadScoreDataAsync();
	}
}
