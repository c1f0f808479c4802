/*
 * Vertical panel that wraps a ViewPager and a row of page indicators, both found in a caller-given
 * layout. Pages live in the views list that the anonymous PagerAdapter reads. putDatas replaces
 * pages and indicators together, notifies the adapter and jumps to page 0. Page changes from
 * swiping reach selectIndicator, which marks only the indicator at that position as selected.
 */
package com.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 简单的分页面板：若干页视图可左右滑动，底部的页码指示器标出当前页。
 */
public class SimpleViewPager extends LinearLayout
{
	protected ViewPager viewPager;
	protected ViewGroup indicatorParent;

	private final ArrayList<View> views = new ArrayList<View>();
	private final ArrayList<PaggerIndicator> indicators = new ArrayList<PaggerIndicator>();

	/**
	 * 页码指示器（一页一个）。
	 */
	public interface PaggerIndicator
	{
		/**
		 * 设置是否为当前页。
		 */
		void setIndicatorSelected(boolean selected);
	}

	/**
	 * 以图片显示的页码指示器，子类在{@link #setIndicatorSelected(boolean)}中设置选中/未选中的图片。
	 */
	public static abstract class DefaultPaggerIndicatorImageView extends ImageView implements PaggerIndicator
	{
		public DefaultPaggerIndicatorImageView(Context context)
		{
			super(context);
		}
	}

	/**
	 * @param main_layout_res_id 面板的布局资源
	 * @param indicator_parent_res_id 布局中放置页码指示器的容器id
	 * @param pager_res_id 布局中ViewPager的id
	 */
	public SimpleViewPager(Activity context, int main_layout_res_id, int indicator_parent_res_id, int pager_res_id)
	{
		super(context);
		setOrientation(VERTICAL);

		LayoutInflater.from(context).inflate(main_layout_res_id, this, true);
		indicatorParent = (ViewGroup) findViewById(indicator_parent_res_id);
		viewPager = (ViewPager) findViewById(pager_res_id);

		viewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				// The list is read live, so the count changes as soon as putDatas refills it.
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// The stored View itself is attached, so it must not already have a parent and the
				// same View cannot be listed twice.
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}

			// POSITION_NONE makes ViewPager discard every attached page after notifyDataSetChanged
			// and instantiate them again from the new list.
			@Override
			public int getItemPosition(Object object)
			{
				// Pages are replaced as a whole by putDatas.
				return POSITION_NONE;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selectIndicator(position);
			}
		});
	}

	/**
	 * 设置（替换）全部页和页码指示器，并显示第1页。
	 *
	 * @param views 各页的视图
	 * @param indicators 页码指示器（须是View），数目通常与页数相同
	 */
	public void putDatas(ArrayList<View> views, ArrayList<PaggerIndicator> indicators)
	{
		this.views.clear();
		if(views != null)
			this.views.addAll(views);
		// Notified after the list changes and before setCurrentItem, so the pager works with the
		// new page count.
		viewPager.getAdapter().notifyDataSetChanged();

		this.indicators.clear();
		indicatorParent.removeAllViews();
		if(indicators != null)
		{
			for(PaggerIndicator pi : indicators)
			{
				this.indicators.add(pi);
				// Each indicator is cast to View, so a non-View indicator throws; they are added
				// in order, so indicator i stands for page i.
				indicatorParent.addView((View) pi);
			}
		}

		viewPager.setCurrentItem(0, false);
		// Called directly so indicators are set even when the pager was already on page 0 and
		// reports no page change.
		selectIndicator(0);
	}

	private void selectIndicator(int position)
	{
		// Extra indicators stay unselected; with fewer indicators than pages, later pages leave
		// none selected.
		for(int i = 0; i < indicators.size(); i++)
			indicators.get(i).setIndicatorSelected(i == position);
	}
}
