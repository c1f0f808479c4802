/*
 * Shows the fixed token packages as buttons. Tapping one builds a TokenRechangeHistory for the
 * logged-in user and opens CommonPaymentActivity for it. On a RESULT_OK return, the record is
 * saved as JSON in DBAdapter under its pay id and class name, and this screen finishes with
 * RESULT_OK. The record waits in paying between the two steps and is cleared after any result for
 * this request.
 */
package com.braravex.mall.logic.score;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.mall.CommonPaymentActivity;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.y.logic.profile.ProfileHelper;
import com.x52im.mall.score.dto.TokenRechangeHistory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 积分充值：选择充值档位后支付；支付成功的充值记录先存入本地，由商城定时上传到服务端。
 */
public class RechargeActivity extends ActivityRoot {
	private static final String TAG = RechargeActivity.class.getSimpleName();
	private static final int REQUEST_CODE_PAY = 1;

	/** 充值档位：{积分, 金额} */
	private static final String[][] PACKAGES = {{"100", "1"}, {"600", "5"}, {"1300", "10"}, {"7000", "50"}};

	private TokenRechangeHistory paying = null;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(this);
		title.setText("选择充值的积分");
		title.setTextSize(16);
		root.addView(title);

		for (final String[] p : PACKAGES) {
			Button b = new Button(this);
			// For the package {"600", "5"} the button reads 600积分（5 USD）.
			b.setText(p[0] + "积分（" + p[1] + " USD）");
			// p is final per loop pass, so each button's lambda keeps its own package.
			b.setOnClickListener(v -> doRecharge(p[0], p[1]));
			root.addView(b);
		}
		// 标题栏在最上方，内容在其下
		LinearLayout page = ProfileHelper.pageUnderTitleBar(this, root);
		customeTitleBarResId = page.getChildAt(0).getId();
		setContentView(page);
		setTitle("积分充值");
	}

	private void doRecharge(String tokenCount, String amount) {
		String uid = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getLoginedUserUid();
		if (uid == null) {
			WidgetUtils.showToast(this, "请先登录！", WidgetUtils.ToastType.WARN);
			return;
		}
		paying = new TokenRechangeHistory();
		paying.setUser_uid(uid);
		paying.setToken_count(tokenCount);
		paying.setPay_amount(amount);
		paying.setPay_currency("0");
		paying.setRecharge_type(CommonPaymentActivity.PAYPAL_PAYMENT_TOKEN);
		// The pay id is the uid, an underscore and the current epoch millis. It later becomes the
		// record's key_id in the local store.
		paying.setPay_id(uid + "_" + System.currentTimeMillis());
		paying.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		startActivityForResult(IntentFactory.createPaymentActivityIntent(this, null, paying, CommonPaymentActivity.PAYPAL_PAYMENT_TOKEN), REQUEST_CODE_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for another request code are ignored, and so is any result when no payment was
		// started from this screen.
		if (requestCode != REQUEST_CODE_PAY || paying == null)
			return;
		if (resultCode == RESULT_OK) {
			DBAdapter db = new DBAdapter(this);
			try {
				db.open();
				// A failed insert is only logged. The user is still told the recharge succeeded,
				// and the screen still finishes.
				db.insert(paying.getPay_id(), JSON.toJSONString(paying), TokenRechangeHistory.class.getCanonicalName());
			} catch (Exception e) {
				Log.w(TAG, e);
			} finally {
				// close runs even when open threw.
				db.close();
			}
			WidgetUtils.showToast(this, "充值成功，积分稍后到账", WidgetUtils.ToastType.OK);
			setResult(RESULT_OK);
			finish();
		} else {
			WidgetUtils.showToast(this, "充值没有完成", WidgetUtils.ToastType.INFO);
		}
		// Cleared so a later result can't save this record a second time.
		paying = null;
	}
}
