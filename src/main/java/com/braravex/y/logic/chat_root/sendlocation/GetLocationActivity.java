/*
 * Lets the user pick a location to send. It builds a form in code and pre-fills longitude and
 * latitude from the newest last-known fix among enabled providers. On confirm it returns a
 * LocationMeta under "selected_location" with RESULT_OK. Cancel finishes without setting a result.
 * No fresh location request is made, so if no provider has a cached fix the coordinate fields stay
 * empty and must be typed.
 */
package com.braravex.y.logic.chat_root.sendlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.eva.epc.common.util.CommonUtils;

/**
 * 选择要发送的位置：取设备最近一次的定位作为默认值，可填写位置名称和地址。
 * 确定后以"selected_location"（LocationMeta）返回给聊天界面。
 */
public class GetLocationActivity extends ActivityRoot {
	private static final String TAG = GetLocationActivity.class.getSimpleName();

	/**
	 * Name, address, longitude and latitude inputs; doOk reads all four.
	 */
	private EditText txtTitle, txtContent, txtLongitude, txtLatitude;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(this);
		title.setText("发送位置");
		title.setTextSize(18);
		root.addView(title);

		txtTitle = addField(root, "位置名称");
		txtContent = addField(root, "详细地址");
		txtLongitude = addField(root, "经度");
		txtLatitude = addField(root, "纬度");
		// Signed decimal input so negative (western or southern) coordinates can be typed.
		txtLongitude.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		txtLatitude.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

		LinearLayout bar = new LinearLayout(this);
		Button btnCancel = new Button(this);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(v -> finish());
		Button btnOk = new Button(this);
		btnOk.setText("发送");
		btnOk.setOnClickListener(v -> doOk());
		bar.addView(btnCancel);
		bar.addView(btnOk);
		root.addView(bar);

		setContentView(root);

		// Pre-filling happens after the views exist; with no fix the fields keep their hints.
		Location l = lastKnownLocation();
		if (l != null) {
			txtLongitude.setText(String.valueOf(l.getLongitude()));
			txtLatitude.setText(String.valueOf(l.getLatitude()));
		}
	}

	private EditText addField(LinearLayout root, String hint) {
		EditText et = new EditText(this);
		et.setHint(hint);
		root.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return et;
	}

	/**
	 * The lint check is suppressed; if location permission is missing, the exception is caught
	 * below and treated as "no location".
	 */
	@SuppressLint("MissingPermission")
	private Location lastKnownLocation() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (lm == null)
				return null;
			Location best = null;
			// getProviders(true) lists only enabled providers.
			for (String p : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(p);
				// Keeps the newest fix by time, not the most accurate one; e.g. a gps fix at time
				// 100 and a network fix at time 200 give the network fix.
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
			return best;
		} catch (Exception e) {
			Log.w(TAG, "取最近定位失败：" + e.getMessage());
			return null;
		}
	}

	private void doOk() {
		String lon = String.valueOf(txtLongitude.getText()).trim();
		String lat = String.valueOf(txtLatitude.getText()).trim();
		// Both coordinates are required; name and address may be left empty.
		if (CommonUtils.isStringEmpty(lon) || CommonUtils.isStringEmpty(lat)) {
			WidgetUtils.showToast(this, "请填写经纬度！", WidgetUtils.ToastType.WARN);
			return;
		}
		LocationMeta lm = new LocationMeta();
		// Only the number format is checked here, so any value parseDouble accepts passes; text
		// like "abc" shows the "invalid" toast and keeps the screen open.
		try {
			lm.setLongitude(Double.parseDouble(lon));
			lm.setLatitude(Double.parseDouble(lat));
		} catch (NumberFormatException e) {
			WidgetUtils.showToast(this, "无效的经纬度！", WidgetUtils.ToastType.WARN);
			return;
		}
		lm.setLocationTitle(String.valueOf(txtTitle.getText()).trim());
		lm.setLocationContent(String.valueOf(txtContent.getText()).trim());

		Intent data = new Intent();
		// The chat screen reads the chosen location back under this key.
		data.putExtra("selected_location", lm);
		setResult(RESULT_OK, data);
		finish();
	}
}
