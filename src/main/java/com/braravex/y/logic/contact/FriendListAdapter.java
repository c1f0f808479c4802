/*
 * RecyclerView adapter with three regions in order: header items, friend rows and footer items.
 * Headers and footers are registered as parallel lists of ViewHolder class, layout id and value,
 * and are created by reflection. Each gets its own view type that encodes its index, so
 * onCreateViewHolder can find the matching layout and class. Friend rows are built in code and
 * show a category label only at the start of each category run. Clicks go to OnItemClickListener
 * with a header or footer index, or the friend item.
 */
package com.braravex.y.logic.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.WidgetUtils;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.contact.model.FooterItemValue;
import com.braravex.y.logic.contact.model.FriendItemValue;
import com.braravex.y.logic.contact.model.HeaderItemValue;
import com.braravex.y.logic.contact.viewholder.foot.FooterItemViewHolder;
import com.braravex.y.logic.contact.viewholder.head.HeaderItemViewHolder;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友列表的adapter：若干头部item、按字母分类的好友item、若干尾部item。
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = FriendListAdapter.class.getSimpleName();

	/** 好友item的viewType；头部item为 TYPE_HEADER_BASE+索引，尾部item为 TYPE_FOOTER_BASE+索引 */
	private static final int TYPE_FRIEND = 0;
	/**
	 * The index is added to the base, e.g. header 2 is 1002 and footer 0 is 2000; 1000 or more
	 * headers would overlap the footer range.
	 */
	private static final int TYPE_HEADER_BASE = 1000;
	private static final int TYPE_FOOTER_BASE = 2000;

	private Fragment fragment = null;
	private OnItemClickListener onItemClickListener = null;

	/**
	 * The three header lists stay aligned by index because addHeaderViewHolder appends to all of
	 * them together; headerCount reads the class list.
	 */
	private final List<Class<? extends HeaderItemViewHolder>> headerClasses = new ArrayList<>();
	private final List<Integer> headerLayouts = new ArrayList<>();
	private final List<HeaderItemValue> headerValues = new ArrayList<>();

	private final List<Class<? extends FooterItemViewHolder>> footerClasses = new ArrayList<>();
	private final List<Integer> footerLayouts = new ArrayList<>();
	private final List<FooterItemValue> footerValues = new ArrayList<>();

	/** 好友（已按分类排序） */
	private List<FriendItemValue> users = new ArrayList<>();

	public FriendListAdapter(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}

	public void addHeaderViewHolder(Class<? extends HeaderItemViewHolder> clazz, int layoutResId, HeaderItemValue value) {
		headerClasses.add(clazz);
		headerLayouts.add(layoutResId);
		headerValues.add(value);
	}

	public void addFooterViewHolder(Class<? extends FooterItemViewHolder> clazz, int layoutResId, FooterItemValue value) {
		footerClasses.add(clazz);
		footerLayouts.add(layoutResId);
		footerValues.add(value);
	}

	/**
	 * 更新第index个头部item的数据（刷新由调用者通知）。
	 */
	public void updateHeader(int index, HeaderItemValue value) {
		// An out-of-range index is ignored; nothing is redrawn here.
		if (index >= 0 && index < headerValues.size())
			headerValues.set(index, value);
	}

	public int headerCount() {
		return headerClasses.size();
	}

	public int footerCount() {
		return footerClasses.size();
	}

	/**
	 * Returns the adapter's own list, so changes made through it need the caller to notify the
	 * adapter.
	 */
	public List<FriendItemValue> getUsers() {
		return users;
	}

	/**
	 * 设置好友数据并刷新整个列表。
	 */
	public void setUsers(List<FriendItemValue> users) {
		// null becomes an empty list so getItemCount and getItemViewType never see null; the given
		// list is kept as is, not copied.
		this.users = users != null ? users : new ArrayList<>();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Example: 2 headers, 5 friends and 1 footer give 8 items.
		return headerCount() + users.size() + footerCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Example with 2 headers and 5 friends: position 1 gives 1001, position 4 is friend index
		// 2, and position 7 gives p = 5 and type 2000.
		if (position < headerCount())
			return TYPE_HEADER_BASE + position;
		int p = position - headerCount();
		if (p < users.size())
			return TYPE_FRIEND;
		return TYPE_FOOTER_BASE + (p - users.size());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		try {
			// Footers are tested first because footer types (2000 and up) are also at least 1000.
			if (viewType >= TYPE_FOOTER_BASE) {
				int i = viewType - TYPE_FOOTER_BASE;
				View v = inflater.inflate(footerLayouts.get(i), parent, false);
				// Each registered class needs a public constructor that takes a single View; any
				// reflection failure is logged and rethrown as IllegalStateException.
				return footerClasses.get(i).getConstructor(View.class).newInstance(v);
			}
			if (viewType >= TYPE_HEADER_BASE) {
				int i = viewType - TYPE_HEADER_BASE;
				View v = inflater.inflate(headerLayouts.get(i), parent, false);
				return headerClasses.get(i).getConstructor(View.class).newInstance(v);
			}
		} catch (Exception e) {
			Log.e(TAG, "创建头部/尾部ViewHolder失败！", e);
			throw new IllegalStateException(e);
		}
		// Only TYPE_FRIEND reaches here.
		return new FriendViewHolder(parent.getContext());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is worked out again from position, which matches the holder as long as the
		// lists have not changed since it was created.
		int viewType = getItemViewType(position);
		if (viewType >= TYPE_FOOTER_BASE) {
			final int i = viewType - TYPE_FOOTER_BASE;
			((FooterItemViewHolder) holder).bind(footerValues.get(i), users.size());
			// The index is captured when the row is bound, so the listener reports the footer this
			// row showed then.
			holder.itemView.setOnClickListener(v -> {
				if (onItemClickListener != null)
					onItemClickListener.onFooterItemClick(i);
			});
		} else if (viewType >= TYPE_HEADER_BASE) {
			final int i = viewType - TYPE_HEADER_BASE;
			((HeaderItemViewHolder) holder).bind(headerValues.get(i));
			holder.itemView.setOnClickListener(v -> {
				if (onItemClickListener != null)
					onItemClickListener.onHeaderItemClick(i);
			});
		} else {
			int p = position - headerCount();
			final FriendItemValue item = users.get(p);
			// Needs users sorted so each category is contiguous, and getCategory must be non-null;
			// categories A, A, B show the label at rows 0 and 2.
			boolean showCategory = p == 0 || !users.get(p - 1).getCategory().equals(item.getCategory());
			((FriendViewHolder) holder).bind(item, showCategory);
			holder.itemView.setOnClickListener(v -> {
				if (onItemClickListener != null)
					onItemClickListener.onFriendItemClick(item);
			});
		}
	}

	/**
	 * 好友item（布局由代码构建）：分类字母、头像、昵称及在线状态。
	 */
	private class FriendViewHolder extends RecyclerView.ViewHolder {
		TextView viewCategory;
		ImageView viewAvatar;
		TextView viewNickName;
		TextView viewStatus;

		FriendViewHolder(Context c) {
			// The root layout is passed to super, so itemView exists before the child views are
			// added.
			super(new LinearLayout(c));
			LinearLayout root = (LinearLayout) itemView;
			root.setOrientation(LinearLayout.VERTICAL);
			root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			int pad = WidgetUtils.dip2px(c, 12);
			viewCategory = new TextView(c);
			viewCategory.setPadding(pad, pad / 3, pad, pad / 3);
			viewCategory.setTextColor(Color.GRAY);
			root.addView(viewCategory);

			LinearLayout row = new LinearLayout(c);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad / 2, pad, pad / 2);
			int size = WidgetUtils.dip2px(c, 40);
			viewAvatar = new ImageView(c);
			row.addView(viewAvatar, new LinearLayout.LayoutParams(size, size));

			LinearLayout texts = new LinearLayout(c);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			viewNickName = new TextView(c);
			viewNickName.setTextColor(Color.BLACK);
			viewNickName.setTextSize(16);
			viewStatus = new TextView(c);
			viewStatus.setTextSize(12);
			texts.addView(viewNickName);
			texts.addView(viewStatus);
			// Width 0 with weight 1 lets the text column fill the space left beside the 40 dp
			// avatar.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			root.addView(row);
		}

		void bind(FriendItemValue item, boolean showCategory) {
			RosterElementEntity ree = item.getFriendInfo();
			viewCategory.setVisibility(showCategory ? View.VISIBLE : View.GONE);
			viewCategory.setText(item.getCategory());
			viewNickName.setText(ree.getNickNameWithRemark());
			String status = ree.isOnline() ? "[在线]" : "[离线]";
			// A blank or whitespace-only status line is left out; an online friend with "hi" shows
			// the online tag followed by " hi".
			viewStatus.setText(ree.getWhatsUp() != null && ree.getWhatsUp().trim().length() > 0 ? status + " " + ree.getWhatsUp() : status);
			viewStatus.setTextColor(ree.isOnline() ? Color.parseColor("#2E7D32") : Color.GRAY);
			ImageCacheLoader.loadAvatarImgWithGlide(fragment, ree.getUser_uid(), ree.getUserAvatarFileName(), viewAvatar
					, 7, R.drawable.default_avatar_yuan_50_3x, false, false);
		}
	}

	/**
	 * 列表item的点击监听。
	 */
	public interface OnItemClickListener {
		/** 好友item被点击 */
		void onFriendItemClick(FriendItemValue userInfo);

		/** 第index个尾部item被点击 */
		void onFooterItemClick(int index);

		/** 第index个头部item被点击 */
		void onHeaderItemClick(int index);
	}
}
