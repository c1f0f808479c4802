/*
 * Pays either a shop order (SO) or a token recharge record, both read from the intent, and shows a
 * one-line summary of what is being paid. On pay it builds a URL-encoded form for the configured
 * express checkout URL and opens WebPostActivity for a result. When that activity returns
 * RESULT_OK, this screen also finishes with RESULT_OK and puts both objects in the result extras.
 */
package com.braravex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.profile.ProfileHelper;
import com.x52im.mall.score.dto.TokenRechangeHistory;
import com.x52im.mall.shop.dto.SO;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 通用支付界面（订单支付、积分充值）：以PayPal快捷支付（网页）完成支付，支付成功时以RESULT_OK关闭。
 */
public class CommonPaymentActivity extends ActivityRoot {
	/** 支付类型：商品订单 */
	public static final String PAYPAL_PAYMENT_DEVICE = "device";
	/** 支付类型：积分充值 */
	public static final String PAYPAL_PAYMENT_TOKEN = "token";

	private static final int REQUEST_CODE_PAY = 1;

	private SO so = null;
	private TokenRechangeHistory history = null;
	private String rechargeType = null;

	@Override
	protected void initDataFromIntent() {
		// The parsed list is positional: index 0 is the order, 1 the recharge record and 2 the
		// recharge type string. Either object may be null.
		ArrayList params = IntentFactory.parsePaymentActivityIntent(getIntent());
		so = (SO) params.get(0);
		history = (TokenRechangeHistory) params.get(1);
		rechargeType = (String) params.get(2);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		TextView info = new TextView(this);
		info.setTextSize(16);
		// The label follows rechargeType, not which object is present. A missing object leaves
		// only the prefix text.
		info.setText(PAYPAL_PAYMENT_TOKEN.equals(rechargeType)
				? "积分充值：" + (history != null ? history.getToken_count() + "积分，金额 " + history.getPay_amount() + " " + Utility.DEFAULT_CURRENCY_TYPE_NAME : "")
				: "订单支付：" + (so != null ? "订单号 " + so.getOrder_id() + "，金额 " + so.getOrder_total() + " " + Utility.DEFAULT_CURRENCY_TYPE_NAME : ""));
		root.addView(info);

		Button btnPay = new Button(this);
		btnPay.setText("使用PayPal支付");
		btnPay.setAllCaps(false);
		btnPay.setOnClickListener(v -> doPay());
		Button btnCancel = new Button(this);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(v -> finish());
		root.addView(btnPay);
		root.addView(btnCancel);

		// 标题栏在最上方，内容在其下
		LinearLayout page = ProfileHelper.pageUnderTitleBar(this, root);
		// customeTitleBarResId is set to the id of the page's first child before setContentView
		// installs the page.
		customeTitleBarResId = page.getChildAt(0).getId();
		setContentView(page);
		setTitle("支付");
	}

	/**
	 * 打开PayPal快捷支付页面（POST表单）。
	 */
	private void doPay() {
		String itemName, amount, invoice;
		// The order takes precedence: if both objects are present, the order's id and total are
		// paid and the recharge record only travels along in the result.
		if (so != null) {
			itemName = "Order " + so.getOrder_id();
			amount = so.getOrder_total();
			invoice = so.getOrder_id();
		} else if (history != null) {
			itemName = "Token " + history.getToken_count();
			amount = history.getPay_amount();
			invoice = history.getPay_id();
		} else {
			WidgetUtils.showToast(this, "没有要支付的内容！", WidgetUtils.ToastType.WARN);
			return;
		}
		Map<String, String> cfg = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getPayPalExpressCheckOutConfig();
		try {
			// Every value except cmd and the currency code is URL-encoded as UTF-8. String.valueOf
			// turns a missing config entry or amount into the text "null" rather than throwing.
			String data = "cmd=_xclick"
					+ "&business=" + URLEncoder.encode(String.valueOf(cfg.get("__seller_acount__")), "UTF-8")
					+ "&item_name=" + URLEncoder.encode(itemName, "UTF-8")
					+ "&amount=" + URLEncoder.encode(String.valueOf(amount), "UTF-8")
					+ "&currency_code=" + Utility.DEFAULT_CURRENCY_TYPE_NAME
					+ "&invoice=" + URLEncoder.encode(String.valueOf(invoice), "UTF-8")
					+ "&return=" + URLEncoder.encode(String.valueOf(cfg.get("__express_check_out_return_url__")), "UTF-8");
			// A failure while encoding or building the intent only shows an error toast, and the
			// screen stays open.
			startActivityForResult(IntentFactory.createWebPostActivityIntent(this, cfg.get("__express_check_out_url__"), data), REQUEST_CODE_PAY);
		} catch (Exception e) {
			WidgetUtils.showToast(this, "支付请求构造失败！", WidgetUtils.ToastType.ERROR);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as leaving the web page with back, keeps this screen open so the
		// user can pay again or cancel.
		if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
			Intent result = new Intent();
			// Both extras are always put, so one of them may be null.
			result.putExtra("__so__", so);
			result.putExtra("__history__", history);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
