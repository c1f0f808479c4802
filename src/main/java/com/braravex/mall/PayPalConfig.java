/*
 * Builds an explicit intent for a service class named by string inside this app's own package. The
 * seller account entry from the mall's express checkout config goes in as an extra. The intent is
 * only built here, not started.
 */
package com.braravex.mall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * PayPal支付的配置。
 */
public class PayPalConfig {
	/** PayPal SDK的支付服务 */
	private static final String PAYPAL_SERVICE_CLASS = "com.paypal.android.sdk.payments.PayPalService";

	/**
	 * 启动PayPal支付服务的Intent（支付界面打开时启动）。
	 */
	public static Intent getPayPalServiceIntent(Context context) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(), PAYPAL_SERVICE_CLASS));
		intent.putExtra("__seller_acount__", MallGlobal.getMallProviderInstance(context).getRobotimeMall()
				.getPayPalExpressCheckOutConfig().get("__seller_acount__"));
		return intent;
	}
}
