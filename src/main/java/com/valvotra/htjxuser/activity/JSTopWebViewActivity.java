/*
 * Shows a web page or an HTML fragment in a JavaScript-bridge WebView under a toolbar that starts
 * transparent and turns opaque as the page scrolls. initView sets up the toolbar for the launch
 * type and then calls setview, which configures the WebView, registers the bridge handlers and
 * loads the content. initData therefore needs initView to have run first, because it attaches the
 * scroll listener to the WebView that setview created. The page pushes a share link through the
 * "h5URL" handler into the h5URL field, and getShare reads that field when the user shares to
 * WeChat. The poster option instead posts the "id" query parameter of the launch URL to the
 * server.
 */
package com.valvotra.htjxuser.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.bean.JsCarBean;
import com.valvotra.htjxuser.bean.JsWebViewBean;
import com.valvotra.htjxuser.bean.JsWebViewStringBean;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.api.CarQuickReviewShareApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.utils.URLParserUtils;

import okhttp3.Call;

public class JSTopWebViewActivity extends AppActivity {

    private static final String INTENT_JS_TYPE = "type";
    public static final String INTENT_JS_TYPE1="1";
    public static final String INTENT_JS_TYPE2="2";
    private static final String INTENT_JS_Url = "url";


    /**
     * Puts the URL and the launch type ("1" or "2") into the extras that initView and setview read
     * back through getString.
     */
    @LoginPage
    public static void start(Context context, String url, String type) {
        Intent starter = new Intent(context, JSTopWebViewActivity.class);
        starter.putExtra(INTENT_JS_Url, url);
        starter.putExtra(INTENT_JS_TYPE, type);
        context.startActivity(starter);
    }

    BridgeWebView webView;
    String url = "";
    String content = "";

    ImageView iv_share;
    ImageView iv_back;
    ImageView iv_collect;
    LinearLayout lin_toolbar;
    TextView tv_title;
    JsCarBean shareNameBean;
    JsCarBean shareDealerNameBean;
    JsWebViewBean bean;


    private void setview() {
        webView = (BridgeWebView) findViewById(R.id.webview);
        // A launch URL takes priority, and the "content" extra is read only when no URL was given.
        // If url stays empty, the HTML path near the end of setview is taken.
        if (getString(INTENT_JS_Url) != null) {
            url = getString(INTENT_JS_Url);
        } else {
            content = getIntent().getStringExtra("content");
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (getIntent().getStringExtra("title") != null) {
                    setTitle(getIntent().getStringExtra("title"));
                } else {
                    setTitle(title);
                }
            }
        });
        // Applies a title passed in the extras at once, so it shows before the page reports a
        // title of its own.
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }


        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        Logger.d(url);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setDefaultHandler(new DefaultHandler());
        // This client replaces the one set above, so its callbacks are the ones in effect. The
        // file chooser callbacks only log, and onShowFileChooser returns true, which tells the
        // WebView the app is handling the request itself.
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Logger.d("3.0");
            }

            @TargetApi(11)
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                Logger.d("3.1");
            }

            @TargetApi(16)
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Logger.d("4.1");
            }

            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Logger.d("5.0");
                return true;
            }


            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's own title is used only when no "title" extra was passed in.
                if (getIntent().getStringExtra("title") == null) {
                    setTitle(title);
                }
            }


        });


        // Passes the raw string from the page straight to SellCarActivity and never calls back to
        // the page.
        webView.registerHandler("wangSet", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                Logger.d("handlerdata = " + data);
                SellCarActivity.start(getContext(), data);
            }

        });

        webView.registerHandler("h5URL", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                Logger.d("h5URL = " + data);
                // Expects a JSON object that JsWebViewStringBean can map. Its datas value becomes
                // the link that getShare shares, and it replaces any earlier value.
                JsWebViewStringBean bean = JSON.parseObject(data, JsWebViewStringBean.class);
                h5URL = bean.getDatas();

            }

        });

        webView.setWebViewClient(new MyWebViewClient(webView));
        // An empty url means the activity was started with an HTML fragment, which is wrapped by
        // getHtmlData and loaded with no base URL.
        if (url.length() > 0) {
            webView.loadUrl(url);

        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Moves back through the WebView history first, and closes the activity only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://")) {
                Intent intent = new Intent(getContext(), JSTopWebViewActivity.class);
                intent.putExtra(INTENT_JS_Url, url);
                intent.putExtra(INTENT_JS_TYPE, INTENT_JS_TYPE1);
                JSTopWebViewActivity.this.startActivityForResult(intent, 1001);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

    }

    @Override
    public void initView() {
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        lin_toolbar = (LinearLayout) findViewById(R.id.lin_toolbar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // mutate gives this view its own drawable state, so setting alpha 0 makes only this
        // toolbar transparent at the top of the page.
        lin_toolbar.getBackground().mutate().setAlpha(0);
        // Type 1 shows the title text and hides the collect icon, and type 2 does the reverse. Any
        // other value keeps the layout's defaults.
        if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE1)) {
            tv_title.setText("");
            tv_title.setVisibility(View.VISIBLE);
            iv_collect.setVisibility(View.GONE);
        } else if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE2)) {
            tv_title.setVisibility(View.GONE);
            iv_collect.setVisibility(View.VISIBLE);
        }
        setview();
    }

    /**
     * Each flag makes its status-bar style apply once until the page is scrolled back to the top,
     * where the scroll listener resets both.
     */
    private boolean hasMethodExecuted = false;
    private boolean hasMethodExecutedBlack = false;

    /**
     * Sets light status-bar text for the transparent toolbar at the top of the page.
     */
    public void yourMethod() {
        if (!hasMethodExecuted) {
            //只执行一次的逻辑代码
            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
            hasMethodExecuted = true;
        }
    }

    /**
     * Sets dark status-bar text once the toolbar has started to turn opaque.
     */
    public void yourMethodBlack() {
        if (!hasMethodExecutedBlack) {
            //只执行一次的逻辑代码
            Log.e("dewfe","ewfe");
            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(true,0.2f)
                    .init();
            hasMethodExecutedBlack = true;
        }
    }


    @Override
    protected void initData() {
        setOnClickListener(new int[]{R.id.lin_back,
                R.id.iv_share, R.id.iv_collect});
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the toolbar
        // keeps its transparent start state.
        if (Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Keeps the latest vertical offset, clamped to zero, because overscroll can
                    // report a negative value.
                    totalDy = scrollY;

                    if (totalDy < 0) {
                        totalDy = 0;
                    }
                    // At the top both flags are cleared before yourMethod runs, so the light style
                    // is applied again and the dark style can be applied again on the next scroll
                    // down.
                    if (totalDy == 0) {

                        hasMethodExecuted = false;
                        hasMethodExecutedBlack = false;
                        yourMethod();

                    } else {
                        yourMethodBlack();
                    }

                    // The offset in pixels is used directly as the alpha. For example, scrollY 100
                    // gives alpha 100, and 400 is capped at 255, which is fully opaque.
                    if (totalDy <= 255) {
                        lin_toolbar.getBackground().mutate().setAlpha(totalDy);
                    } else {
                        lin_toolbar.getBackground().mutate().setAlpha(255);
                    }
                    Log.d("dewfwef", totalDy + "");
                    // Up to 130 px the icons and title stay white over the page. At 131 px and
                    // beyond they switch to the dark variants, by which point the toolbar
                    // background is about half opaque.
                    if (totalDy <= 130) {
                        iv_collect.setBackground(getResources().getDrawable(R.mipmap.img_collect));
                        iv_back.setBackground(getResources().getDrawable(R.mipmap.img_arrow_white));
                        iv_share.setBackground(getResources().getDrawable(R.mipmap.img_share_white));
                        tv_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    } else {
                        tv_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_black));
                        iv_collect.setBackground(getResources().getDrawable(R.mipmap.iv_collect));
                        iv_back.setBackground(getResources().getDrawable(R.mipmap.img_arrow_black));
                        iv_share.setBackground(getResources().getDrawable(R.mipmap.img_share_black));
                    }
                }
            });
        }


    }

    /**
     * Wraps a body fragment in a full page whose viewport fits the device width and whose images
     * are scaled to 100% width with all margins removed.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.lin_back:
                finish();
                break;

            case R.id.iv_collect:
                // Sends the user to the login page when the stored "is_login" flag is false, and
                // to the collection list otherwise.
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyCollectActivity.class));

                }

                break;

            case R.id.iv_share:
                new ShareDialog(getContext(), R.style.style_dialog, "1", new ShareDialog.ShareInterface() {
                    @Override
                    public void wx() {
                        getShare(SHARE_MEDIA.WEIXIN);
                    }

                    @Override
                    public void pyq() {
                        getShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }

                    @Override
                    public void hb() {
                       // Reads the "id" query parameter from the launch URL and passes it to
                       // getPoster.
                       getPoster(URLParserUtils.getUrl(getString(INTENT_JS_Url), "id"));
                    }
                }).show();

                break;


        }
    }

    /**
     * Posts the id to the server. On success the returned data string is handed to PosterDialog,
     * and on failure the exception message is shown as a toast.
     */
    public void getPoster(String id) {
        CarQuickReviewShareApi carQuickReviewShareApi = new CarQuickReviewShareApi();
        carQuickReviewShareApi.setId(id);
        EasyHttp.post(this)
                .api(carQuickReviewShareApi)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {

                        PosterDialog posterDialog = new PosterDialog(getContext(), R.style.style_dialog, result.getData());
                        posterDialog.show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                });
    }

    String h5URL = "";
    private void getShare(SHARE_MEDIA resultType) {
        // Stops here until the page has sent a link through the "h5URL" handler.
        if (TextUtils.isEmpty(h5URL)) {
            toast("暂无分享链接");
            return;
        }
        //分享网页
        String title = "糖果好车";
        String description = "快来加入尊享车生活";
        // Builds a web link card with a fixed title, description and the app icon as thumbnail,
        // then shares it to the chosen platform.
        UMWeb umWeb = new UMWeb(h5URL);
        umWeb.setTitle(title);
        umWeb.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
        //缩略图
        umWeb.setDescription(description);//描述

        new ShareAction(this)
                .setPlatform(resultType)
                .withMedia(umWeb)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Only logs the outcome of a share, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.d("成功");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.d(throwable.getMessage());
            Logger.d("失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.d("取消");

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };
    /**
     * Last clamped scroll offset, written by the scroll listener.
     */
    int totalDy = 0;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("robin", "是否有上一个页面:" + webView.canGoBack());
        // The hardware back key moves back through the page history while there is one, and
        // otherwise falls through to the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the activity is torn down and drops the reference to it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_jswebview;
    }

}
