/*
 * Shows a dealer or car detail page in a JsBridge WebView. It loads either the URL passed in the
 * launch intent or an HTML fragment from the "content" extra, wrapped into a mobile page. The type
 * extra ("1" or "2") sets the toolbar layout at startup. It also decides which bridge payload and
 * which query parameter the share and poster actions use later. The page's JavaScript calls named
 * bridge handlers, which parse JSON into JsCarBean and then open further pages, dial, contact
 * service or store the beans the share button needs. Scroll position drives the toolbar's opacity,
 * its icon set and the status-bar text colour.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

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

import com.borax.lib.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.bean.JsCarBean;
import com.valvotra.htjxuser.bean.JsWebViewBean;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.api.ShareCarApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.utils.CustomerServiceUtil;
import com.valvotra.htjxuser.w.utils.HtmlHead;
import com.valvotra.htjxuser.w.utils.URLParserUtils;

import okhttp3.Call;

public class JSCarTopDetailWebViewActivity extends AppActivity {
    /**
     * Intent extra keys. setview and the share callbacks also read the "url" extra through the
     * string literal, so renaming this constant alone would not change those reads.
     */
    private static final String INTENT_JS_Url = "url";
    private static final String INTENT_JS_TYPE = "type";
    /**
     * Type "1" is the dealer page: title shown, collect hidden, shares keyed by dealerId. Type "2"
     * is the car page: title hidden, collect shown, shares keyed by id. initView, onClick and
     * getPoster each compare against these strings, and any other value matches no branch.
     */
    public static final String INTENT_JS_TYPE1 = "1";
    public static final String INTENT_JS_TYPE2 = "2";
    ImageView iv_collect;
    ImageView iv_back, iv_share;
    LinearLayout lin_toolbar;
    TextView tv_title;
    @LoginPage
    public static void start(Context context, String url, String type) {
        Intent intent = new Intent(context, JSCarTopDetailWebViewActivity.class);
        intent.putExtra(INTENT_JS_Url, url);
        intent.putExtra(INTENT_JS_TYPE, type);
        context.startActivity(intent);
    }
    BridgeWebView webView;
    /**
     * Stays empty when no "url" extra is given, and setview then loads the "content" HTML instead.
     */
    String url = "";
    String content = "";
    /**
     * Latest vertical scroll offset, clamped at 0. It doubles as the toolbar alpha, capped at 255.
     */
    int totalDy = 0;

    @Override
    public void onLeftClick(View v) {
        // Walks back through the WebView history first and only closes the screen once there is no
        // page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        iv_collect = findViewById(R.id.iv_collect);
        lin_toolbar = findViewById(R.id.lin_toolbar);
        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        tv_title = findViewById(R.id.tv_title);
        // mutate() gives this view its own drawable state, so the alpha change does not leak to
        // other views sharing the same background. Starting at 0 makes the bar see-through over
        // the top of the page until the scroll listener raises it.
        lin_toolbar.getBackground().mutate().setAlpha(0);

        if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE1)) {
            tv_title.setText("车商详情");
            tv_title.setVisibility(View.VISIBLE);
            iv_collect.setVisibility(View.GONE);
        } else if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE2)) {
            tv_title.setVisibility(View.GONE);
            iv_collect.setVisibility(View.VISIBLE);
        }
        // webView is only assigned inside setview, and the scroll listener in initData
        // dereferences it, so setview has to run before initData.
        setview();
    }

    JsWebViewBean bean;
    /**
     * Filled by the "shareName" bridge call and null until the page sends it. The type-2 share
     * path checks for that before opening the dialog.
     */
    JsCarBean shareNameBean;
    /**
     * Filled by the "shareDealerName" bridge call. The type-1 share path checks it in the same
     * way.
     */
    JsCarBean shareDealerNameBean;
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 截获按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("demo","是否有上一个页面:"+webView.canGoBack());
        // Consumes BACK only when there is history to go to. Otherwise the default handling runs.
        if(webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These guard flags make each status-bar style apply once per scroll phase instead of on every
     * scroll event. The listener clears both whenever the offset returns to 0.
     */
    private boolean hasMethodExecuted = false;

    /**
     * Light status-bar text, for when the page is at the very top and the toolbar is transparent.
     */
    public void yourMethod() {
        if (!hasMethodExecuted) {
            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
            hasMethodExecuted = true;
        }
    }

    private boolean hasMethodExecutedBlack = false;

    /**
     * Dark status-bar text once the page has moved off the top. Example: scrolling 0→40→80 applies
     * this on the first non-zero event only; returning to 0 resets the flags, so the next scroll
     * applies it again.
     */
    public void yourMethodBlack() {
        if (!hasMethodExecutedBlack) {
            Log.e("dewfe", "ewfe");

            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
            hasMethodExecutedBlack = true;
        }
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.lin_back, R.id.iv_share, R.id.iv_collect);
        // View.setOnScrollChangeListener exists only from API 23. On older devices the toolbar
        // keeps its initial alpha 0 and the layout's icons.
        if (Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // scrollY is the absolute offset, not a delta, so it replaces the value rather
                    // than adding to it. Negative values from overscroll are clamped to 0.
                    totalDy = scrollY;
                    if (totalDy < 0) {
                        totalDy = 0;
                    }
                    if (totalDy == 0) {
                        hasMethodExecuted = false;
                        hasMethodExecutedBlack = false;
                        yourMethod();
                    } else {
                        yourMethodBlack();
                    }
                    // Pixels map straight to alpha: scrollY 100 gives alpha 100, and anything past
                    // 255 is capped at fully opaque.
                    if (totalDy <= 255) {
                        lin_toolbar.getBackground().mutate().setAlpha(totalDy);
                    } else {
                        lin_toolbar.getBackground().mutate().setAlpha(255);
                    }

                    Log.d("dewfwef", totalDy + "");
                    // Icons and title switch at 130 px, about half opacity (130 of 255). White
                    // assets are used over the see-through bar and dark assets once it is mostly
                    // opaque; the switch runs on every scroll event either way.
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
     * Wraps a fragment in a full page with a device-width viewport, zoom disabled, images scaled
     * to the screen width and zero margins. For example, "<p>x</p>" becomes head + "<p>x</p>" +
     * "</body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

    private void setview() {
        webView = findViewById(R.id.webview);
        //——传入常量？——
        if (getString("url") != null) {
            url = getString("url");
        } else {
            //——传入具体htmlText文本？——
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
        // An explicit "title" extra sets the title up front. The chrome client below only falls
        // back to the page's own title when that extra is absent.
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        // JavaScript and DOM storage are switched on because the bridge and the pages run script.
        // LOAD_NO_CACHE makes each open fetch the page again rather than reuse cached copies.
        WebSettings webSetting = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        Logger.d(url);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // DefaultHandler receives bridge messages sent without a registered handler name.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Logger.d("3.0");
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                Logger.d("3.1");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Logger.d("4.1");
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                Logger.d("5.0");

                return true;
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Uses the page title only when no "title" extra was supplied, so an explicit
                // title is never overwritten by page loads.
                if (getIntent().getStringExtra("title") == null)
                    setTitle(title);
            }
        });
        // Each handler receives the page's JSON in data and parses it into JsCarBean, reading
        // fields from getDatas(). None of the handlers in this class calls function, so JS callers
        // receive no reply.
        webView.registerHandler("moreperformance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                //跳转车辆的详情
                JSCarDetailWebViewActivity.start(getActivity(), HtmlHead.getMoreperformance(bean.getDatas().getId(), bean.getDatas().getName(), Utils.getSharedPreferences(getContext(), "userId")));
            }

        });
        webView.registerHandler("watchphoto", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                EasyLog.json(new Gson().toJson(data));

                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                //查看照片
                JSCarDetailWebViewActivity.start(getActivity(), HtmlHead.getWatchPhoto(bean.getDatas().getId(), bean.getDatas().getName(), bean.getDatas().getIndex(), Utils.getSharedPreferences(getContext(), "userId")));
            }

        });


        webView.registerHandler("contactService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //联系客服
                CustomerServiceUtil.allCustomerService(getContext(),CustomerServiceUtil.CarCustomerService);
            }

        });
        webView.registerHandler("shareName", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("shareName", new Gson().toJson(data));
                // Only stores the payload. The page must send it before the user taps share, or
                // the share path shows a retry toast.
                shareNameBean = new Gson().fromJson(data, JsCarBean.class);
            }

        });
        webView.registerHandler("shareDealerName", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("shareDealerName", new Gson().toJson(data));
                shareDealerNameBean=new Gson().fromJson(data, JsCarBean.class);
            }

        });
        webView.registerHandler("dealershop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d(data);

                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);

                // Opens another instance of this screen as type "1", pointed at the dealer page
                // for the payload's dealerId.
                JSCarTopDetailWebViewActivity.start(getActivity(), HtmlHead.getCarDealer(bean.getDatas().getDealerId()), "1");
            }

        });
        webView.registerHandler("gocarmore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                // Opens another instance as type "2", the car page for the payload's id plus the
                // stored userId.
                JSCarTopDetailWebViewActivity.start(getActivity(), HtmlHead.getCarDetails(bean.getDatas().getId(), Utils.getSharedPreferences(getContext(), "userId")), "2");
            }

        });

        webView.registerHandler("callphone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCarBean bean = new Gson().fromJson(data, JsCarBean.class);
                // Dials the contact number carried in the payload.
                HtUtils.callPhone(JSCarTopDetailWebViewActivity.this, bean.getDatas().getContactsPhone());
            }

        });

        // A non-empty url goes to loadUrl. Otherwise the wrapped content is loaded with a null
        // base URL, so relative links inside content have no site to resolve against.
        if (url.length() > 0) {
            //加载url
            webView.loadUrl(url);
        } else {
            //加载文本数据，并处理html标签
            webView.loadDataWithBaseURL(null, getHtmlData(content),
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_top_detail_jswebview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the activity teardown and drops the reference. Any later code
        // touching webView would then see null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.iv_collect:
                // The "is_login" preference decides between the login screen and the collection
                // list.
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyCollectActivity.class));
                }
                break;
            case R.id.iv_share:
                if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE1)) {
                    // Requires the dealer bean with a non-empty image. If the page has not sent it
                    // yet, the user gets a retry toast and no dialog is shown.
                    if(shareDealerNameBean==null||TextUtils.isEmpty(shareDealerNameBean.getDatas().getImage())){
                        toast("数据未加载，请重试");
                        return;
                    }
                    ShareDialog shareDialog = new ShareDialog(getContext(), R.style.style_dialog, "1", new ShareDialog.ShareInterface() {
                        @Override
                        public void wx() {
                            // The share link takes dealerId from the launch URL's query via
                            // URLParserUtils. The card's title and image come from the bridge
                            // bean.
                            getShare(SHARE_MEDIA.WEIXIN, "https://download.carlife.example/h5/allCar/allCar?dealerId=" + URLParserUtils.getUrl(getString("url"), "dealerId"), shareDealerNameBean);

                        }

                        @Override
                        public void pyq() {
                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE, "https://download.carlife.example/h5/allCar/allCar?dealerId=" + URLParserUtils.getUrl(getString("url"), "dealerId"), shareDealerNameBean);

                        }

                        @Override
                        public void hb() {
                            // The poster option asks the server for a poster keyed by the same
                            // dealerId.
                            getPoster(URLParserUtils.getUrl(getString("url"), "dealerId"));

                        }
                    });
                    shareDialog.show();
                } else if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE2)) {
                    // Type-2 counterpart: it needs shareNameBean, and the share link and poster
                    // use the launch URL's id parameter.
                    if(shareNameBean==null||TextUtils.isEmpty(shareNameBean.getDatas().getImage())){
                        toast("数据未加载，请重试");
                        return;
                    }
                    ShareDialog shareDialog = new ShareDialog(getContext(), R.style.style_dialog, "1", new ShareDialog.ShareInterface() {
                        @Override
                        public void wx() {
                            getShare(SHARE_MEDIA.WEIXIN, "https://download.carlife.example/h5/newVehicleDetails/newVehicleDetails?id=" + URLParserUtils.getUrl(getString("url"), "id"), shareNameBean);
                        }

                        @Override
                        public void pyq() {
                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE, "https://download.carlife.example/h5/newVehicleDetails/newVehicleDetails?id=" + URLParserUtils.getUrl(getString("url"), "id"), shareNameBean);

                        }

                        @Override
                        public void hb() {
                            getPoster(URLParserUtils.getUrl(getString("url"), "id"));
                        }
                    });
                    shareDialog.show();
                }
                break;
        }
    }

    /**
     * Sends s as dealerId for type "1" or as id for type "2". On success it shows PosterDialog
     * with the string returned in HttpData.
     */
    public void getPoster(String s) {
        ShareCarApi shareCarApi = new ShareCarApi();
        if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE1)) {
            shareCarApi.setDealerId(s);
        } else if (getString(INTENT_JS_TYPE).equals(INTENT_JS_TYPE2)) {
            shareCarApi.setId(s);
        }
        EasyHttp.post(this).api(shareCarApi).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> data) {
                PosterDialog shareDialog = new PosterDialog(getContext(), R.style.style_dialog, data.getData());
                shareDialog.show();
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

        });
    }

    /**
     * Share outcomes are only logged. No UI feedback follows success, failure or cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.d(t.getMessage());
            Logger.d("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.d("取消");
        }
    };

    /**
     * Builds a web share card. The title is the bean's name. An image containing "http" is used as
     * is; any other non-empty path is prefixed with the AppConfig.fileHost result, so "a/b.jpg"
     * becomes host + "a/b.jpg". An empty image falls back to the launcher icon. The description is
     * fixed text.
     */
    private void getShare(SHARE_MEDIA share_media, String url, JsCarBean jsCarBean) {
        //商品分享
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(jsCarBean.getDatas().getName());
        if(!TextUtils.isEmpty(jsCarBean.getDatas().getImage())){
            if(jsCarBean.getDatas().getImage().contains("http")){
                umWeb.setThumb(new UMImage(getContext(), jsCarBean.getDatas().getImage()));
            }else{
                umWeb.setThumb(new UMImage(getContext(),  AppConfig.fileHost("https://assets.carlife.example/")+jsCarBean.getDatas().getImage()));
            }
        }else{
            umWeb.setThumb(new UMImage(getContext(),  R.mipmap.ic_launcher));
        }
        umWeb.setDescription("快来加入尊享车生活");
        new ShareAction(this)
                .setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(shareListener)
                .share();


    }

    private class MyWebViewClient extends BridgeWebViewClient {


        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://")) {
                Intent intent = new Intent(getContext(), JSCarTopDetailWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra(INTENT_JS_TYPE, "1");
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
            // Keeping the super call lets BridgeWebViewClient do its page-finished work for the
            // bridge. Handlers registered above depend on that.
            super.onPageFinished(view, url);

        }
    }


}
