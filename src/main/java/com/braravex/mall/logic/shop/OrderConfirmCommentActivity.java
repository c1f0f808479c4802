/*
 * Rates one order line, an SODetail from the intent, with 1 to 5 stars and free text. The rating
 * is sent as a string map through the authed service with processor 8002, dispatch 1, action 23.
 * The title uses the goods name from the provider when it is found, or else the device id.
 */
package com.braravex.mall.logic.shop;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.DataLoadingAsyncTask;
import com.android.widget.WidgetUtils;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.shop.dto.Device;
import com.x52im.mall.shop.dto.SODetail;

import java.util.HashMap;

/**
 * 订单商品评价：打分和评价内容，提交（8002-1-23）成功后以RESULT_OK关闭。
 */
public class OrderConfirmCommentActivity extends ActivityRoot {
	private SODetail soDetail = null;
	private RatingBar ratingBar = null;
	private EditText txtComment = null;

	@Override
	protected void initDataFromIntent() {
		soDetail = IntentFactory.parseOrderComfirmCommentActivityIntent(getIntent());
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(this);
		// The name lookup only finds goods the provider has already loaded; otherwise the device
		// id is shown.
		Device dev = soDetail == null ? null : MallGlobal.getMallProviderInstance(this).getRobotimeMall().getGoodsProvider().getDeviceById(soDetail.getDevice_id());
		title.setText("评价商品：" + (dev != null ? dev.getDevice_short_name() : (soDetail != null ? soDetail.getDevice_id() : "")));
		root.addView(title);

		ratingBar = new RatingBar(this);
		ratingBar.setNumStars(5);
		// Five stars with step 1 keep ratings whole, and the bar starts at 5.
		ratingBar.setStepSize(1);
		ratingBar.setRating(5);
		root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		txtComment = new EditText(this);
		txtComment.setHint("说说你对这件商品的看法");
		txtComment.setMinLines(3);
		root.addView(txtComment);

		Button btnSubmit = new Button(this);
		btnSubmit.setText("提交评价");
		btnSubmit.setOnClickListener(v -> doSubmit());
		root.addView(btnSubmit);

		setContentView(root);
		setTitle("商品评价");
	}

	private void doSubmit() {
		// Without an order line, the submit button does nothing.
		if (soDetail == null)
			return;
		final HashMap<String, String> comment = new HashMap<>();
		comment.put("device_id", soDetail.getDevice_id());
		comment.put("color_id", soDetail.getColor_id());
		// The uid is null when no user is logged in, and it is stored in the map as it is.
		comment.put("user_uid", MallGlobal.getMallProviderInstance(this).getRobotimeMall().getLoginedUserUid());
		// The cast drops any fraction, so a rating of 4.0 is sent as "4".
		comment.put("score", String.valueOf((int) ratingBar.getRating()));
		// String.valueOf turns a null Editable into text rather than throwing, and the text is
		// trimmed.
		comment.put("comment", String.valueOf(txtComment.getText()).trim());

		new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, "提交中，请稍候..") {
			@Override
			protected DataFromServer doInBackground(Object... params) {
				return MallGlobal.getMallProviderInstance(OrderConfirmCommentActivity.this).getRobotimeMall().getAuthedService()
						.sendObjToServer(DataFromClient.n().setProcessorId(8002).setJobDispatchId(1).setActionId(23).setNewData(comment));
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				WidgetUtils.showToast(OrderConfirmCommentActivity.this, "评价已提交", WidgetUtils.ToastType.OK);
				// RESULT_OK tells the calling screen the comment was sent.
				setResult(RESULT_OK);
				finish();
			}
		}.execute();
	}
}
