/*
 * Ordered table of ids and display names, kept in two parallel lists filled once by the
 * constructor so that index i of both lists is one entry. Lookups by id scan the ids linearly and
 * compare their string forms. The positional getters read the same index in both lists.
 */
package com.android.widget;

import java.util.ArrayList;

/**
 * 有序的“id-显示名”对照表，用于把数据中的代码（如订单状态、国家代码）显示成文字，
 * 也用作下拉选择框（{@link RenderedSpinnerAdapter}）的数据。
 * <p>
 * id按其字符串形式比较，所以整数1与字符串"1"是同一个id。
 */
public class DataRender
{
	private final ArrayList<Object> ids = new ArrayList<Object>();
	private final ArrayList<Object> names = new ArrayList<Object>();

	/**
	 * @param idAndNames 每一项为{id, 显示名}，按显示顺序排列
	 */
	public DataRender(Object[][] idAndNames)
	{
		if(idAndNames != null)
		{
			for(Object[] item : idAndNames)
			{
				// Each row needs at least two elements; extra elements are ignored, and a null
				// array gives an empty table.
				ids.add(item[0]);
				names.add(item[1]);
			}
		}
	}

	/**
	 * 取得id对应的显示名。
	 *
	 * @return 没有该id时返回null
	 */
	public Object getNameById(Object id)
	{
		int index = indexOfId(id);
		return index >= 0 ? names.get(index) : null;
	}

	/**
	 * id的位置。
	 *
	 * @return 没有该id时返回-1
	 */
	public int indexOfId(Object id)
	{
		// String.valueOf makes a null id "null", which matches a stored null id; with duplicate
		// ids the first one wins.
		String key = String.valueOf(id);
		for(int i = 0; i < ids.size(); i++)
		{
			if(key.equals(String.valueOf(ids.get(i))))
				return i;
		}
		return -1;
	}

	public int getItemCount()
	{
		return ids.size();
	}

	public Object getIdAt(int index)
	{
		return ids.get(index);
	}

	public Object getNameAt(int index)
	{
		return names.get(index);
	}
}
