/*
 * Opens a URL with an HTTP POST body from the intent in a WebView with JavaScript enabled. When
 * the page navigates to a URL that starts with the configured return URL, the activity sets
 * RESULT_OK and closes instead of loading that page. Back goes through the web history before it
 * leaves the screen.
 */
package com.braravex.mall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.widget.ActivityRoot;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 以POST方式打开一个网页（用于在线支付）。页面跳转到支付结果处理页时，以RESULT_OK关闭。
 */
public class WebPostActivity extends ActivityRoot {
	private String url = null;
	private String data = null;
	private WebView webView = null;

	@Override
	protected void initDataFromIntent() {
		// The parsed list is positional: index 0 is the target URL and 1 the form body.
		ArrayList params = IntentFactory.parseWebPostActivityIntent(getIntent());
		url = (String) params.get(0);
		data = (String) params.get(1);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews(Bundle savedInstanceState) {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		final String returnUrl = MallGlobal.getMallProviderInstance(this).getRobotimeMall()
				.getPayPalExpressCheckOutConfig().get("__express_check_out_return_url__");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				// This is a prefix match, so a return URL with query parameters appended still
				// counts as success. If the config has no return URL, success is never detected.
				if (returnUrl != null && newUrl != null && newUrl.startsWith(returnUrl)) {
					setResult(RESULT_OK);
					finish();
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		setTitle("在线支付");
		if (url != null)
			webView.postUrl(url, data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
}
