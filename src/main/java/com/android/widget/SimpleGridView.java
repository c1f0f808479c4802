/*
 * Vertical panel that inflates a caller-given layout, finds the GridView in it and fills the grid
 * with cells built from DefaultElementDTO items, each showing a text and an icon. A tap looks up
 * the cell's item from the adapter and, when the item has an action, calls that action with the
 * item's identifier. The identifier is non-null only for DefaultItemAction actions. Subclasses can
 * change cell rendering by overriding createListAdapter. The constructor calls it before a
 * subclass's own field initializers run, so an override cannot rely on the subclass's fields.
 */
package com.android.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 简单的宫格面板（如聊天界面“更多”功能面板的一页、礼物面板的一页）：每格显示图标和文字，
 * 点击某格时执行该格的动作。
 */
public class SimpleGridView extends LinearLayout
{
	protected GridView gridView;
	protected DefaultListAdapter listAdapter;

	/**
	 * @param maingridview_layout_res_id 面板的布局资源
	 * @param maingridview_grid_view_id 布局中GridView的id
	 * @param maingridviewitem_layout_res_id 每格的布局资源
	 * @param maingridviewitem_text_view_id 每格中文字控件的id
	 * @param maingridviewitem_image_view_id 每格中图标控件的id
	 * @param listDatas 各格的数据
	 */
	public SimpleGridView(Activity context, int maingridview_layout_res_id, int maingridview_grid_view_id
			, int maingridviewitem_layout_res_id, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id
			, ArrayList<DefaultElementDTO> listDatas)
	{
		super(context);
		setOrientation(VERTICAL);

		// attachToRoot true places the inflated views inside this LinearLayout, which is why
		// findViewById on this finds the grid.
		LayoutInflater.from(context).inflate(maingridview_layout_res_id, this, true);
		gridView = (GridView) findViewById(maingridview_grid_view_id);

		listAdapter = createListAdapter(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id
				, maingridviewitem_image_view_id, listDatas);
		gridView.setAdapter(listAdapter);
		// The item is fetched from the adapter at the tapped position; an item with a null action
		// ignores the tap.
		gridView.setOnItemClickListener((parent, view, position, id) -> {
			DefaultElementDTO dto = (DefaultElementDTO) listAdapter.getItem(position);
			if(dto.getAction() != null)
				dto.getAction().actionPerformed(dto.get__ident__());
		});
	}

	/**
	 * 创建宫格的适配器（子类可重写以定制每格的显示）。
	 */
	protected DefaultListAdapter createListAdapter(Activity context, int maingridviewitem_layout_res_id
			, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id, ArrayList<DefaultElementDTO> listDatas)
	{
		// The element list is handed to the adapter as it is; the ids say which child views
		// receive the text and the icon.
		DefaultListAdapter adapter = new DefaultListAdapter(context, maingridviewitem_layout_res_id
				, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
		adapter.setListData(listDatas);
		return adapter;
	}

	/**
	 * 一格的数据：动作、文字和图标。
	 */
	public static class DefaultElementDTO
	{
		private final Action action;
		private final String text;
		private final Drawable icon;

		/**
		 * @param action 点击时执行的动作（参数为{@link #get__ident__()}），可为null
		 * @param text 文字
		 * @param icon 图标，可为null
		 */
		public DefaultElementDTO(Action action, String text, Drawable icon)
		{
			this.action = action;
			this.text = text;
			this.icon = icon;
		}

		public Action getAction()
		{
			return action;
		}

		public String getText()
		{
			return text;
		}

		public Drawable getIcon()
		{
			return icon;
		}

		/**
		 * 本格的标识（动作是{@link DefaultItemAction}时为其标识，否则为null）。
		 */
		public Object get__ident__()
		{
			return action instanceof DefaultItemAction ? ((DefaultItemAction) action).get__ident__() : null;
		}
	}

	/**
	 * 带标识的动作：执行时参数为该标识（如礼物对象、功能编号）。
	 */
	public static abstract class DefaultItemAction implements Action
	{
		/**
		 * Set once at construction; the grid's click handler passes it to actionPerformed, which
		 * subclasses implement.
		 */
		private final Object __ident__;

		public DefaultItemAction(Object ident)
		{
			this.__ident__ = ident;
		}

		public Object get__ident__()
		{
			return __ident__;
		}
	}

	/**
	 * 默认的宫格适配器：每格显示{@link DefaultElementDTO}的文字和图标。
	 */
	public static class DefaultListAdapter extends AListAdapter2<DefaultElementDTO>
	{
		protected int maingridviewitem_text_view_id;
		protected int maingridviewitem_image_view_id;

		public DefaultListAdapter(Activity context, int maingridviewitem_layout_res_id
				, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id);
			this.maingridviewitem_text_view_id = maingridviewitem_text_view_id;
			this.maingridviewitem_image_view_id = maingridviewitem_image_view_id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// layoutInflater, itemResId and listData come from AListAdapter2. The view is inflated
			// with no parent, so the root's XML layout parameters are not applied.
			if(convertView == null)
				convertView = layoutInflater.inflate(itemResId, null);

			DefaultElementDTO dto = listData.get(position);
			TextView textView = (TextView) convertView.findViewById(maingridviewitem_text_view_id);
			ImageView imageView = (ImageView) convertView.findViewById(maingridviewitem_image_view_id);
			// An id missing from the cell layout just skips that part; a null icon clears the
			// image.
			if(textView != null)
				textView.setText(dto.getText());
			if(imageView != null)
				imageView.setImageDrawable(dto.getIcon());
			return convertView;
		}
	}
}
