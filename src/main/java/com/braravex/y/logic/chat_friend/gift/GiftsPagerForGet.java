/*
 * A gift-panel page that lists gifts in grids and, on tap, asks the current friend for the tapped
 * gift. The base GiftsPagerForRoot provides the paging, while this class supplies the grid factory
 * and the tap action. The grid uses a custom adapter that draws each cell's image from the Gift
 * stored in the element's ident. A tap first shows a confirm dialog, and only the Yes button sends
 * the request asynchronously and shows a toast from the send callback.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.widget.SimpleGridView;
import com.android.widget.SimpleGridView.DefaultElementDTO;
import com.android.widget.SimpleGridView.DefaultListAdapter;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 礼品面板中的"索取"页：点击某礼物后向好友发出索取该礼物的消息（消息类型4）。
 */
public class GiftsPagerForGet extends GiftsPagerForRoot {
	private static final String TAG = GiftsPagerForGet.class.getSimpleName();

	public GiftsPagerForGet(Activity context, String parentFriendUID) {
		// Uses the shared simple view pager layout together with its bottom indicator area and
		// pager ids.
		super(context, parentFriendUID
				, R.layout.widget_simple_viewpager
				, R.id.widget_simple_viewpager_layoutBottom
				, R.id.widget_simple_viewpager_viewPager);
	}

	/**
	 * 每页宫格显示礼物的名称和图片。
	 */
	@Override
	protected SimpleGridView createGridViewObj(Activity context, ArrayList<DefaultElementDTO> childListDatas) {
		return new SimpleGridView(context
				, R.layout.chatting_gift_forsend_gridview
				, R.id.chatting_gift_forsend_gridview_id
				, R.layout.chatting_gift_forsend_gridview_item
				, R.id.chatting_gift_forsend_gridview_item_nameView
				, R.id.chatting_gift_forsend_gridview_item_imageView, childListDatas) {
			@Override
			protected DefaultListAdapter createListAdapter(Activity context, int maingridviewitem_layout_res_id
					, int maingridviewitem_text_view_id, final int maingridviewitem_image_view_id, ArrayList<DefaultElementDTO> listDatas) {
				// 图片同"赠送"页：按礼物的图片资源名显示
				DefaultListAdapter adapter = new DefaultListAdapter(context
						, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						// Each element's __ident__ must hold a Gift, as the cast assumes. The
						// image is set after super.getView has bound the cell's name.
						GiftsMeta.showGiftDrawable(context, (ImageView) view.findViewById(maingridviewitem_image_view_id)
								, ((Gift) listData.get(position).get__ident__()).getRes_drawable_id());
						return view;
					}
				};
				adapter.setListData(listDatas);
				return adapter;
			}
		};
	}

	@Override
	protected void fireAction(final Gift gift) {
		// Without a friend uid there is no one to ask, so the tap is only logged.
		if (parentFriendUID == null) {
			Log.w(TAG, "没有聊天对象，无法索取礼物。");
			return;
		}
		// The toast comes from the send callback, which ignores its arguments. No is a plain
		// dismiss with no listener.
		new AlertDialog.Builder(parentActivity)
				.setTitle(R.string.general_prompt)
				.setMessage("向对方索取礼物\"" + gift.getGift_name() + "\"吗？")
				.setPositiveButton(R.string.general_yes, (dialog, which) ->
						MessageHelper.sendGift$For$GetMessageAsync(parentActivity, parentFriendUID, gift.getGift_ident()
								, (o, arg) -> WidgetUtils.showToast(parentActivity, "索取请求已发出", WidgetUtils.ToastType.OK)))
				.setNegativeButton(R.string.general_no, null)
				.show();
	}
}
