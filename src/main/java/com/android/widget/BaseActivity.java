package com.android.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.x.XToolKits;

/**
 * 所有界面的最基础Activity：创建时把状态栏文字设为深色（子类可重写
 * {@link #configStatusBarTextColorDark()}改变之）。
 */
public class BaseActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		configStatusBarTextColorDark();
	}

	/**
	 * 设置状态栏文字颜色为深色，在onCreate中被调用。
	 */
	protected void configStatusBarTextColorDark()
	{
		XToolKits.setStatusBarTextColorDark(this);
	}

	/**
	 * 返回 “string”中对应id的string文字。
	 */
	public String $$(int resId)
	{
		return getResources().getString(resId);
	}
}
