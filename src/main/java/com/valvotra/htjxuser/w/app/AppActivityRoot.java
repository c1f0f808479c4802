/*
 * Base Activity that hides the system title bar, then drives setup through a fixed sequence of
 * hooks: onCreate calls onCreateAfter, then init, which calls initDataFromIntent, initViews and
 * initListeners in that order. Each setContentView overload looks up an optional custom title bar
 * by the id in customeTitleBarResId, and setTitle writes to that bar as well as to the system
 * title. The Back key can be made to launch the home screen instead of finishing, controlled by
 * goHomeOnBackPressed.
 */
package com.valvotra.htjxuser.w.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.IntentFactory;
import com.android.widget.CustomeTitleBar;
import com.valvotra.htjxuser.R;

/** 
 * <p>程序的Activity基类</p>
 * <p>1）当设置了{@link #customeTitleBarResId}时，{@link #initCustomeTitleBar()}
 * 会在setContentView()之后查找对应的自定义标题栏控件。</p>
 * <p>2）当{@link #customeTitleBarResId}未指定时，程序不会为 setTitle()做自定义标题栏的相关处理。</p> 
 */
public abstract class AppActivityRoot extends AppActivity
{
	/** Intent extra 的标识key */
	public static final String EX1 = "__intent_extra_name1__";
	/**
	 * EX2 to EX20 are further extra keys of the same form as EX1, so an Intent can carry up to
	 * twenty values under fixed names.
	 */
	public static final String EX2 = "__intent_extra_name2__";
	public static final String EX3 = "__intent_extra_name3__";
	public static final String EX4 = "__intent_extra_name4__";
	public static final String EX5 = "__intent_extra_name5__";
	public static final String EX6 = "__intent_extra_name6__";
	public static final String EX7 = "__intent_extra_name7__";
	public static final String EX8 = "__intent_extra_name8__";
	public static final String EX9 = "__intent_extra_name9__";
	public static final String EX10 = "__intent_extra_name10__";
	public static final String EX11 = "__intent_extra_name11__";
	public static final String EX12 = "__intent_extra_name12__";
	public static final String EX13 = "__intent_extra_name13__";
	public static final String EX14 = "__intent_extra_name14__";
	public static final String EX15 = "__intent_extra_name15__";
	public static final String EX16 = "__intent_extra_name16__";
	public static final String EX17 = "__intent_extra_name17__";
	public static final String EX18 = "__intent_extra_name18__";
	public static final String EX19 = "__intent_extra_name19__";
	public static final String EX20 = "__intent_extra_name20__";
	
	/**
	 * 是否点击“Back”键后自动回到手机HOME桌面，默认为false不回到。
	 */
	protected boolean goHomeOnBackPressed = false;

	/** 自定义标题栏对象 */
	private CustomeTitleBar customeTitleBar = null;
	
	/** 自定义的标题栏控件id：设置此参数后标题栏相关UI操作时就可以直接使用。默认未指定 */
	protected int customeTitleBarResId = -1;
	
	/**
	 * The window feature is requested before super.onCreate, so it comes ahead of any content view
	 * the superclass might set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 去除系统顶部标题栏（须在 setContentView() 之前调用）
		unVisibleSystemTitleBar();
		
    	super.onCreate(savedInstanceState);
    	// Runs right after super.onCreate and before any init hook, so subclasses can prepare
    	// state that the init steps will read.
    	onCreateAfter();
    	
    	// Data is read first, then views are built, then listeners are attached, so views and
    	// listeners can rely on fields set from the Intent.
    	init(savedInstanceState);
	}
	
	/**
	 * Empty hook for subclasses; it runs before init.
	 */
	protected void onCreateAfter()
	{
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// 不使用系统的options菜单，所以此处直接返回false。
		//子类可单独重写此方法以使用
		return false;
	}
	
	/**
	 * 本界面的初始化方法，在super.onCreate()之后被调用。有三个任务：<br>
	 * 1.数据的初始化：从外界传进来的数据。<br>
	 * 2.界面的初始化：如：控件的显示等。<br>
	 * 3.监听器的初始化。
	 * 
	 * @param savedInstanceState 父类中onCreate()方法里面参数的引用
	 */
	protected void init(Bundle savedInstanceState)
	{		
		// 初始化数据
		initDataFromIntent();
		// 初始化控件
		initViews(savedInstanceState);
		// 初始化监听器
		initListeners();
	}
	
	/**
	 * Empty hook; the first step of init.
	 */
	protected void initDataFromIntent()
	{
		
	}

	/**
	 * Empty hook that receives the same Bundle passed to onCreate, which is null on a first
	 * launch.
	 */
	protected void initViews(Bundle savedInstanceState)
	{
		
	}
	
	/**
	 * Empty hook; the last step of init, so the views already exist here.
	 */
	protected void initListeners()
	{
		
	}
	
	@Override
	public void setContentView(int layoutResID)
	{
		// The lookup must run after the layout is inflated, because findViewById cannot find the
		// bar before then. The other two overloads follow the same order.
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
	 *  在setContentView() 或者 getWindow().setContentView()之前调用此方法可以去除或者隐藏整个系统顶部标题栏. 
	 */
    protected void unVisibleSystemTitleBar()
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题   
    }
	
    /** 
     *  根据{@link #customeTitleBarResId}查找自定义标题栏控件。
     */
    protected void initCustomeTitleBar()
    {
    	// -1 is the "no custom bar" sentinel. Subclasses must set customeTitleBarResId before
    	// calling setContentView, or the lookup is skipped.
    	if(customeTitleBarResId != -1)
    	{
    		// If the layout has no view with this id, findViewById returns null and the bar stays
    		// null.
    		customeTitleBar = (CustomeTitleBar)findViewById(customeTitleBarResId);
    	}
    }
    
    /**
     * 当没有使用{@link #customeTitleBarResId}定义自定义的标题栏时，本方法将返回null。
     */
    public CustomeTitleBar getCustomeTitleBar()
    {
    	// Returns null before setContentView runs, and also when the id was never set or was not
    	// found.
    	return this.customeTitleBar;
    }
    
    /**
     * 是否正在使用自定义标题栏。
     * 
     * @return true表示已指定自定义标题栏，否则表示没有
     * @see #customeTitleBarResId
     */
    public boolean isUsedCustomeTitleBat()
    {
    	// This checks only the id, so it can return true while getCustomeTitleBar still returns
    	// null, for example before setContentView.
    	return (this.customeTitleBarResId != -1);
    }
    
    /** 
     * 同时设置自定义标题栏（如有）和系统标题。
     */
	@Override
    public void setTitle(CharSequence title) 
    {
    	// The null check covers titles set before setContentView and screens that have no custom
    	// bar.
    	if(this.customeTitleBar != null)
    	{
    		TextView tv = this.customeTitleBar.getTitleView();
    		tv.setText(title);
    	}
    	//!!!必须添加
		super.setTitle(title);
    }
    
	/**
	 * 同上。
	 */
	@Override
    public void setTitle(int titleId)
    {
    	if(this.customeTitleBar != null)
    	{
    		TextView tv = this.customeTitleBar.getTitleView();
    		// The resource id is resolved here with getText, because the custom bar's TextView
    		// needs the text itself.
    		tv.setText(getText(titleId));
    	}
    	//!!!必须添加
		super.setTitle(titleId);
    }

	
	// 当点击返回键的时候模拟手机HOME键效果。
	@Override
	public void onBackPressed()
	{
		// When true, the Activity is not finished. It stays in its task behind the home screen.
		if(goHomeOnBackPressed)
			startActivity(IntentFactory.createPrssedHomeKeyIntent());
		else
			super.onBackPressed();
	}

	/**
	 * Reads app_name from resources on every call, so the value follows the current locale.
	 */
	public String getTitlePrefix()
	{
		// 标题前缀，对应着strings.xml里的app_name项
		return getResources().getString(R.string.app_name);
	}
	
	
}
