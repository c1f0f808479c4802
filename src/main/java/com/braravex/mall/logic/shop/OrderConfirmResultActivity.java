/*
 * Shows the confirmed order's id, currency and total from the SO passed in the intent, and offers
 * either payment or a jump to the order list. The PayPal service is started when the views are
 * built and stopped in onDestroy, so it runs for as long as this screen exists. Nothing is loaded
 * from the server: queryData returns null and refreshToView does nothing.
 */
package com.braravex.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.widget.DataLoadableActivity;
import com.braravex.mall.CommonPaymentActivity;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.PayPalConfig;
import com.eva.framework.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;
import com.x52im.mall.shop.dto.SO;
import com.valvotra.htjxuser.R;

/**
 * 订单确认结果页面，可发起支付或查看订单列表
 */
public class OrderConfirmResultActivity extends DataLoadableActivity
{
	private TextView viewOrderId, viewOrderCurrency, viewOrderAmount, viewNote;

	private Button payBtn, listBtn;

	private SO so = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.common_score_layout_confirm_result_titleBar;
		
		setContentView(R.layout.common_mall_shop_layout_order_confirm_result);
		
		// 标题
		setTitle(R.string.common_mall_shop_order_confirm_result_title);
		
		viewOrderId = (TextView) findViewById(R.id.common_mall_shop_order_confirm_result_order_id);
		viewOrderCurrency = (TextView) findViewById(R.id.common_mall_shop_order_confirm_result_order_currency);
		viewOrderAmount = (TextView) findViewById(R.id.common_mall_shop_order_confirm_result_order_amount);
		viewNote = (TextView) findViewById(R.id.common_mall_shop_order_confirm_result_note);
		payBtn = (Button) findViewById(R.id.common_mall_shop_order_confirm_result_to_pay);
		listBtn = (Button) findViewById(R.id.common_mall_shop_order_confirm_result_to_check);
		viewNote.setText(Html.fromHtml($$(R.string.common_mall_shop_order_confirm_result_tip)));

		// The intent must carry an SO under the key "SO"; the lines below read it without a null
		// check.
		so = (SO) getIntent().getSerializableExtra("SO");
		viewOrderId.setText(so.getOrder_id());
		viewOrderCurrency.setText(so.getOrder_currency().equals("0") ? "$" : "\uffe5");
		viewOrderAmount.setText(so.getOrder_total());
		
		// 启动 PayPal 服务
		startService(PayPalConfig.getPayPalServiceIntent(this));
	}

	@Override
	protected void initListeners()
	{
		payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// 由跳转方法来作跳转前的其它数据初始化动作
				startActivityForResult(IntentFactory.createPaymentActivityIntent(OrderConfirmResultActivity.this, so ,null,CommonPaymentActivity.PAYPAL_PAYMENT_DEVICE), 0);
			}
		});
		
		listBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// 跳转到订单列表页面
				Intent intent = new Intent(OrderConfirmResultActivity.this,OrderManageActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the result code decides. RESULT_OK hides the pay button so it cannot be pressed
		// again; anything else, including a cancelled payment, shows the failure toast and keeps
		// the button.
		if(resultCode==Activity.RESULT_OK)
		{  
			Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_success, Toast.LENGTH_LONG).show();
			payBtn.setVisibility(View.GONE);
		}
		else
		{
			Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_faliure, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Pairs with the startService call in initViews and runs before super.onDestroy.
		stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}
	
	@Override
	protected DataFromServer queryData(String... obParas)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}

}
