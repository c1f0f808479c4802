/*
 * Row holder for the "see more" link at the end of a result category; it only looks up its single
 * text view.
 */
package com.braravex.y.logic.search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.htjxuser.R;

public class SeeMoreViewHolder extends RecyclerView.ViewHolder {

	private TextView tvSeeMore = null;
	
	public SeeMoreViewHolder(View itemView) {
		super(itemView);
		
 
		tvSeeMore = itemView.findViewById(R.id.search_result_item_see_more_descView);
	}
	
	/**
	 * Prefixes the category title with "查看更多", e.g. "好友" gives "查看更多好友".
	 */
	public void onBind(String searchedContentTitle) {
		tvSeeMore.setText("查看更多" + searchedContentTitle);
 	}

}
