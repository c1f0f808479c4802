/*
 * Shows a web page in an in-app WebView whose address, title and a restriction flag come from the
 * launching Intent, with a progress bar, an error panel and a "more" popup menu.
 * initDataFromIntent fills the three fields, initViews builds the title bar, the WebView and its
 * two clients, initListeners wires the buttons, and init then loads the address. The WebViewClient
 * subclass shows the error panel on load failures and hides it when a page starts. The popup
 * offers reload, copy address and open in the system browser, and the restriction flag blocks the
 * last two.
 */
package com.android.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.ToolKits;
import com.braravex.y.utils.IntentFactory;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

public class CommonWebActivity2 extends ActivityRoot {
	private final static String TAG = CommonWebActivity2.class
			.getSimpleName();

	protected ProgressBar progressView;
	private Button btnMore;
	private MorenChoicePopWindow menuWindowForMore = null;
	private View layoutForError;

	// 传入的参数
	protected String urlFromIntent;
	private String titleFromIntent;
	private boolean forSafeFromIntent;

	public CommonWebActivity2() {
		super();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initDatas();
	}

	@Override
	protected void initDataFromIntent() {
		ArrayList<Object> argsInTents = IntentFactory
				.parseCommonWeb2Intent(getIntent());
		// The parsed list must hold at least three items in the order address, title, flag; a
		// wrong type throws ClassCastException, and a null third item throws NullPointerException
		// when unboxed.
		urlFromIntent = (String) argsInTents.get(0);
		titleFromIntent = (String) argsInTents.get(1);
		forSafeFromIntent = (Boolean) argsInTents.get(2);

	}

	protected WebView webView;

	@Override
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	protected void initViews(Bundle savedInstanceState) {
		this.customeTitleBarResId = R.id.common_web_view_activity_titleBar;
		setContentView(R.layout.common_web_view_activity);
		setTitle(titleFromIntent);
		btnMore = getCustomeTitleBar().getRightGeneralButton();
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setText("");
		btnMore.setBackgroundResource(R.drawable.common_title_btn_more);
		webView = (WebView) this.findViewById(R.id.common_web_view2_webview);
		progressView = (ProgressBar) this
				.findViewById(R.id.common_web_view_activity_progressbar);
		layoutForError = findViewById(R.id.common_web_view_activity_errorLL);
        
		// 对WebView的简单配置
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setWebViewClient(new mWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			// Any value below 100 shows the bar and sets its position, and exactly 100 hides it,
			// so a page that stalls at, say, 80 keeps the bar visible.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 当进度走到100的时候做自己的隐藏事件
				if (newProgress == 100) {
					// 进度条隐藏
					progressView.setVisibility(View.GONE);
				} else {
					// 开始加载
					progressView.setVisibility(View.VISIBLE);
					// 设置一下进度值
					progressView.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);

			}

		});


	}

	@Override
	protected void initListeners() {
		// Tapping the error panel reloads the current page, and onPageStarted hides the panel
		// again when that reload begins.
		btnMore.setOnClickListener((v)->{showMoreMenu();});
		layoutForError.setOnClickListener((v)->{reloadPage();});
	}

	/** 初始化数据*/
	private void initDatas() {
		// Needs webView to be assigned by initViews first; if it is still null, this throws
		// NullPointerException.
		webView.loadUrl(urlFromIntent);
	}
 
	/**
	 * 是否显示错误信息
	 * 
	 * @param toShow
	 */
	private void showErrorHint(boolean toShow) {
		if (toShow) {
			// 是否已显示
			if (layoutForError.getVisibility() != View.VISIBLE) {
				layoutForError.setVisibility(View.VISIBLE);
			}
		} else {
			layoutForError.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新加载数据
	 */
	private void reloadPage() {
		webView.reload();
	}

	/** 显示更多菜单 */
	private void showMoreMenu() {
		// The popup and its listener are built on the first tap only and reused afterwards.
		if (menuWindowForMore == null) {
			View.OnClickListener itemsOnClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 隐藏菜单
					menuWindowForMore.dismiss();
					try {
						switch (v.getId()) {
						case R.id.common_web_activity_more_choice_dialog_btn_reload:
							reloadPage();
							break;
						case R.id.common_web_activity_more_dialog_btn_pick_copy:
							// When the flag is set, copy and open-with only show a hint dialog and
							// leave the address unused.
							if (forSafeFromIntent) {
								WidgetUtils.showWithDialog(CommonWebActivity2.this,
										$$(R.string.general_prompt),
										$$(R.string.common_web_activity_more_choice_safe_hint));
								break;
							}
							ToolKits.copyTextToClipborad(CommonWebActivity2.this, urlFromIntent);
							WidgetUtils.showToast(CommonWebActivity2.this, $$(R.string.common_web_activity_more_choice_copy_ok_hint), WidgetUtils.ToastType.OK);
							break;
						case R.id.common_web_activity_more_dialog_btn_pick_openwith:
							// openWithBrowers
							if (forSafeFromIntent) {
								WidgetUtils.showWithDialog(CommonWebActivity2.this,
										$$(R.string.general_prompt),
										$$(R.string.common_web_activity_more_choice_safe_hint));
								break;
							}
							ToolKits.openWithSystemBrowsers(CommonWebActivity2.this, urlFromIntent);
							break;

						default:
							break;
						}
					} catch (Exception e) {
						Log.w(TAG, e);
						WidgetUtils.showWithDialog(CommonWebActivity2.this,
								$$(R.string.general_prompt),
								$$(R.string.general_error));
					}
				}

			};
			menuWindowForMore = new MorenChoicePopWindow(
					CommonWebActivity2.this, itemsOnClick);
		}
		// 显示窗口
		menuWindowForMore.showAtLocation(btnMore, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置popupwindow显示位置
	}

	/**
	 * The cancel button uses the popup's own cancel listener, while reload, copy and open-with all
	 * share the activity's listener, which tells them apart by view id.
	 */
	private static class MorenChoicePopWindow extends ChoiceItemPopWindow {
		private Button btn_reload, btn_copy, btn_openwith,btn_cancel;

		public MorenChoicePopWindow(Activity context, View.OnClickListener mItemsOnClick) {
			super(context, mItemsOnClick, R.layout.common_web_activity_more_choice_dialog,
					R.id.common_web_activity_more_choice_dialog_pop_layout);

			// 设置PopupWindow与输入法的关系
			this.setInputMethodMode(android.widget.PopupWindow.INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		protected void initContentViewComponents(View mMenuView) {
			btn_reload = (Button) mMenuView.findViewById(R.id.common_web_activity_more_choice_dialog_btn_reload);
			btn_copy = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_pick_copy);
			btn_openwith = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_pick_openwith);
			btn_cancel = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_cancel);
			btn_cancel.setOnClickListener(this.createCancelClickListener());
			// 设置按钮监听
			btn_reload.setOnClickListener(mItemsOnClick);
			btn_copy.setOnClickListener(mItemsOnClick);
			btn_openwith.setOnClickListener(mItemsOnClick);
		}

	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and only leaves the activity when there is
		// no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private class mWebViewClient extends WebViewClient {

		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded into this same WebView, and returning true stops the system
			// from handling it elsewhere.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e(TAG, "WEB【onReceivedError1】errorCode="+errorCode+"， description="+description);
			// This older callback shows the error panel for any reported error, without checking
			// whether it came from the main frame.
			showErrorHint(true);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedHttpError(WebView view,
				WebResourceRequest request, WebResourceResponse errorResponse) {
			Log.e(TAG, "WEB【onReceivedHttpError】getStatusCode="+errorResponse.getStatusCode());
			// HTTP error statuses are only logged; the error panel stays hidden for them.
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			Log.e(TAG, "WEB【onReceivedError2】getErrorCode="+error.getErrorCode());
			// Failed subresources such as images are only logged, so the panel appears only when
			// the main document fails.
			if (request.isForMainFrame()) {
				showErrorHint(true);
			}
			super.onReceivedError(view, request, error);
		}

		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// The switch only picks a log message; every SSL error, listed or not, ends in cancel,
			// so the page is not loaded.
			switch (error.getPrimaryError()) {
			case SslError.SSL_NOTYETVALID:
				Log.w(TAG, "WEB【onReceivedSslError】The certificate is not yet valid.");
				break;
			case SslError.SSL_EXPIRED:
				Log.w(TAG, "WEB【onReceivedSslError】SslError : The certificate has expired.");
				break;
			case SslError.SSL_IDMISMATCH:
				Log.w(TAG, "WEB【onReceivedSslError】The certificate Hostname mismatch.");
				break;
			case SslError.SSL_UNTRUSTED:
				Log.w(TAG, "WEB【onReceivedSslError】SslError : The certificate authority is not trusted.");
				break;
			default:
				break;
			}
			// 证书有问题时不继续加载
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e(TAG, "WEB【onPageStarted】"+url);
			showErrorHint(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e(TAG, "WEB【onPageFinished】");
		}

	}

}
