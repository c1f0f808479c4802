/*
 * Shows a web page in a JavaScript bridge WebView and turns named calls from the page's scripts
 * into native actions such as opening screens, reloading, going back, closing or logging out.
 * initView binds the views and then runs setview, which reads the launch extras, configures the
 * WebView, registers the bridge handlers and installs the bridge client. It then loads the page in
 * one of three ways: a page type resolved through getConfig, a direct URL, or an HTML fragment
 * wrapped by getHtmlData. The url, type and content fields carry that choice between setview and
 * the asynchronous getConfig callback. The shared intent field is reused by several handlers to
 * start other activities.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.ToastUtils;
import com.borax.lib.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.bean.JsWebViewBean;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class JSWebViewActivity extends AppActivity {

    JsWebViewBean bean;
    /**
     * The url, content and type fields start empty, so the length checks at the end of setview
     * treat an extra that was not supplied as not chosen.
     */
    String url = "";
    String content = "";
    String type = "";
    @BindView(R.id.webview)
    BridgeWebView webView;

    /**
     * Extends the bridge client rather than a plain WebViewClient, because the bridge library
     * needs its client installed to deliver JavaScript calls to the handlers registered in
     * setview.
     */
    private class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://")) {
                Intent intent = new Intent(getContext(), JSWebViewActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 1001);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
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
     * Reads the extras in priority order: type, then url, then content. Only the first one present
     * is stored, so an intent that carries both type and url loads by type alone.
     */
    private void setview() {

        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        } else if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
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


        // Sets the title from the extra right away, before the page reports its own title.
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }

        WebSettings settings = webView.getSettings();


        // On API 21 and later, HTTP subresources on an HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        Logger.d(url);
        // Skipping the cache makes each load and reload fetch the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // JavaScript must be enabled, or the page cannot call the handlers registered below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        // A call from the page whose handler name is not registered here goes to the library's
        // DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser variants and onShowFileChooser only log a marker.
            // onShowFileChooser returns true, which tells the WebView the file request was taken
            // here.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Logger.d("3.0");
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Logger.d("3.1");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Logger.d("4.1");
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Logger.d("5.0");
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An explicit title extra takes precedence, so the page's own title is used only
                // when no title extra was given.
                if (getIntent().getStringExtra("title") == null) {
                    setTitle(title);
                }
            }
        });
        // Each handler receives the page's payload as a JSON string and parses it into
        // JsWebViewBean where needed. None of them calls back to the page through function.
        webView.registerHandler("openImageSee", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("openImageSee" + data);
                //查看大图
                JsWebViewBean bean = JSON.parseObject(data, JsWebViewBean.class);
                ArrayList<String> list = new ArrayList<String>();
                // Each image path is prefixed with the host returned by AppConfig.fileHost. For
                // example, two entries in imgUrls give a list of two full URLs, and the viewer
                // opens at the first one, index 0.
                for (int i = 0; i < bean.getDatas().getImgUrls().size(); i++) {
                    list.add(AppConfig.fileHost("https://media.example/") + bean.getDatas().getImgUrls().get(i).getUrl());
                }
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                intent.putExtra("piclist", list);
                intent.putExtra("current", 0);
                startActivity(intent);
            }
        });
        webView.registerHandler("openShareView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("openShareView" + data);
                // Only shows the share dialog with the style and the "2" argument. The three
                // choice callbacks run no code here.
                new ShareDialog(getContext(), R.style.style_dialog, "2", new ShareDialog.ShareInterface() {
                    @Override
                    public void pyq() {

                    }

                    @Override
                    public void wx() {

                    }

                    @Override
                    public void hb() {

                    }
                }).show();
            }
        });

        webView.registerHandler("openGoodsDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("openGoodsDetails" + data);
                String text = data;

                Logger.d(text);
                JsWebViewBean bean = JSON.parseObject(text, JsWebViewBean.class);
                //打开商品详情
                CommodityDetailActivity.start(getContext(), bean.getDatas().getId());
            }
        });
        webView.registerHandler("openGoodsShopHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("openGoodsShopHome" + data);
                //打开店铺首页
                JsWebViewBean bean = JSON.parseObject(data, JsWebViewBean.class);
                // The id from the payload's datas object selects the store to open.
                StoreHomeActivity.start(getContext(),bean.getDatas().getId());
            }
        });
        webView.registerHandler("openRepairShopHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //打开维修店铺主页
                Logger.d("openRepairShopHome" + data);
                // Only shows a toast; no page is opened.
                ToastUtils.showShortToast(getContext(), "打开维修店铺主页");
            }
        });
        webView.registerHandler("openUserIM", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //打开用户IM对话
                Logger.d("openUserIM" + data);
                // Only shows a toast; no conversation is opened.
                ToastUtils.showShortToast(getContext(), "打开指定Im对话");
            }
        });
        webView.registerHandler("openWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //打开h5页面
                Logger.d("openWebview" + data);

                JsWebViewBean bean = JSON.parseObject(data, JsWebViewBean.class);

                // Hands the payload's url to HtUtils.jumpWeb instead of loading it in this
                // WebView.
                HtUtils.jumpWeb(getContext(), bean.getDatas().getUrl());
            }
        });
        webView.registerHandler("openWebviewTarget", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("openWebviewTarget" + data);
                //刷新页面
                webView.reload();
            }
        });
        webView.registerHandler("closeSelf", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //关闭当前页面
                Logger.d("closeSelf" + data);
                // closeSelf and backPrevious both finish this activity without changing the
                // WebView history.
                finish();
            }
        });
        webView.registerHandler("backPrevious", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        webView.registerHandler("refreshSelf", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("refreshSelf" + data);
                //刷新当前页面
                webView.reload();
            }
        });
        webView.registerHandler("h5ReturnH5AndRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //h5页面返回h5上一个页面并刷新
                Logger.d("h5ReturnH5AndRefresh" + data);
                // Goes back one step in the WebView history and then asks for a reload. Because
                // caching is off, the reload fetches from the network.
                webView.goBack();
                webView.reload();
            }
        });
        webView.registerHandler("h5ReturnNaviteAndRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //h5页面返回native页面
                Logger.d("h5ReturnNaviteAndRefresh" + data);

                finish();
            }
        });
        webView.registerHandler("openCarQuickTest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //打开车辆快检
                Logger.d("openCarQuickTest" + data);
                // Starts the activity through the shared intent field, with no extras.
                intent = new Intent(getContext(), CarFastActivity.class);
                startActivity(intent);
            }
        });
        webView.registerHandler("openCarGoodBad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //打开车辆完全体检
                Logger.d("openCarGoodBad" + data);
                intent = new Intent(getContext(), CarTestingActivity.class);
                startActivity(intent);
            }
        });
        webView.registerHandler("loginJump", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Clears every stored session value and sets is_login to false. It then posts
                // GOOUT on the default EventBus so other screens can react to the logout.
                Utils.saveSharedPreferences(getContext(), "userId", "");
                Utils.saveSharedPreferences(getContext(), "token", "");
                Utils.saveSharedPreferences(getContext(), "name", "");
                Utils.saveSharedPreferences(getContext(), "avatar", "");
                Utils.saveSharedPreferences(getContext(), "phone", "");
                Utils.saveSharedPreferencesBoolean(getContext(), "is_login", false);
                Utils.saveSharedPreferences(getContext(), "dealerId", "");
                EventBus.getDefault().post(MessageEvent.GOOUT);
                //跳去登录页
                intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                // Finishes after starting LoginActivity, so pressing back on the login screen does
                // not return to this page.
                finish();
            }
        });


        // Installed after the handlers are registered. Its constructor is passed this WebView.
        webView.setWebViewClient(new MyWebViewClient(webView));


        // A type loads asynchronously through getConfig. Otherwise a URL loads directly, or the
        // content fragment loads with a null base URL, so relative links in it have no base.
        if (type.length() > 0) {
            getConfig();
        } else if (url.length() > 0) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }


    }

    /**
     * Posts UserHFiveUrlApi and parses the response into ConfigBean. Each entry whose type equals
     * the type extra supplies a URL, and some types get query parameters appended. If several
     * entries match, each one calls loadUrl, so the last match's page is the one that ends up
     * loaded.
     */
    private void getConfig() {

        EasyHttp.post(this)
                .api(new UserHFiveUrlApi())
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String s) {
                        Logger.d(s);
                        ConfigBean bean = JSON.parseObject(s, ConfigBean.class);
                        for (ConfigBean.DataBean b : bean.getData()
                        ) {
                            // A response with no matching entry loads nothing, and the WebView
                            // stays blank.
                            if (getIntent().getStringExtra("type").equals(b.getType())) {
                                url = b.getUrl();
                                if (type.equals("7") || type.equals("8")) {
                                    // Types 7 and 8 add both the id extra and the userId stored in
                                    // shared preferences. For example, base "U", id "5" and userId
                                    // "9" give "U?id=5&userId=9".
                                    url = url + "?id=" + getIntent().getStringExtra("id") + "&userId=" + Utils.getSharedPreferences(getContext(), "userId");
                                } else if (type.equals("17")) {
                                    // For type 17 with id "55", the result is "U?creditId=55".
                                    url = url + "?creditId=" + getIntent().getStringExtra("id");

                                } else if (type.equals("24")) {
                                    url = url + "?inquiryId=" + getIntent().getStringExtra("id");

                                } else if (type.equals("9") | type.equals("12") | type.equals("10")) {
                                    // Types 9, 10 and 12 pass the id extra under the name userId.
                                    url = url + "?userId=" + getIntent().getStringExtra("id");
                                } else if (type.equals("4")) {
                                    url = url + "?id=" + getIntent().getStringExtra("id");
                                } else if (type.equals("1")) {
                                    // Type 1 ignores the configured URL and uses this fixed
                                    // address. Types not listed here keep the configured URL
                                    // unchanged.
                                    url = "https://admin.example/h5/resourceUser/resourceUser";
                                }


                                Logger.d(url);
                                webView.loadUrl(url);


                            }

                        }
                    }
                });
    }

    /**
     * The title bar's back button follows the same rule as the hardware back key: step back
     * through the page history first, and close the activity only when there is no history left.
     */
    @Override
    public void onLeftClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jswebview;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {


        // Binding must come before setview, because webView is injected here and would still be
        // null without it.
        ButterKnife.bind(this);
        setview();


    }


    /**
     * Shared by the openCarQuickTest, openCarGoodBad and loginJump handlers, which each overwrite
     * it before starting an activity.
     */
    Intent intent;

    /**
     * Wraps a body fragment in a full document. The viewport meta stops zooming, and the style
     * makes images fit the width and removes default margins. For example, "<p>a</p>" becomes head
     * + "<p>a</p>" + "</body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%;" +
                " height:auto;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 覆写onKeyDown使按下返回键时网页后退而不是退出程序
        Log.i("WebViewTag", "是否有上一个页面:" + webView.canGoBack());
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) { // 点击返回按钮的时候判断有没有上一页
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        // Any other key, or back with no history left, goes to the default handling, which closes
        // the activity on back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown. The field is then set to null,
        // so the null check prevents a second destroy.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }


}
