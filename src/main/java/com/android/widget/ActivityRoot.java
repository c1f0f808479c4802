package com.android.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.IntentFactory;
import com.braravex.y.IMClientManager;
import com.valvotra.htjxuser.application.MyApplication;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * <p>IM各界面的Activity基类</p>
 * <p>1）创建时依次调用{@link #initDataFromIntent()}、{@link #initViews(Bundle)}、{@link #initListeners()}。</p>
 * <p>2）当设置了{@link #customeTitleBarResId}时，setContentView()之后会查找对应的自定义标题栏
 * {@link CustomeTitleBar}，setTitle()也同时设置它的标题。未指定时，不做自定义标题栏的相关处理。</p>
 */
public abstract class ActivityRoot extends BaseActivity
{
	private final static String TAG = ActivityRoot.class.getSimpleName();

	/**
	 * 是否点击“Back”键后自动回到手机HOME桌面，默认为false不回到。
	 */
	protected boolean goHomeOnBackPressed = false;

	/** 自定义标题栏对象 */
	private CustomeTitleBar customeTitleBar = null;

	/** 自定义的标题栏控件id：设置此参数后标题栏相关UI操作时就可以直接使用。默认未指定 */
	protected int customeTitleBarResId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 去除系统顶部标题栏（须在 setContentView() 之前调用）
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		onCreateAfter();

		init(savedInstanceState);
	}

	/**
	 * 在super.onCreate()之后、init()之前执行。
	 */
	protected void onCreateAfter()
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// 不使用系统的options菜单
		return false;
	}

	/**
	 * 本界面的初始化：数据（从外界传进来的）、界面、监听器。
	 *
	 * @param savedInstanceState 父类中onCreate()方法里面参数的引用
	 */
	protected void init(Bundle savedInstanceState)
	{
		initDataFromIntent();
		initViews(savedInstanceState);
		initListeners();
	}

	protected void initDataFromIntent()
	{
	}

	protected void initViews(Bundle savedInstanceState)
	{
	}

	protected void initListeners()
	{
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		initCustomeTitleBar();
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		initCustomeTitleBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		initCustomeTitleBar();
	}

	/**
	 * 根据{@link #customeTitleBarResId}查找自定义标题栏控件。
	 */
	protected void initCustomeTitleBar()
	{
		if(customeTitleBarResId != -1)
			customeTitleBar = (CustomeTitleBar) findViewById(customeTitleBarResId);
	}

	/**
	 * 当没有使用{@link #customeTitleBarResId}定义自定义的标题栏时，本方法将返回null。
	 */
	public CustomeTitleBar getCustomeTitleBar()
	{
		return this.customeTitleBar;
	}

	/**
	 * 同时设置自定义标题栏（如有）和系统标题。
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		if(this.customeTitleBar != null)
		{
			TextView tv = this.customeTitleBar.getTitleView();
			tv.setText(title);
		}
		super.setTitle(title);
	}

	@Override
	public void setTitle(int titleId)
	{
		if(this.customeTitleBar != null)
		{
			TextView tv = this.customeTitleBar.getTitleView();
			tv.setText(getText(titleId));
		}
		super.setTitle(titleId);
	}

	// 当点击返回键的时候模拟手机HOME键效果。
	@Override
	public void onBackPressed()
	{
		if(goHomeOnBackPressed)
			startActivity(IntentFactory.createPrssedHomeKeyIntent());
		else
			super.onBackPressed();
	}

	/**
	 * 本Activity对象（方便在内部类中使用）。
	 */
	public Activity self()
	{
		return this;
	}

	protected IMClientManager imc()
	{
		return MyApplication.getInstance2().getIMClientManager();
	}

	/**
	 * 本地登录用户的信息。
	 *
	 * @return 获取出错时返回null
	 */
	protected RosterElementEntity lu()
	{
		try
		{
			return imc().getLocalUserInfo();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
			return null;
		}
	}
}
