/*
 * Lists the shop car items and the car total, and gets a shipping address from a child activity.
 * The submit step builds an SO from the car's contents and sends it. Submitting needs a non-empty
 * car and an address. In the loading task's success callback the car is cleared, and
 * OrderConfirmResultActivity opens with the SO.
 */
package com.braravex.mall.logic.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.Utility;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.shop.dto.Device;
import com.x52im.mall.shop.dto.SO;
import com.x52im.mall.shop.dto.SOConsigneeInfo;
import com.x52im.mall.shop.dto.SODetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 确认下单：列出购物车中的商品和总额，填写收货地址后提交订单（8002-1-1），成功后清空购物车并进入下单结果界面。
 */
public class OrderComfirmActivity extends ActivityRoot {
	private static final int REQUEST_CODE_ADDRESS = 1;

	private SOConsigneeInfo consigneeInfo = null;
	private TextView viewAddress = null;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		ShopCarProvider car = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getShopCarProvider();
		// The lines are built once when the screen is created. Each shows the goods name from the
		// provider when it is known, or the device id otherwise.
		for (SODetail d : car.getGoodsInCar()) {
			Device dev = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getGoodsProvider().getDeviceById(d.getDevice_id());
			TextView tv = new TextView(this);
			tv.setText((dev != null ? dev.getDevice_short_name() : d.getDevice_id())
					+ "  x" + d.getPurchase_quantity() + "  " + d.getPurchase_price() + " " + Utility.DEFAULT_CURRENCY_TYPE_NAME);
			root.addView(tv);
		}
		TextView viewAmount = new TextView(this);
		viewAmount.setTextSize(16);
		viewAmount.setText("合计：" + car.getGoodsAmount() + " " + Utility.DEFAULT_CURRENCY_TYPE_NAME);
		root.addView(viewAmount);

		viewAddress = new TextView(this);
		viewAddress.setText("收货地址：未填写");
		root.addView(viewAddress);

		Button btnAddress = new Button(this);
		btnAddress.setText("填写收货地址");
		// The current address is passed in, so the address screen gets the previous entry when
		// there is one.
		btnAddress.setOnClickListener(v -> startActivityForResult(
				IntentFactory.createOrderConfirmShippingAddressActivityIntent(this, consigneeInfo), REQUEST_CODE_ADDRESS));
		Button btnSubmit = new Button(this);
		btnSubmit.setText("提交订单");
		btnSubmit.setOnClickListener(v -> doSubmit());
		root.addView(btnAddress);
		root.addView(btnSubmit);

		setContentView(root);
		setTitle("确认下单");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address comes back in the "__consignee$info$dto__" extra. A cancelled or empty
		// result keeps the previous address.
		if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK && data != null) {
			consigneeInfo = (SOConsigneeInfo) data.getSerializableExtra("__consignee$info$dto__");
			if (consigneeInfo != null)
				viewAddress.setText("收货地址：" + consigneeInfo.getConsignee_surname() + consigneeInfo.getConsignee_name()
						+ "，" + consigneeInfo.getCity_of_consignee() + " " + consigneeInfo.getAddr_of_consignee());
		}
	}

	private void doSubmit() {
		final ShopCarProvider car = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getShopCarProvider();
		if (car.size() <= 0) {
			WidgetUtils.showToast(this, "购物车是空的！", WidgetUtils.ToastType.WARN);
			return;
		}
		if (consigneeInfo == null) {
			WidgetUtils.showToast(this, "请先填写收货地址！", WidgetUtils.ToastType.WARN);
			return;
		}
		String uid = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getLoginedUserUid();
		final SO so = new SO();
		// The order id is the uid, an underscore and the epoch millis. With no logged-in uid, "0"
		// takes the uid's place.
		so.setOrder_id((uid == null ? "0" : uid) + "_" + System.currentTimeMillis());
		so.setOrder_status("0");
		so.setOrder_currency("0");
		// The total comes from the car's own amount, not from adding up the line amounts below.
		so.setOrder_total(String.valueOf(car.getGoodsAmount()));
		so.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		so.setSoConsigneeInfo(consigneeInfo);
		ArrayList<SODetail> details = new ArrayList<>();
		// The SODetail objects from the car are changed in place and reused in the order.
		for (SODetail d : car.getGoodsInCar()) {
			try {
				// The line amount is price times quantity, so "2.5" and "3" give "7.5". If either
				// fails to parse, the amount is left as it was and the line is still included.
				d.setPurchase_amount(String.valueOf(Double.parseDouble(d.getPurchase_price()) * Integer.parseInt(d.getPurchase_quantity())));
			} catch (Exception ignored) {
			}
			d.setIs_evaluate("0");
			details.add(d);
		}
		so.setSoDetails(details);

		new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, "订单提交中，请稍候..") {
			@Override
			protected DataFromServer doInBackground(Object... params) {
				// Sends the SO as new data with processor 8002, dispatch 1, action 1.
				return MallGlobal.getMallProviderInstance(OrderComfirmActivity.this).getRobotimeMall().getAuthedService()
						.sendObjToServer(DataFromClient.n().setProcessorId(8002).setJobDispatchId(1).setActionId(1).setNewData(so));
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				// The car is cleared in this callback, after the request has returned, not when
				// the submit starts.
				car.clearCar();
				Intent i = new Intent(OrderComfirmActivity.this, OrderConfirmResultActivity.class);
				i.putExtra("SO", so);
				startActivity(i);
				// finish removes this screen, so back from the result screen skips it.
				finish();
			}
		}.execute();
	}
}
