/*
 * Shows a received location message. initDataFromIntent takes a LocationMeta from the first
 * element of the list parsed from the launching intent. initViews then shows title, address and
 * coordinates, plus buttons to open a map app or go back. initViews reads locationMeta, so the
 * field must already be set when it runs.
 */
package com.braravex.y.logic.chat_root.sendlocation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.ActivityRoot;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_root.model.LocationMeta;
import com.braravex.y.utils.IntentFactory;
import com.eva.epc.common.util.CommonUtils;
import com.valvotra.htjxuser.R;

/**
 * 查看位置消息：显示位置名称、地址和经纬度，可交给系统的地图应用打开。
 */
public class ViewLocationActivity extends ActivityRoot {
	private LocationMeta locationMeta = null;

	@Override
	protected void initDataFromIntent() {
		// The cast expects element 0 of the parsed list to be a LocationMeta.
		locationMeta = (LocationMeta) IntentFactory.parseViewLocationActivityIntent(getIntent()).get(0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = WidgetUtils.dip2px(this, 16);
		root.setPadding(pad, pad, pad, pad);

		TextView viewTitle = new TextView(this);
		viewTitle.setTextSize(18);
		TextView viewContent = new TextView(this);
		TextView viewLonLat = new TextView(this);
		root.addView(viewTitle);
		root.addView(viewContent);
		root.addView(viewLonLat);

		if (locationMeta != null) {
			// An empty title falls back to the generic location description string.
			viewTitle.setText(CommonUtils.isStringEmpty(locationMeta.getLocationTitle(), true)
					? $$(R.string.general_location_desc) : locationMeta.getLocationTitle());
			viewContent.setText(locationMeta.getLocationContent() == null ? "" : locationMeta.getLocationContent());
			viewLonLat.setText("经度:" + locationMeta.getLongitude() + " 纬度:" + locationMeta.getLatitude());
		} else {
			viewTitle.setText($$(R.string.general_invalid_data));
		}

		Button btnOpen = new Button(this);
		btnOpen.setText("在地图中打开");
		// Disabled when there is no data, so the click handler, which reads locationMeta without a
		// null check, cannot run.
		btnOpen.setEnabled(locationMeta != null);
		btnOpen.setOnClickListener(v -> {
			// geo URIs put latitude first; the q= part repeats the point so map apps mark it, e.g.
			// lat 31.2, lon 121.5 gives "geo:31.2,121.5?q=31.2,121.5".
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + locationMeta.getLatitude() + "," + locationMeta.getLongitude()
					+ "?q=" + locationMeta.getLatitude() + "," + locationMeta.getLongitude()));
			try {
				// If no installed app handles geo URIs, starting fails and a toast is shown
				// instead.
				startActivity(i);
			} catch (Exception e) {
				WidgetUtils.showToast(this, "没有可以打开位置的地图应用！", WidgetUtils.ToastType.INFO);
			}
		});
		Button btnBack = new Button(this);
		btnBack.setText($$(R.string.general_back));
		btnBack.setOnClickListener(v -> finish());
		root.addView(btnOpen);
		root.addView(btnBack);

		setContentView(root);
	}
}
