/*
 * Shows a detail screen for one gift, built entirely in code. initDataFromIntent first reads the
 * local uid and gift ident from the intent. initViews then looks the gift up in the gift catalogue
 * and in the user's gift package. The catalogue entry is preferred, with the package entry as
 * fallback, and the received count always comes from the package entry.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftInPackage;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 礼品包中某个礼物的详情：礼物图片、名称、价格（积分）及已收到的数量。
 */
public class GiftsHistoryActivity extends ActivityRoot {
	private String localUid = null;
	private String giftIdent = null;

	@Override
	protected void initDataFromIntent() {
		// Relies on parseGiftHistoryIntent returning the uid at index 0 and the ident at index 1;
		// a shorter list throws.
		ArrayList params = IntentFactory.parseGiftHistoryIntent(getIntent());
		localUid = (String) params.get(0);
		giftIdent = (String) params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		Gift gift = GiftsProvider.getIntance().getGiftsMeta(false).getGift(giftIdent);
		GiftInPackage inPackage = GiftsProvider.getIntance().getGiftInPackageMeta(false, this).getGiftInPackage(giftIdent);
		// A gift known only in the package still renders, because a GiftInPackage is used as the
		// Gift here.
		if (gift == null)
			gift = inPackage;

		TextView viewName = new TextView(this);
		viewName.setTextSize(18);
		root.addView(viewName);
		if (gift != null) {
			int size = WidgetUtils.dip2px(this, 96);
			ImageView iv = new ImageView(this);
			root.addView(iv, new LinearLayout.LayoutParams(size, size));
			GiftsMeta.showGiftDrawable(this, iv, gift.getRes_drawable_id());
			viewName.setText(gift.getGift_name());
			addLine(root, "价格：" + gift.getPrice() + "积分");
			// With no package entry, the count shows 0 instead of failing.
			addLine(root, "已收到：" + (inPackage != null ? inPackage.getQuantity() : 0) + "个");
		} else {
			// Neither source knows the ident, so only the raw ident is shown, with no image, price
			// or count.
			viewName.setText("礼物（" + giftIdent + "）");
		}

		Button btnBack = new Button(this);
		btnBack.setText("返回");
		btnBack.setOnClickListener(v -> finish());
		root.addView(btnBack);

		setContentView(root);
		setTitle("礼物详情");
	}

	private void addLine(LinearLayout root, String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		root.addView(tv);
	}
}
