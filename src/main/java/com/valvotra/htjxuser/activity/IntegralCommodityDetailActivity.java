/*
 * Shows the detail page of one points-exchange product, whose id arrives as the "id" intent extra
 * read in initView. initData wires the clicks, configures the WebView and covers the status layout
 * with a skeleton, then starts three independent requests: product detail, share poster and cart
 * count. Only a successful detail request chains into getSpecs, so bean is always set before the
 * specs code reads it, and specsBean must exist before addPop opens the spec popup. The popup's
 * callbacks route to addOrder (cart) or buyOrder (order page). Sharing to a chat goes through
 * getConfig, which looks up a page URL and then builds the share card in getShare.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.borax.lib.banner.BannerViewPagerUtil;
import com.borax.lib.view.BoraxRoundTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.CommodityPhotoAdapter;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.bean.AdsBean;
import com.valvotra.htjxuser.bean.AdsDetailBean;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.bean.ShopDetailsBean;
import com.valvotra.htjxuser.bean.SpecsBean;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.api.BannerDetailApi;
import com.valvotra.htjxuser.w.api.CollectionSaveApi;
import com.valvotra.htjxuser.w.api.GoodsBasicsSpecsApi;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;
import com.valvotra.htjxuser.w.api.GoodsSpuShareApi;
import com.valvotra.htjxuser.w.api.ShoppingCartAddApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.custom.AddShopPopup;
import com.valvotra.htjxuser.w.custom.IntegralAddShopPopup;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StatusAction by returning mStatusLayout, so the showError and showComplete calls made
 * here draw into that layout.
 */
public class IntegralCommodityDetailActivity extends AppActivity implements StatusAction {
    RelativeLayout rel_top;
    RecyclerView mRvCommodityPhoto;
    ImageView ivBack;
    ImageView ivShare;
    TextView tvPriceLeft;
    TextView tvPriceRight;
    TextView tvLinePrice;
    TextView tvSellNum;
    TextView tvName;
    TextView tvChoose;
    TextView tvMail;
    ImageView ivShopLogo;
    TextView tvEvaluateNum;
    ImageView ivEvaluateLogo;
    TextView tvEvaluateName;
    ImageView ivStarOne;
    ImageView ivStarTwo;
    ImageView ivStarThree;
    ImageView ivStarFour;
    ImageView ivStarFive;
    TextView tvSpec;
    TextView tvEvaluate;
    LinearLayout lyEvaluate;
    TextView tvShopName;
    ImageView ivChoose;
    LinearLayout lyShop;
    LinearLayout lyDots;
    RelativeLayout rlAdRoot;
    ViewPager pager;
    TextView tvHtml;
    TextView tvAddress;
    LinearLayout lyKefu;
    LinearLayout lyCollect;
    ImageView ivCollect;
    BoraxRoundTextView tvGwcNum;
    RelativeLayout lyGwc;
    BoraxRoundTextView tvShopCar;
    BoraxRoundTextView tvBuy;
    WebView webView;
    LinearLayout mLinSpe;
    RatingBar ivStar;
    RecyclerView recyclerView;
    private StatusLayout mStatusLayout;

    /**
     * Product id from the launching intent, sent with the detail, specs, poster, cart-add, order
     * and collect requests; getStringExtra gives null if the extra is missing.
     */
    String id = "";
    String url = "http://www.baidu.com";
    /**
     * Poster image value set by getPoster; it stays empty until that request succeeds, and the
     * poster dialog receives whatever is stored at the moment it opens.
     */
    String posterImg = "";
    /**
     * Bound in initData, hidden 200 ms after a detail success or an error by MyHandler, and shown
     * again when the user taps retry.
     */
    SkeletonScreen skeletonScreen;
    /**
     * The most recently opened spec popup; addOrder and buyOrder dismiss it on success, so it must
     * be set (via addPop) before either runs.
     */
    IntegralAddShopPopup addShopPopup;
    /**
     * Chosen quantity as text, starting at "1"; OnclickRef updates it and addPop passes it back so
     * a reopened popup keeps the last quantity.
     */
    String commodityNum = "1";
    /**
     * Null until getSpecs succeeds; addPop returns without doing anything while it is null.
     */
    SpecsBean specsBean;
    /**
     * Product detail, null until getData succeeds; the phone, shop and share paths check it before
     * use.
     */
    GoodsSpuDetailApi.Bean bean;
    /**
     * Spec groups shown in the popup, ending with the appended delivery-method group; each group's
     * chosen attribute drives the tvChoose summary.
     */
    List<SpecsBean.DataBean> listBean = new ArrayList<>();

    /**
     * Share outcome callbacks; none of them changes the screen, they only write to the log.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.d(t.getMessage());
            Logger.d("失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.d("取消");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_commodity_detail;
    }

    @Override
    public void initView() {
        // Several of the fields are not looked up here, so any view reached through them must be
        // assigned first.
        rel_top = (RelativeLayout) this.findViewById(R.id.rel_top);
        mRvCommodityPhoto = (RecyclerView) this.findViewById(R.id.rv_commodity_photo);
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivShare = (ImageView) this.findViewById(R.id.iv_share);
        tvPriceLeft = (TextView) this.findViewById(R.id.tv_price_left);
        tvPriceRight = (TextView) this.findViewById(R.id.tv_price_right);
        tvLinePrice = (TextView) this.findViewById(R.id.tv_line_price);
        tvSellNum = (TextView) this.findViewById(R.id.tv_sell_num);
        tvName = (TextView) this.findViewById(R.id.tv_name);
        tvChoose = (TextView) this.findViewById(R.id.tv_choose);
        tvMail = (TextView) this.findViewById(R.id.tv_mail);
        ivShopLogo = (ImageView) this.findViewById(R.id.iv_shop_logo);
        tvEvaluateNum = (TextView) this.findViewById(R.id.tv_evaluate_num);
        ivEvaluateLogo = (ImageView) this.findViewById(R.id.iv_evaluate_logo);
        tvEvaluateName = (TextView) this.findViewById(R.id.tv_evaluate_name);
        ivStarOne = (ImageView) this.findViewById(R.id.iv_star_one);
        ivStarTwo = (ImageView) this.findViewById(R.id.iv_star_two);
        ivStarThree = (ImageView) this.findViewById(R.id.iv_star_three);
        ivStarFour = (ImageView) this.findViewById(R.id.iv_star_four);
        ivStarFive = (ImageView) this.findViewById(R.id.iv_star_five);
        tvSpec = (TextView) this.findViewById(R.id.tv_spec);
        tvEvaluate = (TextView) this.findViewById(R.id.tv_evaluate);
        tvShopName = (TextView) this.findViewById(R.id.tv_shop_name);
        tvHtml = (TextView) this.findViewById(R.id.tv_html);
        tvAddress = (TextView) this.findViewById(R.id.tv_address);
        lyKefu = (LinearLayout) this.findViewById(R.id.ly_kefu);
        lyCollect = (LinearLayout) this.findViewById(R.id.ly_collect);
        tvGwcNum = (BoraxRoundTextView) this.findViewById(R.id.tv_gwc_num);
        lyGwc = (RelativeLayout) this.findViewById(R.id.ly_gwc);
        tvShopCar = (BoraxRoundTextView) this.findViewById(R.id.tv_shop_car);
        tvBuy = (BoraxRoundTextView) this.findViewById(R.id.tv_buy);
        pager = (ViewPager) this.findViewById(R.id.pager);
        lyDots = (LinearLayout) this.findViewById(R.id.ly_dots);
        rlAdRoot = (RelativeLayout) this.findViewById(R.id.rl_ad_root);
        recyclerView = this.findViewById(R.id.recycler_view);
        ivStar = this.findViewById(R.id.iv_star);
        ivChoose = this.findViewById(R.id.iv_choose);
        lyEvaluate = this.findViewById(R.id.ly_evaluate);
        webView = (WebView) this.findViewById(R.id.web_view);
        ivCollect = (ImageView) this.findViewById(R.id.iv_collect);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        // Read last; every request started later in initData depends on this value.
        id = getIntent().getStringExtra("id");
    }

    /**
     * Shared failure handler for the detail and specs requests. It first queues the skeleton hide
     * so the error view is not left under the shimmer, then shows the error state with a retry
     * action.
     */
    public void showError() {
        new MyHandler(this).sendEmptyMessageDelayed(1, 200);
        post(() -> {
            // 点击重试时重新显示骨架屏并重新加载
            showError(listener -> {
                if (skeletonScreen != null) skeletonScreen.show();
                // Retry re-runs only the detail and poster requests; the cart badge request is not
                // repeated, and getSpecs runs again through getData's success.
                getData();
                getPoster();
            });
        });
    }

    @Override
    protected void initData() {

        // One listener handles all of these ids; onClick switches on the clicked view's id.
        setOnClickListener(new int[]{R.id.ly_evaluate, R.id.ly_shop, R.id.iv_back, R.id.iv_share,
                R.id.ly_kefu, R.id.ly_collect, R.id.ly_gwc, R.id.tv_shop_car, R.id.tv_buy, R.id.lin_spe});
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With LOAD_CACHE_ELSE_NETWORK the WebView uses cached resources when any exist, even
        // stale ones, and only goes to the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // JavaScript and DOM storage are turned on so the HTML product description from the server
        // can run its scripts and storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The skeleton covers mStatusLayout with a shimmer layout (800 ms sweep, angle 0) until
        // MyHandler hides it.
        skeletonScreen = Skeleton.bind(mStatusLayout)
                .load(R.layout.activity_view_skeleton)
                .duration(800)
                .color(R.color.shimmer_color)
                .angle(0)
                .show();
        // These three requests run in parallel; their callbacks can arrive in any order, which is
        // why only getSpecs is chained off getData.
        getData();
        getPoster();
        getShopCarData();
    }

    /**
     * Recreated on each setPhoto call and replaced on the RecyclerView each time.
     */
    CommodityPhotoAdapter commodityPhotoAdapter;

    private void setPhoto(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String[] australia = s.split(",");
        commodityPhotoAdapter = new CommodityPhotoAdapter(R.layout.item_commodity_photo);
        // 列表不自行滚动
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvCommodityPhoto.setLayoutManager(mLayoutManager);
        mRvCommodityPhoto.setAdapter(commodityPhotoAdapter);
        commodityPhotoAdapter.setNewData(Arrays.asList(australia));

        // Tapping a row opens the photo viewer on that single picture, at index 0 of a one-item
        // list.
        commodityPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                // Any value containing "http" anywhere is used as is; other values are treated as
                // relative paths and prefixed with the file host.
                if (commodityPhotoAdapter.getData().get(position).contains("http")) {
                    list.add(commodityPhotoAdapter.getData().get(position));
                } else {
                    list.add(AppConfig.fileHost("https://img.example/") + commodityPhotoAdapter.getData().get(position));
                }
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                intent.putExtra("piclist", list);
                intent.putExtra("current", 0);
                startActivity(intent);
            }
        });
    }


    /**
     * Loads the product detail, fills every header view from it, then chains into getSpecs; on
     * failure it calls showError.
     */
    public void getData() {
        EasyHttp.post(this)
                .api(new GoodsSpuDetailApi().setId(id))
                .request(new HttpCallback<HttpData<GoodsSpuDetailApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsSpuDetailApi.Bean> bean) {
                        // Inside this callback the parameter named bean hides the field, which is
                        // why the field is reached through the qualified this throughout.
                        IntegralCommodityDetailActivity.this.bean = bean.getData();
                        // "JD" products show the first SKU's picture list in the RecyclerView; all
                        // others render the HTML content in the WebView. Only the chosen view is
                        // made visible.
                        if (IntegralCommodityDetailActivity.this.bean.getGoodsSourceType().equals("JD")) {
                            mRvCommodityPhoto.setVisibility(View.VISIBLE);
                            if (IntegralCommodityDetailActivity.this.bean.getGoodsSkuVOS().size() > 0) {
                                setPhoto(IntegralCommodityDetailActivity.this.bean.getGoodsSkuVOS().get(0).getIntroduceWechat());
                            }
                        } else {
                            webView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(IntegralCommodityDetailActivity.this.bean.getContent())) {
                                // A null base URL makes the content load against about:blank, so
                                // relative links inside it have no host to resolve against.
                                webView.loadDataWithBaseURL(null, IntegralCommodityDetailActivity.this.bean.getContent(), "text/html", "utf-8", null);
                            }

                        }
                        tvAddress.setText(IntegralCommodityDetailActivity.this.bean.getAddRess());
                        tvShopName.setText(IntegralCommodityDetailActivity.this.bean.getShopName());
                        GlideUtils.loadRoundImage(getContext(), IntegralCommodityDetailActivity.this.bean.getShopLog(), ivShopLogo);
                        tvName.setText(IntegralCommodityDetailActivity.this.bean.getGoodsName());
                        if (!TextUtils.isEmpty(IntegralCommodityDetailActivity.this.bean.getSalesPrice())) {
                            String price = IntegralCommodityDetailActivity.this.bean.getSalesPrice();
                            // Splits the price for two-size display: "12.5" gives "12" and ".5"
                            // (no padding), and "30" gives "30" and ".00".
                            if (price.contains(".")) {
                                tvPriceLeft.setText(price.split("\\.")[0]);
                                tvPriceRight.setText("." + price.split("\\.")[1]);
                            } else {
                                tvPriceLeft.setText(price);
                                tvPriceRight.setText(".00");
                            }
                            // Here bean is the HttpData parameter, so getData() reads the same
                            // detail object. The market price only shows when a sales price
                            // exists.
                            tvLinePrice.setText("¥"+HtUtils.doubleNum(bean.getData().getMarketPrice()));
                            // The strike-through flag is ORed in, so the paint's existing flags
                            // are kept.
                            tvLinePrice.getPaint().setFlags(tvLinePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        tvSellNum.setText("已兑"+IntegralCommodityDetailActivity.this.bean.getExchangeNum()+"件");
                        // The selected state set here is the one setCollect later flips, so the
                        // two must stay in step.
                        if (IntegralCommodityDetailActivity.this.bean.getIsCollection().equals("1")) {
                            ivCollect.setImageResource(R.drawable.ic_collect_sel);
                            ivCollect.setSelected(true);
                        } else {
                            ivCollect.setImageResource(R.drawable.ic_shop_collect);
                            ivCollect.setSelected(false);
                        }
                        // Each comma-separated picture becomes a banner item with only imgUrl set
                        // here; initAds opens such items in the photo viewer when their type is
                        // empty.
                        if (!TextUtils.isEmpty(IntegralCommodityDetailActivity.this.bean.getGoodsPicture())) {
                            String[] ss = IntegralCommodityDetailActivity.this.bean.getGoodsPicture().split(",");
                            List<AdsBean.DataBean> dataBeans = new ArrayList<>();
                            AdsBean adsBean = new AdsBean();
                            for (int i = 0; i < ss.length; i++) {
                                AdsBean.DataBean dataBean = new AdsBean.DataBean();
                                dataBean.setImgUrl(ss[i]);
                                dataBeans.add(dataBean);
                            }
                            adsBean.setData(dataBeans);
                            initAds(getContext(), adsBean, pager, lyDots);
                        }
                        tvEvaluateNum.setText(IntegralCommodityDetailActivity.this.bean.getEvaluateNum());
                        // The skeleton hides 200 ms after the detail arrives, even though getSpecs
                        // may still be loading.
                        new MyHandler(IntegralCommodityDetailActivity.this).sendEmptyMessageDelayed(1, 200);

                        // Chained here because getSpecs reads this.bean.getIsDistribution() and
                        // needs the detail in place.
                        getSpecs();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Both chat targets first fetch the share URL through getConfig. The poster option
                // uses posterImg as it stands, which is empty if getPoster has not succeeded.
                new ShareDialog(getContext(), R.style.style_dialog, "1", new ShareDialog.ShareInterface() {
                    @Override
                    public void wx() {
                        getConfig("wx");
                    }

                    @Override
                    public void pyq() {
                        getConfig("pyq");

                    }

                    @Override
                    public void hb() {
                        new PosterDialog(getContext(), R.style.style_dialog, posterImg).show();
                    }
                }).show();
                break;
            case R.id.lin_spe:
                // The spec row opens the popup in add mode with checkType1, while the cart button
                // uses checkType2. The buy button passes buyType with checkType2.
                addPop(AddShopPopup.addType, AddShopPopup.checkType1);
                break;
            case R.id.ly_evaluate:
                Intent intent = new Intent(getContext(), ShopEvaluateActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ly_kefu:
                if (bean == null) {
                    break;
                }
                // ACTION_DIAL only pre-fills the dialer with the shop's contact phone; the user
                // still places the call.
                Uri uri = Uri.parse("tel:" + bean.getContactPhone());
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                break;
            case R.id.ly_collect:
                setCollect();
                break;
            case R.id.ly_gwc:
                startActivity(new Intent(getContext(), ShopCarActivity.class));
                break;
            case R.id.tv_shop_car:
                addPop(AddShopPopup.addType, AddShopPopup.checkType2);
                break;
            case R.id.tv_buy:
                addPop(AddShopPopup.buyType, AddShopPopup.checkType2);
                break;
            case R.id.ly_shop:
                if (bean == null) {
                    break;
                }
                StoreHomeActivity.start(getContext(), bean.getShopId());
                break;

        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Opens the spec popup once specs are loaded. The boolean argument is true when there is no
     * spec data or the first group is not named "默认", i.e. when real choices exist.
     */
    public void addPop(String type, String checkType) {
        if (specsBean == null) {
            return;
        }
        addShopPopup = new IntegralAddShopPopup(this, listBean, bean, type, specsBean.getData() == null || !specsBean.getData().get(0).getName().equals("默认"), checkType, commodityNum);
        addShopPopup.setOnClick(new IntegralAddShopPopup.OnClick() {
            @Override
            public void Onclick(String num, String id, String type, String orderType) {
                // For add mode the popup's id is the chosen SKU. Otherwise buyOrder gets "1" as
                // its type, the popup's type as orderType and the popup's orderType as
                // deliveryWay.
                if (type.equals(AddShopPopup.addType)) {
                    addOrder(id, num);
                } else {
                    buyOrder("1", id, num, type, orderType);
                }
            }

            @Override
            public void OnclickRef(List<SpecsBean.DataBean> dataBeans, String goodsNum) {
                listBean = dataBeans;
                commodityNum = goodsNum;
                String laName = "";
                for (int i = 0; i < listBean.size(); i++) {
                    for (int j = 0; j < listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                        if (listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {
                            laName = laName + listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",";
                        }
                    }
                }
                tvChoose.setText(laName + commodityNum + "件");
            }
        });
        addShopPopup.showPopupWindow();
    }

    /**
     * Fetches the raw spec JSON and parses it with Gson. It builds listBean with the real groups
     * (skipped when the first is named "默认") plus a delivery group, preselects each group's first
     * attribute, writes the summary and clears the status layout.
     */
    public void getSpecs() {
        EasyHttp.post(this)
                .api(new GoodsBasicsSpecsApi().setGoodsId(id))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String bean) {
                        specsBean = new Gson().fromJson(bean, SpecsBean.class);
                        if (specsBean.getData() != null && !specsBean.getData().get(0).getName().equals("默认")) {
                            listBean.addAll(specsBean.getData());
                        }
                        List<SpecsBean.DataBean.GoodsCategoryAttrBean> zs = new ArrayList<>();
                        // Both branches add the same single "商城配送" option, so the delivery group
                        // always has exactly one choice.
                        if (IntegralCommodityDetailActivity.this.bean.getIsDistribution().equals("1")) {
                            zs.add(new SpecsBean.DataBean.GoodsCategoryAttrBean("商城配送"));
                        } else {
                            zs.add(new SpecsBean.DataBean.GoodsCategoryAttrBean("商城配送"));
                        }
                        listBean.add(new SpecsBean.DataBean("配送方式", zs));
                        // Every group must hold at least one attribute, since index 0 is read
                        // without a check.
                        for (int i = 0; i < listBean.size(); i++) {
                            listBean.get(i).getGoodsCategoryAttr().get(0).setLabelChoose(true);
                        }
                        String laName = "";
                        for (int i = 0; i < listBean.size(); i++) {
                            for (int j = 0; j < listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                                if (listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {
                                    laName = laName + listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",";
                                }
                            }
                        }
                        tvChoose.setText(laName + commodityNum + "件");
                        showComplete();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });

    }

    /**
     * Fetches the poster image for the share dialog; a failure is ignored and posterImg keeps its
     * previous value.
     */
    public void getPoster() {
        EasyHttp.post(this)
                .api(new GoodsSpuShareApi().setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> bean) {
                        posterImg = bean.getData();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    public void addOrder(String id, String num) {
        // The parameter id is the SKU, so the product id comes from the field. bean is set here
        // because addPop needs specsBean, which only loads after the detail.
        EasyHttp.post(this)
                .api(new ShoppingCartAddApi().setSpuId(IntegralCommodityDetailActivity.this.id).setSkuId(id).setShopId(bean.getShopId()).setBuyNum(num + ""))
                .request(new HttpCallback<HttpData<ShoppingCartAddApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartAddApi.Bean> bean) {
                        toast("添加购物车成功");
                        addShopPopup.dismiss();
                    }
                });
    }

    public void buyOrder(String type, String id, String num, String orderType, String deliveryWay) {
        EasyHttp.post(this)
                .api(new GoodsOrderBuyOrderApi().setType(type).setSpuId(IntegralCommodityDetailActivity.this.id).setSkuId(id).setCount(num + ""))
                .request(new HttpCallback<HttpData<GoodsOrderBuyOrderApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsOrderBuyOrderApi.Bean> bean1) {
                        // The order page opens, and the popup closes, only when intercept finds
                        // every item on sale; otherwise the popup stays open with the toast shown.
                        if (intercept(bean1.getData().getShop())) {
                            Intent intent = new Intent(getContext(), OrderActivity.class);
                            intent.putExtra("data", bean1.getData());
                            intent.putExtra("orderType", deliveryWay);
                            intent.putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType2);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            addShopPopup.dismiss();
                        }

                    }
                });
    }

    /**
     * Returns false and toasts the item's detail when any cart item has isSale "2"; an empty list
     * returns true.
     */
    public boolean intercept(List<GoodsOrderBuyOrderApi.Bean.ShopBean> list) {
        boolean shs = true;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getShoppingCarts().size(); j++) {
                if (list.get(i).getShoppingCarts().get(j).getIsSale().equals("2")) {
                    toast(list.get(i).getShoppingCarts().get(j).getDetail());
                    shs = false;
                    // This break leaves only the inner loop, so each shop shows at most one toast,
                    // but later shops are still checked. Two shops with such an item give two
                    // toasts.
                    break;
                }
            }
        }
        return shs;
    }

    /**
     * Builds absolute image URLs (values containing "http" are kept, others get the file host) and
     * hands them to the banner helper with the dots container.
     */
    public void initAds(Context mContext, final AdsBean bean, ViewPager viewpager, LinearLayout lyDots) {
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < bean.getData().size(); i++) {
            if (bean.getData().get(i).getImgUrl().contains("http")) {
                imgUrls.add(bean.getData().get(i).getImgUrl());
            } else {
                imgUrls.add(AppConfig.fileHost("https://img.example/") + bean.getData().get(i).getImgUrl());
            }
        }
        BannerViewPagerUtil bannerViewPagerUtil = new BannerViewPagerUtil(
                mContext,
                viewpager,
                lyDots,
                10,
                4,
                imgUrls
        );
        bannerViewPagerUtil.initVps();
        bannerViewPagerUtil.setOnAdItemClickListener(new BannerViewPagerUtil.OnAdItemClickListener() {
            // Items with a non-empty type open their linked detail through bannerDetail by id;
            // other items open the photo viewer on that one image.
            @Override
            public void onItemClick(View v, int position) {
                if (!TextUtils.isEmpty(bean.getData().get(position).getType())) {
                    bannerDetail(bean.getData().get(position).getId());
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    if (bean.getData().get(position).getImgUrl().contains("http")) {
                        list.add(bean.getData().get(position).getImgUrl());
                    } else {
                        list.add(AppConfig.fileHost("https://img.example/") + bean.getData().get(position).getImgUrl());
                    }
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    intent.putExtra("piclist", list);
                    intent.putExtra("current", 0);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the banner's detail by id and passes the result, with this screen's context, to
     * HtUtils.getData.
     */
    public void bannerDetail(String id) {
        EasyHttp.post(this)
                .api(new BannerDetailApi().setId(id))
                .request(new HttpCallback<HttpData<AdsDetailBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AdsDetailBean> holder) {
                        AdsDetailBean result = holder.getData();
                        HtUtils.getData(getContext(), result);
                    }
                });
    }


    /**
     * Sends a collect request for this product (type "1"). The response body is not read: on
     * success the icon flips from its current selected state, which getData seeded from
     * isCollection.
     */
    public void setCollect() {
        EasyHttp.post(this)
                .api(new CollectionSaveApi().setType("1").setDetailId(id))
                .request(new HttpCallback<HttpData<CollectionSaveApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CollectionSaveApi.Bean> bean) {
                        if (ivCollect.isSelected()) {
                            ivCollect.setSelected(false);
                            ivCollect.setImageResource(R.drawable.ic_shop_collect);
                        } else {
                            ivCollect.setSelected(true);
                            ivCollect.setImageResource(R.drawable.ic_collect_sel);
                        }
                    }
                });
    }

    /**
     * Shows the cart badge with the total count, or hides it when the count is "0"; a failure
     * leaves the badge as the layout defines it.
     */
    private void getShopCarData() {
        EasyHttp.post(this)
                .api(new ShoppingCartListApi())
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> holder) {
                        if (holder.getData().getAllNumber().equals("0")) {
                            tvGwcNum.setVisibility(View.GONE);
                        } else {
                            tvGwcNum.setVisibility(View.VISIBLE);
                            tvGwcNum.setText(holder.getData().getAllNumber());
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * Parses the page-URL list with fastjson and builds the share link from the entry of type "14"
     * plus "?id=" and the product id. If several match, the last one wins; if none match, an empty
     * URL is shared. "wx" targets chat, any other value targets moments.
     */
    final void getConfig(String wx) {
        EasyHttp.post(this)
                .api(new UserHFiveUrlApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String s) {
                        ConfigBean shareBeanResult = JSON.parseObject(s, ConfigBean.class);
                        String url = "";
                        for (ConfigBean.DataBean data : shareBeanResult.getData()) {
                            if (data.getType().equals("14")) {
                                url = data.getUrl() + "?id=" + id;
                            }
                        }
                        if (wx.equals("wx")) {
                            getShare(SHARE_MEDIA.WEIXIN, url);
                        } else {
                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE, url);
                        }
                    }
                });
    }


    /**
     * @param shareMedia 平台
     * @descrption
     */
    private void getShare(SHARE_MEDIA shareMedia, String url) {
        // Nothing is shared until the detail has loaded, since the title and thumbnail come from
        // it.
        if (bean == null) {
            return;
        }
        // The card's thumbnail is the first product picture (host-prefixed if relative), or the
        // launcher icon when there are no pictures; the description is fixed text.
        UMWeb web = new UMWeb(url);
        web.setTitle(bean.getGoodsName());
        if (!TextUtils.isEmpty(bean.getGoodsPicture())) {
            String[] ss = bean.getGoodsPicture().split(",");
            if (ss[0] != null) {
                web.setThumb(new UMImage(getContext(), ss[0].contains("http") ? ss[0] : AppConfig.fileHost("https://img.example/") + ss[0]));
            } else {
                UMImage image = new UMImage(getContext(), R.mipmap.ic_launcher);
                web.setThumb(image);
            }
        } else {
            UMImage image = new UMImage(getContext(), R.mipmap.ic_launcher);
            web.setThumb(image);
        }
        web.setDescription("快来加入尊享车生活");
        //分享信息
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

    }


    /**
     * Static with a weak reference, so a pending delayed message does not keep a finished activity
     * alive. Any message hides the skeleton; msg.what is not checked.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<IntegralCommodityDetailActivity> activityWeakReference;

        /**
         * new Handler() binds to the looper of the calling thread, so this must be created on the
         * main thread, as the callers here do.
         */
        MyHandler(IntegralCommodityDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().skeletonScreen.hide();
            }
        }
    }

    /**
     * Finds the SKU whose attributeJson values equal strings in order, e.g. ["Red","XL"] matches
     * [{"value":"Red"},{"value":"XL"}] but not the reverse. It returns "" when bean is null,
     * nothing matches, or the JSON fails to parse, which ends the search.
     */
    public String bj(List<ShopDetailsBean.GoodsSkuVOSBean> list, List<String> strings) {
        if (bean != null) {
            try {
                for (ShopDetailsBean.GoodsSkuVOSBean goodsSkuVOSBean : list) {
                    List<String> list1 = new ArrayList<>();
                    JSONArray ljsonArray = new JSONArray(goodsSkuVOSBean.getAttributeJson());
                    for (int i = 0; i < ljsonArray.length(); i++) {
                        JSONObject lastObject = ljsonArray.getJSONObject(i);
                        String v = lastObject.getString("value");
                        list1.add(v);
                    }
                    if (strings.equals(list1)) {
                        Log.i("fewfefew", goodsSkuVOSBean.getAttributeJson());
                        return goodsSkuVOSBean.getId();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    List<String> list1 = new ArrayList<>();
}
