/*
 * A gift-panel page showing the gifts in the user's own gift package. refreshUI turns the package
 * data into grid elements labelled name x quantity, lays them out eight per page, and reports the
 * total quantity through an overridable hook. The observer from
 * getReceivedGiftObserverForGiftToolsUI rebuilds the page on the main thread whenever a
 * received-gift notification carries package data. Tapping a gift opens its history screen for the
 * local user.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;

import com.android.widget.SimpleGridView;
import com.android.widget.SimpleGridView.DefaultElementDTO;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftInPackage;
import com.braravex.y.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.util.MapNoHash;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.Observer;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 礼品面板中的"我的礼品包"页：显示已收到的礼物（名称后附数量），点击查看该礼物的收取记录。
 */
public class GiftsPagerForPackage extends GiftsPagerForRoot {

	public GiftsPagerForPackage(Activity context) {
		// No friend uid is passed, since this page concerns only the local user's package.
		super(context, null
				, R.layout.widget_simple_viewpager
				, R.id.widget_simple_viewpager_layoutBottom
				, R.id.widget_simple_viewpager_viewPager);
	}

	/**
	 * 按礼品包数据刷新页面，并通知礼物总数。
	 */
	public void refreshUI(final Activity context, GiftInPackageMeta packageMeta) {
		ArrayList<DefaultElementDTO> listDatas = new ArrayList<>();
		int total = 0;
		MapNoHash<String, GiftInPackage> data = packageMeta.getGiftsInPackageData();
		for (String ident : data.keys()) {
			GiftInPackage g = data.get(ident);
			// The total sums quantities, not distinct gifts: two idents holding 3 and 2 give a
			// total of 5 but only 2 grid cells.
			total += g.getQuantity();
			listDatas.add(new DefaultElementDTO(createAction(context, g), g.getGift_name() + "x" + g.getQuantity(), null));
		}
		// The same per-page count is passed to both getViews and getPagerIndicators, so pages and
		// indicators stay in step.
		int num_per_page = 8;
		putDatas(getViews(context, listDatas, num_per_page), getPagerIndicators(context, listDatas.size(), num_per_page));
		nofityForPackageGiftsNumChanged(total);
	}

	@Override
	protected SimpleGridView createGridViewObj(Activity context, ArrayList<DefaultElementDTO> childListDatas) {
		return new SimpleGridView(context
				, R.layout.chatting_gift_forsend_gridview
				, R.id.chatting_gift_forsend_gridview_id
				, R.layout.chatting_gift_forsend_gridview_item
				, R.id.chatting_gift_forsend_gridview_item_nameView
				, R.id.chatting_gift_forsend_gridview_item_imageView, childListDatas);
	}

	/**
	 * 收到新礼物时的观察者（通知数据为 Object[]{礼物ident, 礼品包元数据}）：刷新本页。
	 */
	public Observer getReceivedGiftObserverForGiftToolsUI() {
		return (o, arg) -> {
			// Checks the payload's shape before casting. It must be an Object[] with at least two
			// entries whose second is the package meta; anything else is ignored.
			if (arg instanceof Object[] && ((Object[]) arg).length > 1 && ((Object[]) arg)[1] instanceof GiftInPackageMeta) {
				final GiftInPackageMeta meta = (GiftInPackageMeta) ((Object[]) arg)[1];
				// Notifications may arrive off the main thread, so the rebuild is posted to it.
				MBThreadPoolExecutor.runOnMainThread(() -> refreshUI(parentActivity, meta));
			}
		};
	}

	@Override
	protected void fireAction(Gift gift) {
		RosterElementEntity me = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		// With no local user info, the tap does nothing.
		if (me != null)
			parentActivity.startActivity(IntentFactory.createGiftHistoryIntent(parentActivity, me.getUser_uid(), gift.getGift_ident()));
	}

	/**
	 * 礼品包中的礼物总数变化了（子类可据此更新徽标）。
	 */
	protected void nofityForPackageGiftsNumChanged(int number) {
	}
}
