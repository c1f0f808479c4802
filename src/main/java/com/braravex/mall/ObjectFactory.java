/*
 * Builds DataRender tables that map stored codes to display names for countries, sex, currency and
 * order status. It also fetches the country spinner from the activity's layout. Each call builds a
 * new table.
 */
package com.braravex.mall;

import android.app.Activity;
import android.content.Context;
import android.widget.Spinner;

import com.android.widget.DataRender;

/**
 * 商城中代码与显示文字的对照表（DataRender）及下拉选择框的创建。
 */
public class ObjectFactory {

	/**
	 * 收货国家的下拉选择框（选项由{@link #createCountryRenderer(Context)}异步加载）。
	 */
	public static Spinner createCountrySpinner(Activity activity, int spinnerResId) {
		// This only looks the spinner up by id and puts no items in it. It returns null if the
		// layout has no view with that id.
		return (Spinner) activity.findViewById(spinnerResId);
	}

	/**
	 * 国家代码与名称。
	 */
	public static DataRender createCountryRenderer(Context context) {
		return new DataRender(new Object[][]{
				{"CN", "中国"}, {"US", "美国"}, {"GB", "英国"}, {"CA", "加拿大"}, {"AU", "澳大利亚"}
				, {"JP", "日本"}, {"KR", "韩国"}, {"DE", "德国"}, {"FR", "法国"}, {"SG", "新加坡"}});
	}

	/**
	 * 商品适用性别。
	 */
	public static DataRender createForSexRenderer(Context context) {
		return new DataRender(new Object[][]{{"0", "女士"}, {"1", "男士"}, {"2", "通用"}});
	}

	/**
	 * 货币类型。
	 */
	public static DataRender createCurrencyTypeRenderer() {
		// Code "0" maps to the default currency name. RechargeActivity and OrderComfirmActivity
		// store "0" as pay_currency and order_currency.
		return new DataRender(new Object[][]{{"0", Utility.DEFAULT_CURRENCY_TYPE_NAME}, {"1", "CNY"}});
	}

	/**
	 * 订单状态。
	 */
	public static DataRender createSOStatusRenderer(Context context) {
		return new DataRender(new Object[][]{{"0", "待支付"}, {"1", "已支付"}, {"2", "已发货"}, {"3", "已完成"}, {"4", "已取消"}});
	}
}
