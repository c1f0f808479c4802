/*
 * Spinner adapter over a DataRender. Rows show the names, and positions double as item ids.
 * Selecting by id and reading the selected id both map through DataRender's index. The adapter
 * holds the Spinner so it can set and read the selection directly.
 */
package com.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 以{@link DataRender}为数据的下拉选择框适配器：显示名称，按id选中和取值。
 */
public class RenderedSpinnerAdapter extends BaseAdapter
{
	private final Context context;
	private final Spinner spinner;
	private final DataRender dataRender;

	public RenderedSpinnerAdapter(Context context, Spinner spinner, DataRender dataRender)
	{
		this.context = context;
		this.spinner = spinner;
		this.dataRender = dataRender;
	}

	@Override
	public int getCount()
	{
		return dataRender.getItemCount();
	}

	/**
	 * 返回该位置的显示名。
	 */
	@Override
	public Object getItem(int position)
	{
		return dataRender.getNameAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is used because DataRender ids are arbitrary objects, not longs.
		return position;
	}

	/**
	 * 选中id对应的项（没有该id时不改变选中项）。
	 */
	public void setSelectedItem(Object id)
	{
		// Ids match by string form, so setSelectedItem(1) selects an entry stored as "1".
		int index = dataRender.indexOfId(id);
		if(index >= 0)
			spinner.setSelection(index);
	}

	/**
	 * 当前选中项的id。
	 *
	 * @return 没有选中项时返回null
	 */
	public Object getSelectedKey()
	{
		int index = spinner.getSelectedItemPosition();
		// The range check covers Spinner's -1 when nothing is selected, and a position left over
		// after the table shrank.
		return index >= 0 && index < getCount() ? dataRender.getIdAt(index) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createTextView(android.R.layout.simple_spinner_item, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return createTextView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
	}

	private View createTextView(int layoutResId, int position, View convertView, ViewGroup parent)
	{
		// convertView is reused whichever of the two layouts it came from; both platform layouts
		// have a TextView root. String.valueOf shows a null name as "null".
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutResId, parent, false);
		((TextView) v).setText(String.valueOf(getItem(position)));
		return v;
	}
}
