/*
 * Supplies the cells of one emoji page grid: 28 square ImageViews, the first 27 showing the page's
 * FaceEntity images and the last a delete button. EmojiPageFragment creates one adapter per page,
 * passing that page's slice of the padded emoji list and the global index of its first entry.
 * getView adds a cell's position to that index and compares the sum with the fragment's shared
 * total to choose what the cell shows.
 */
package com.braravex.y.logic.chat_root.face;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braravex.y.logic.chat_root.model.FaceEntity;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

	private final Context cxt;
	private List<FaceEntity> datas;
	/**
	 * Global index of this page's first entry in the full list. Adding a cell position to it gives
	 * a value comparable with EmojiPageFragment.getDisplayCount().
	 */
	private int mStartIndex;

	public EmojiGridAdapter(Context cxt, List<FaceEntity> datas, int mStartIndex) {
		this.cxt = cxt;
		if (datas == null) {
			datas = new ArrayList<>(0);
		}
		this.mStartIndex = mStartIndex;
		this.datas = datas;
	}

	public void refresh(List<FaceEntity> datas) {
		if (datas == null) {
			datas = new ArrayList<>(0);
		}

		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always 28 cells (27 emoji plus delete), whatever the size of datas, so each page fills
		// the 4 × 7 grid.
		return EmojiPageFragment.ITEM_PAGE_COUNT + 1;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			ImageView imageView = new ImageView(this.cxt);

			final DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
			final int screenHeight = dm.heightPixels;
			final int screenWidth = dm.widthPixels;
			// 单元格边长最大 120 像素
			final int imgDesiredSize = Math.min(120, screenWidth / EmojiPageFragment.EMOJI_COLUMNS);
			final int imgPadding = imgDesiredSize/6;
			System.out.println("表情单元格尺寸(像素), 手机屏幕=" + screenHeight + "*" + screenWidth + ", 单元格边长=" + imgDesiredSize + ", 单元格内边距=" + imgPadding);

			ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(imgDesiredSize, imgDesiredSize);
			imageView.setLayoutParams(lp);
			imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
			imageView.setBackgroundResource(R.drawable.chat_face_emoji_bg);
			viewHolder.image = imageView;
			// The holder is stored on the view itself, so a recycled convertView hands back the
			// same ImageView.
			imageView.setTag(viewHolder);
			convertView = imageView;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 删除or 表情
		int allDatas = EmojiPageFragment.getDisplayCount();
		int localIndex = mStartIndex + position;
		// Position 27 is the delete button on every page. On the last page, localIndex equals the
		// padded total only at that same position.
		if (position == EmojiPageFragment.ITEM_PAGE_COUNT || localIndex == allDatas) { // 删除按钮
			viewHolder.image.setImageResource(R.drawable.chat_face_emoji_del_btn);
			convertView.setBackgroundDrawable(null);
		} else if (localIndex < allDatas) { // 表情
			FaceEntity uiEmoji = datas.get(position);
			viewHolder.image.setImageDrawable(uiEmoji.getImage());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}
}
