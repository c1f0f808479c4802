package com.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器的模板：数据为{@link #listData}，每项用{@link #itemResId}布局；
 * 子类在onBindViewHolder中先调用super（绑定条目的点击和长按事件）。
 * 数据改变（notify*）后会调用{@link #dataSetChanged()}，子类可在其中切换“无数据”提示等。
 *
 * @param <T> 列表项的数据类型
 */
public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	protected Activity context = null;
	protected LayoutInflater layoutInflater = null;
	/** 列表项的布局资源id */
	protected int itemResId;
	/** 列表数据 */
	protected List<T> listData = null;

	private OnItemClickListener onItemClickListener = null;
	private OnLongClickListener onLongClickListener = null;

	/**
	 * 条目点击事件。
	 */
	public interface OnItemClickListener
	{
		void onItemClick(int position);
	}

	/**
	 * 条目长按事件。
	 */
	public interface OnLongClickListener
	{
		/**
		 * @return true表示事件已被消费
		 */
		boolean onLongClick(int position);
	}

	public ARecyclerViewAdapter(Activity context, int itemResId, OnItemClickListener onItemClickListener)
	{
		this(context, itemResId, onItemClickListener, null);
	}

	/**
	 * @param onItemClickListener 可为null
	 * @param onLongClickListener 可为null
	 */
	public ARecyclerViewAdapter(Activity context, int itemResId, OnItemClickListener onItemClickListener, OnLongClickListener onLongClickListener)
	{
		this.context = context;
		this.itemResId = itemResId;
		this.layoutInflater = LayoutInflater.from(context);
		this.onItemClickListener = onItemClickListener;
		this.onLongClickListener = onLongClickListener;
		this.listData = createListData();

		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
		{
			@Override
			public void onChanged()
			{
				dataSetChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount)
			{
				dataSetChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount)
			{
				dataSetChanged();
			}
		});
	}

	/**
	 * 创建初始的列表数据（在构造时调用），默认是空列表。
	 */
	protected List<T> createListData()
	{
		return new ArrayList<T>();
	}

	public List<T> getListData()
	{
		return listData;
	}

	/**
	 * 设置新的列表数据（null视为空列表），设置后需调用notifyDataSetChanged()刷新。
	 */
	public void setListData(List<T> listData)
	{
		this.listData = listData != null ? listData : new ArrayList<T>();
	}

	/**
	 * @return 位置无效时返回null
	 */
	public T getItem(int position)
	{
		return checkIndexValid(position) ? listData.get(position) : null;
	}

	/**
	 * 位置是否在列表范围内。
	 */
	public boolean checkIndexValid(int position)
	{
		return listData != null && position >= 0 && position < listData.size();
	}

	@Override
	public int getItemCount()
	{
		return listData == null ? 0 : listData.size();
	}

	/**
	 * 绑定条目的点击和长按事件（以事件发生时的位置回调）。
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(onItemClickListener != null)
			holder.itemView.setOnClickListener(v -> {
				int pos = holder.getAdapterPosition();
				if(pos != RecyclerView.NO_POSITION)
					onItemClickListener.onItemClick(pos);
			});
		if(onLongClickListener != null)
			holder.itemView.setOnLongClickListener(v -> {
				int pos = holder.getAdapterPosition();
				return pos != RecyclerView.NO_POSITION && onLongClickListener.onLongClick(pos);
			});
	}

	/**
	 * 数据改变后调用，默认什么也不做。
	 */
	protected void dataSetChanged()
	{
	}
}
