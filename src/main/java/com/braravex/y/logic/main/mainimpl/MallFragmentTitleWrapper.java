/*
 * Builds the mall page title bar: a my-orders button on the left, a cart button on the right, and
 * a cart count badge inflated into the title's right button layout. loadTitle wires both buttons,
 * adds the badge and fills it from the mall's shop car provider. refreshShopCarCountShow can be
 * called later to update the number, and clearShopCarCountView removes the badge view.
 */
package com.braravex.y.logic.main.mainimpl;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.logic.shop.OrderManageActivity;
import com.valvotra.htjxuser.R;

public class MallFragmentTitleWrapper extends AbstractFragmentTitleWrapper {
	/**
	 * 购车按妞
	 */
	private Button shopCar = null;
	/**
	 * 我的订单按妞
	 */
	private Button myOrder = null;

	/**
	 * 购车上的数据数量显示布局
	 */
	private View shopCarCoutViewLayout = null;
	/**
	 * 购车上的数据数量显示标签
	 */
	private TextView shopCarCountView = null;

	/**
	 * 构造器。
	 */
	public MallFragmentTitleWrapper(ActivityRoot parentActivity) {
		super(parentActivity);
	}
	
	public void loadTitle() {
		// 恢复
		resetTitle();

		myOrder = super.getTitleBar().getLeftGeneralButton(R.drawable.common_mall_shop_order_btn_selector);
		shopCar = super.getTitleBar().getRightGeneralButton(R.drawable.common_mall_shop_shopping_btn_selector);

		ViewGroup rightBtnLayout = (ViewGroup) super.getTitleBar().findViewById(R.id.widget_title_rightBtnLayout);

		shopCarCoutViewLayout = LayoutInflater.from(parentActivity)
				.inflate(R.layout.common_mall_main_fragment_shop_car_count, rightBtnLayout, false);
		shopCarCountView = (TextView) shopCarCoutViewLayout
				.findViewById(R.id.common_mall_main_layout_entrance_header_shop_car_countView);

		rightBtnLayout.addView(shopCarCoutViewLayout);

		shopCar.setOnClickListener(v -> {
			parentActivity.startActivity(IntentFactory.createShopCarActivityIntent(parentActivity));
		});

		myOrder.setOnClickListener(view -> {
			// Orders require login: a logged-out user is handed to the mall provider's
			// not-logged-in handling instead of OrderManageActivity.
			if(!MallGlobal.getMallProviderInstance(parentActivity).getRobotimeMall().isUserLogin()) {
				MallGlobal.getMallProviderInstance(parentActivity).getRobotimeMall().processForUserUnLogin(parentActivity);
			} else {
				Intent intent = new Intent(parentActivity, OrderManageActivity.class);
				parentActivity.startActivity(intent);
			}
		});

		refreshShopCarCountShow();
	}

	/**
	 * 清掉购物车内人购 商品数显示。
	 */
	public void clearShopCarCountView() {
		ViewGroup rightBtnLayout = (ViewGroup) super.getTitleBar().findViewById(R.id.widget_title_rightBtnLayout);
		if (shopCarCoutViewLayout != null) {
			rightBtnLayout.removeView(shopCarCoutViewLayout);
		}
	}

	/***
	 * 刷新购物车图标上的当前购物车内的商品数量显示。
	 */
	public void refreshShopCarCountShow() {
		int goodsCount = MallGlobal.getMallProviderInstance(parentActivity).getRobotimeMall().getShopCarProvider().getGoodsCount();

		// A count of 0 hides the badge; any other count is shown as plain text, so 3 shows "3".
		// Nothing happens before loadTitle has created the label.
		if(goodsCount == 0) {
			if(shopCarCountView != null) {
				shopCarCountView.setVisibility(View.GONE);
			}
		}
		else {
			if(shopCarCountView != null) {
				shopCarCountView.setVisibility(View.VISIBLE);
				shopCarCountView.setText(goodsCount + "");
			}
		}
	}
}
