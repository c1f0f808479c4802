/*
 * Base row holder for search results: the constructor looks up the category label, avatar, name
 * and extra-info views shared by the result layouts and keeps the fragment, and each subclass
 * fills them in onBind for its own content type R.
 */
package com.braravex.y.logic.search.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder<R> extends RecyclerView.ViewHolder {
	protected TextView tvCatlog;
	protected ImageView ivAvatar;
	protected TextView tvName;
	protected TextView tvMoreDesc;
	protected Fragment fragment;

	/**
	 * The item layout must contain all four ids, otherwise the field stays null and the
	 * subclasses' setText calls would throw.
	 */
	public AbstractViewHolder(Fragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;

		// 类型参数R会遮蔽资源类R，因此这里使用全限定名
		tvCatlog = itemView.findViewById(com.valvotra.htjxuser.R.id.search_result_item_categoryView);
		ivAvatar = itemView.findViewById(com.valvotra.htjxuser.R.id.search_result_item_avatarView);
		tvName = itemView.findViewById(com.valvotra.htjxuser.R.id.search_result_item_nameView);
		tvMoreDesc = itemView.findViewById(com.valvotra.htjxuser.R.id.search_result_item_moreInfoView);
	}

	/**
	 * 子类将根据实际搜索结果类型来实现本方法，以便将数据绑定到界面上。
	 *
	 * @param keyword 用户搜索的关键词
	 * @param content 要绑定的搜索结果数据对象（比如好友搜索的结果是RosterElementEntity对象，等等）
	 * @param showCatlog true表示需要把catlog显示出来 ，否则不显示
	 */
	public abstract void onBind(String keyword, R content, boolean showCatlog);
}
