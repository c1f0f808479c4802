package com.android.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment模板：onCreateView依次调用{@link #inflaterView}（创建视图）、{@link #initData()}、
 * {@link #initWidget(View)}（初始化视图中的控件）。
 */
public abstract class AFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflaterView(inflater, container, savedInstanceState);
		initData();
		initWidget(view);
		return view;
	}

	/**
	 * 创建本Fragment的视图。
	 */
	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化数据，在{@link #initWidget(View)}之前调用。
	 */
	protected void initData()
	{
	}

	/**
	 * 初始化视图中的控件。
	 */
	protected void initWidget(View parentView)
	{
	}
}
