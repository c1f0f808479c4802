package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax.lib.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.bean.JsCarBean;
import com.valvotra.htjxuser.bean.JsWebViewBean;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.utils.CustomerServiceUtil;
import com.valvotra.htjxuser.w.utils.HtmlHead;

public class JSCarDetailWebViewActivity extends AppActivity {
    @BindView(R.id.webview)
    BridgeWebView webView;
    /**
     * Intent extra key for the page address; start() and the link interceptor in MyWebViewClient
     * both write it.
     */
    private static final String INTENT_JS_Url = "url";
    String url = "";
    String content = "";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, JSCarDetailWebViewActivity.class);
        intent.putExtra(INTENT_JS_Url, url);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_detail_jswebview;
    }

    @Override
    protected void initData() {

    }

    private void setview() {
        // When getString returns null for the url key, the page is built from the "content" extra
        // instead, and url stays empty, which selects the HTML-fragment path at the end of
        // setview.
        if (getString(INTENT_JS_Url) != null) {
            url = getString(INTENT_JS_Url);
        } else {
            content = getIntent().getStringExtra("content");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getIntent().getStringExtra("title") != null) {
                    setTitle(getIntent().getStringExtra("title"));
                } else {
                    setTitle(title);
                }

            }
        });
        // An explicit "title" extra is shown right away; the chrome client set below replaces the
        // title with the page's own title only when no such extra exists.
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Logger.d(url);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must stay enabled for page script to reach the bridge handlers registered
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Bridge messages from script that name no registered handler go to this default handler.
        webView.setDefaultHandler(new com.github.lzyzsd.jsbridge.DefaultHandler());
        // The client extends BridgeWebViewClient, so bridge traffic keeps being handled while link
        // loading is customized.
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                Logger.d("3.0");
            }


            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                Logger.d("3.1");
            }


            // For Android  > 4.1.1

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Logger.d("4.1");
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Logger.d("5.0");
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getIntent().getStringExtra("title") == null) {
                    setTitle(title);
                }
            }
        });

        // Reads id and name from the JSON's datas object, adds the stored "userId" preference,
        // builds a page address with HtmlHead and opens it in a new instance of this screen. No
        // reply is sent back through function.
        webView.registerHandler("moreperformance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                JSCarDetailWebViewActivity.start(getActivity(), HtmlHead.getMoreperformance(bean.getDatas().getId(), bean.getDatas().getName(), Utils.getSharedPreferences(getContext(), "userId")));
            }
        });
        webView.registerHandler("watchphoto", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same flow as moreperformance, but it also passes the datas index, so the photo
                // page can open at that position.
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                JSCarDetailWebViewActivity.start(getActivity(), HtmlHead.getWatchPhoto(bean.getDatas().getId(), bean.getDatas().getName(), bean.getDatas().getIndex(), Utils.getSharedPreferences(getContext(), "userId")));
            }
        });
        webView.registerHandler("contactService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The script's data is ignored; only the car customer-service channel is opened.
                CustomerServiceUtil.allCustomerService(getContext(), CustomerServiceUtil.CarCustomerService);
            }
        });
        webView.registerHandler("dealershop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                // Opens the dealer page built from the datas dealer id in
                // JSCarTopDetailWebViewActivity, passing "1" as its extra argument.
                JSCarTopDetailWebViewActivity.start(getActivity(), HtmlHead.getCarDealer(bean.getDatas().getDealerId()), "1");
            }
        });
        webView.registerHandler("callphone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                HtUtils.callPhone(getActivity(), bean.getDatas().getContactsPhone());
            }
        });
        // Example: with no url extra, url is "" with length 0, so content is wrapped by
        // getHtmlData and loaded with a null base URL.
        if (url.length() > 0) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The toolbar back arrow steps back through page history and closes the screen only when
        // no earlier page exists.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setview();

    }

    JsWebViewBean bean;

    // Wraps an HTML body fragment in a page that scales images to the screen width
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://")) {
                Intent intent = new Intent(getContext(), JSCarDetailWebViewActivity.class);
                intent.putExtra(INTENT_JS_Url, url);
                startActivityForResult(intent, 1001);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("jsweb", "是否有上一个页面:" + webView.canGoBack());
        // The back key is consumed only when history exists; otherwise default handling closes the
        // activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the field cleared after super.onDestroy, and the null check
        // avoids a second destroy.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }
}
