package com.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView/GridView适配器的模板：数据为{@link #listData}，每项用{@link #itemResId}布局，
 * 子类实现getView。
 *
 * @param <T> 列表项的数据类型
 */
public abstract class AListAdapter2<T> extends BaseAdapter
{
	protected Activity context = null;
	protected LayoutInflater layoutInflater = null;
	/** 列表项的布局资源id */
	protected int itemResId;
	/** 列表数据 */
	protected ArrayList<T> listData = null;

	/**
	 * @param itemResId 列表项的布局资源id
	 */
	public AListAdapter2(Activity context, int itemResId)
	{
		this.context = context;
		this.itemResId = itemResId;
		this.layoutInflater = LayoutInflater.from(context);
		this.listData = createListData();
	}

	/**
	 * 创建初始的列表数据（在构造时调用），默认是空列表。
	 */
	protected ArrayList<T> createListData()
	{
		return new ArrayList<T>();
	}

	public ArrayList<T> getListData()
	{
		return listData;
	}

	/**
	 * 设置新的列表数据（null视为空列表），设置后需调用notifyDataSetChanged()刷新。
	 */
	public void setListData(ArrayList<T> listData)
	{
		this.listData = listData != null ? listData : new ArrayList<T>();
	}

	/**
	 * 删除指定位置的项并刷新。
	 */
	public void removeItem(int position)
	{
		listData.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
