/*
 * Builds explicit Intents that open the mall's screens and reads their extras back on the
 * receiving screen. Most screens have a create/parse pair that must use the same extra key, so a
 * key changed in one method must also change in its partner. DTOs are stored as extras and read
 * back through getSerializableExtra with a cast to the expected type. An extra that was never
 * stored comes back as null from the parse methods.
 */
package com.braravex.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braravex.mall.logic.shop.GoodDetailActivity;
import com.braravex.mall.logic.shop.OrderComfirmActivity;
import com.braravex.mall.logic.shop.OrderConfirmCommentActivity;
import com.braravex.mall.logic.shop.OrderConfirmDetailActivity;
import com.braravex.mall.logic.shop.OrderConfirmShippingAddressActivity;
import com.braravex.mall.logic.shop.ShopCarActivity;
import com.x52im.mall.score.dto.TokenRechangeHistory;
import com.x52im.mall.shop.dto.Device;
import com.x52im.mall.shop.dto.SO;
import com.x52im.mall.shop.dto.SOConsigneeInfo;
import com.x52im.mall.shop.dto.SODetail;

import java.util.ArrayList;

public class IntentFactory
{
	/**
	 * 通用支付界面（比如用于订单支付、虚拟币充值支付）Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开支付界面
	 * @param dataSO 要支付的订单
	 * @param dataHistory 要支付的虚拟币充值信息
	 * @param rechargeType 充值类型
	 */
	public static Intent createPaymentActivityIntent(Activity thisActivity, SO dataSO, TokenRechangeHistory dataHistory, String rechargeType)
	{
		Intent i = new Intent(thisActivity, CommonPaymentActivity.class);
		// None of the three values is checked for null here. A null value is stored as is and read
		// back as null.
		i.putExtra("__so__", dataSO);
		i.putExtra("__history__", dataHistory);
		i.putExtra("__recharge_type__", rechargeType);

		return i;
	}

	public static ArrayList parsePaymentActivityIntent(Intent i)
	{
		// Positions are fixed: index 0 is the SO, 1 the recharge history and 2 the recharge type,
		// so callers must read by index in this order. A missing extra still fills its slot with
		// null, so the list always has 3 entries.
		ArrayList<Object> data = new ArrayList<>();

		data.add(i.getSerializableExtra("__so__"));
		data.add(i.getSerializableExtra("__history__"));
		data.add(i.getStringExtra("__recharge_type__"));

		return data;
	}

	/**
	 * 支付Web界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开支付Web界面
	 * @param url 支付页面地址
	 * @param data 提交到支付页面的数据
	 */
	public static Intent createWebPostActivityIntent(Activity thisActivity, String url, String data)
	{
		Intent i = new Intent(thisActivity, WebPostActivity.class);
		i.putExtra("__url__", url);
		i.putExtra("__data__", data);

		return i;
	}

	public static ArrayList parseWebPostActivityIntent(Intent i)
	{
		// Index 0 holds the URL and index 1 the post data. Either is null when its extra is
		// absent.
		ArrayList<String> data = new ArrayList<String>();
		data.add(i.getStringExtra("__url__"));
		data.add(i.getStringExtra("__data__"));

		return data;
	}

	/**
	 * 打开商品详情界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开商品详情界面
	 * @param goodInfoForInit 用于展示的商品基本信息
	 */
	public static Intent createGoodDetailActivityIntent(Context thisActivity, Device goodInfoForInit)
	{
		Intent i = new Intent(thisActivity, GoodDetailActivity.class);
		// The extra is only added when it is non-null, so parseGoodDetailActivityIntent returns
		// null when the screen was opened without initial goods data.
		if (goodInfoForInit != null)
			i.putExtra("__goodInfoForInit__", goodInfoForInit);

		return i;
	}

	public static Device parseGoodDetailActivityIntent(Intent i)
	{
		Device data = (Device) i.getSerializableExtra("__goodInfoForInit__");
		return data;
	}

	/**
	 * 选择商品收货地址界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开收货地址界面
	 * @param dataForInit 初始化时要显示的收货信息
	 */
	public static Intent createOrderConfirmShippingAddressActivityIntent(Context thisActivity, SOConsigneeInfo dataForInit)
	{
		Intent i = new Intent(thisActivity, OrderConfirmShippingAddressActivity.class);
		// Same rule as the goods detail intent: nothing is stored for null, and the matching parse
		// method then returns null.
		if (dataForInit != null)
			i.putExtra("__dataForInit__", dataForInit);

		return i;
	}

	public static SOConsigneeInfo parseOrderConfirmShippingAddressActivityIntent(Intent i)
	{
		SOConsigneeInfo data = (SOConsigneeInfo) i.getSerializableExtra("__dataForInit__");

		return data;
	}

	/**
	 * 手机购物车界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开购物车界面
	 */
	public static Intent createShopCarActivityIntent(Context thisActivity)
	{
		// Carries no extras, so this screen has no matching parse method.
		Intent i = new Intent(thisActivity, ShopCarActivity.class);

		return i;
	}

	/**
	 * 手机确认下单界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开确认下单界面
	 */
	public static Intent createOrderComfirmActivityIntent(Context thisActivity)
	{
		Intent i = new Intent(thisActivity, OrderComfirmActivity.class);

		return i;
	}

	/**
	 * 订单评论界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开订单评论界面
	 * @param data 要评论的订单明细
	 */
	public static Intent createOrderComfirmCommentActivityIntent(Context thisActivity, SODetail data)
	{
		Intent i = new Intent(thisActivity, OrderConfirmCommentActivity.class);
		// Stored under its own key and read back by parseOrderComfirmCommentActivityIntent with an
		// SODetail cast.
		i.putExtra("__sodetail__", data);

		return i;
	}

	public static SODetail parseOrderComfirmCommentActivityIntent(Intent i)
	{
		SODetail dto = (SODetail)i.getSerializableExtra("__sodetail__");

		return dto;
	}

	/**
	 * 手机确认下单详情界面Activity的Intent创建工厂方法
	 * 
	 * @param thisActivity 谁要打开订单详情界面
	 * @param data 要显示的订单
	 */
	public static Intent createOrderComfirmDetailActivityIntent(Context thisActivity, SO data)
	{
		Intent i = new Intent(thisActivity, OrderConfirmDetailActivity.class);
		// Uses the same "__so__" key as the payment intent. The two intents open different
		// activities, so the shared key does not clash.
		i.putExtra("__so__", data);

		return i;
	}

	public static SO parseOrderComfirmDetailActivityIntent(Intent i)
	{
		SO dto = (SO)i.getSerializableExtra("__so__");

		return dto;
	}
}
