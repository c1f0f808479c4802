/*
 * Shows one Device from the intent: picture, name, description, price and sex label. Two buttons
 * add one unit to the shop car or open the car. Without a device, only a notice is shown.
 */
package com.braravex.mall.logic.shop;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.ObjectFactory;
import com.braravex.mall.Utility;
import com.bumptech.glide.Glide;
import com.x52im.mall.shop.dto.Device;

/**
 * 商品详情：图片、名称、说明、价格、适用性别；可加入购物车或进入购物车。
 */
public class GoodDetailActivity extends ActivityRoot {
	private Device goodInfo = null;

	@Override
	protected void initDataFromIntent() {
		goodInfo = IntentFactory.parseGoodDetailActivityIntent(getIntent());
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);
		// The root becomes the content view before it is filled, so the early return below still
		// shows the notice.
		setContentView(root);
		setTitle("商品详情");

		if (goodInfo == null) {
			TextView tv = new TextView(this);
			tv.setText("没有商品信息");
			root.addView(tv);
			return;
		}

		ImageView pic = new ImageView(this);
		int size = WidgetUtils.dip2px(this, 200);
		root.addView(pic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
		// The default picture is set first, so it stays when there is no remote path or root URL.
		// Glide then loads the remote image into the view and uses the same default as its
		// placeholder.
		pic.setImageResource(Utility.getDefaultGoodPreviewIconRes(goodInfo.getDevice_short_name()));
		if (goodInfo.getPic_path() != null && MallGlobal.GOODS_PIC_HTTP_ROOT_URL != null)
			Glide.with(this).load(MallGlobal.GOODS_PIC_HTTP_ROOT_URL + goodInfo.getPic_path())
					.placeholder(Utility.getDefaultGoodPreviewIconRes(goodInfo.getDevice_short_name())).into(pic);

		addLine(root, goodInfo.getDevice_short_name(), 18);
		addLine(root, goodInfo.getDevice_desc(), 14);
		addLine(root, "价格：" + goodInfo.getSale_price() + " " + Utility.DEFAULT_CURRENCY_TYPE_NAME, 14);
		// The for_sex code is mapped through the renderer, so "1" becomes 男士. When the lookup
		// gives null, the line is left out.
		Object sex = ObjectFactory.createForSexRenderer(this).getNameById(goodInfo.getFor_sex());
		if (sex != null)
			addLine(root, "适用：" + sex, 14);

		Button btnAdd = new Button(this);
		btnAdd.setText("加入购物车");
		btnAdd.setOnClickListener(v -> {
			// Adds quantity 1 with null for the two middle arguments. The returned count is shown
			// in the toast.
			int q = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getShopCarProvider()
					.addToCar(this, goodInfo.getDevice_id(), null, null, 1);
			WidgetUtils.showToast(this, "已加入购物车（共" + q + "件）", WidgetUtils.ToastType.OK);
		});
		Button btnCar = new Button(this);
		btnCar.setText("去购物车");
		btnCar.setOnClickListener(v -> startActivity(IntentFactory.createShopCarActivityIntent(this)));
		root.addView(btnAdd);
		root.addView(btnCar);
	}

	private void addLine(LinearLayout root, String text, int sizeSp) {
		TextView tv = new TextView(this);
		// Null text is shown as an empty line.
		tv.setText(text == null ? "" : text);
		tv.setTextSize(sizeSp);
		root.addView(tv);
	}
}
