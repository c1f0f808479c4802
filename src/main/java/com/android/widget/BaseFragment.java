/*
 * Base fragment that fixes the setup order for its subclasses and offers shared helpers. onCreate
 * runs the onCreateAfter hook. onCreateView then passes any arguments bundle to
 * initDataFromIntent, builds the content view with the abstract initViews, and runs initListeners
 * and initOthers before returning that view. Other helpers cover string resources, the local
 * user's info from the application's IM client manager, context and activity shortcuts, and
 * refreshing only the visible rows of a list.
 */
package com.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ToolKits;
import com.braravex.y.IMClientManager;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

public abstract class BaseFragment extends Fragment {

	private static final String TAG = "BaseFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the fragment's restored state is already in place when the
		// hook runs.
		onCreateAfter();
	}

	/**
	 * 在onCreate()后所执行的初始化方法。
	 */
	protected void onCreateAfter(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle extras = this.getArguments();
		// The arguments are null when the fragment was never given any, so the hook is skipped in
		// that case.
		if (extras != null)
			this.initDataFromIntent(extras);

		// 视图初始化
		View contentView = this.initViews(inflater, container);

		// 监听器初始化
		this.initListeners();
		// 其它
		this.initOthers();

		return contentView;
	}

	/**
	 * 返回 “string”中对应id的string文字。
	 */
	public String $$(int id)
	{
		return getResources().getString(id);
	}

	/**
	 * 国际化文字格式化的封装。
	 */
	private String i18n(int resId, Object... formatArgs)
	{
		return ToolKits.i18n(this.getContext(), resId, formatArgs);
	}

	/**
	 * 本地登录用户的好友信息实体getter方法。
	 *
	 * @return 获取出错时返回null
	 */
	protected RosterElementEntity lu(){
		try {
			// Any exception thrown along this call chain is logged and turned into null, so
			// callers must null-check the result.
			return MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		}catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

	protected void initDataFromIntent(Bundle extras){

	}

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container);
	protected void initListeners(){

	}
	protected void initOthers(){

	}
	
	protected  IMClientManager imc(){
		// Unlike lu(), exceptions here are not caught and reach the caller.
		return MyApplication.getInstance2().getIMClientManager();
	}
	
	/** 
	 * @see Fragment#getContext()
	 */
	public Context c(){
		return this.getContext();
	}

	/**
	 * @see Fragment#getActivity()
	 */
	public Activity a(){
		return this.getActivity();
	}

	/**
	 * 局部刷新指定的列表视图（只刷新当前可见的条目）。
	 *
	 * @param layoutManager 列表的布局管理器
	 * @param rosterList 列表的adapter
	 */
	public void notifyVisibleDataSetChanged(LinearLayoutManager layoutManager, RecyclerView.Adapter<RecyclerView.ViewHolder> rosterList)
	{
		try
		{
			if(layoutManager != null && rosterList != null) {
				int firstVisibleItemPos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
				int lastVisibleItemPos = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();

				// 局部刷新列表（只刷新当前可见的就行了，屏幕外的不需要）
				int notifyStartPos = firstVisibleItemPos;
				// For example, if positions 3 to 7 are visible, the count is 7 - 3 + 1 = 5,
				// covering items 3 through 7. The non-null payload makes the adapter bind with
				// payloads instead of doing a full rebind.
				int notifyCount = lastVisibleItemPos - firstVisibleItemPos + 1;
				// 第1个参数是刷新列表的开始位置，第2个参数是要刷新的条目数
				rosterList.notifyItemRangeChanged(notifyStartPos, notifyCount, "any");
			}else {
				Log.w(TAG, "无效的参数：layoutManager="+layoutManager+"， adapter="+rosterList);
			}
		}
		catch (Exception e){
			Log.w(TAG, e);
		}
	}

	/**
	 * 默认不处理触摸事件。
	 */
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Always returns false, so no touch event is handled unless a subclass overrides this.
		return false;
	}


}
