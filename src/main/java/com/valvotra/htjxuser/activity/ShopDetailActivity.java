/*
 * Shows one product's detail page for the "id" intent extra and runs add-to-cart, buy-now,
 * favourite, share, call and shop actions from it. initData sets up the WebView and a skeleton
 * placeholder, then starts the detail, poster and cart-count requests, which run independently.
 * Only a successful detail request fills the shared `bean` field and then calls getSpecs, which
 * reads bean and fills specsBean and listBean. addPop will not open the spec popup until specsBean
 * exists, and the popup writes the chosen specs and quantity back and calls addOrder or buyOrder.
 * A delayed MyHandler message hides the skeleton after a detail success or any error.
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
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Description: 商品详情
 */
public class ShopDetailActivity extends AppActivity implements StatusAction {
    RatingBar ivStar;
    RecyclerView mRvCommodityPhoto;
    ImageView ivEvaluateLogo;
    TextView tvEvaluateName;
    ImageView ivStarOne;
    ImageView ivStarTwo;
    ImageView ivStarThree;
    ImageView ivStarFour;
    ImageView ivStarFive;
    TextView tvHtml;
    WebView webView;
    ImageView ivChoose;
    LinearLayout mLinSpe;
    /**
     * Placeholder created in initData and shown again on retry from the error view; only MyHandler
     * hides it.
     */
    SkeletonScreen skeletonScreen;
    /**
     * id is overwritten in initView from the "id" extra and becomes null if that extra is absent;
     * every product request and the share link use it.
     */
    String id = "",url="http://www.baidu.com";
    private StatusLayout mStatusLayout;
    ImageView ivBack;
    ImageView ivCollect;
    ImageView ivShare;
    TextView tvPriceLeft;
    TextView tvPriceRight;
    TextView tvLinePrice;
    TextView tvSellNum;
    TextView tvName;
    TextView tvMail;
    RelativeLayout rel_top;
    ImageView ivShopLogo;
    TextView tvEvaluateNum;
    TextView tvChoose;
    TextView tvSpec;
    TextView tvEvaluate;
    TextView tvShopName;
    TextView tvAddress;
    LinearLayout lyKefu;
    LinearLayout lyCollect;
    BoraxRoundTextView tvGwcNum;
    RelativeLayout lyGwc;
    BoraxRoundTextView tvShopCar;
    BoraxRoundTextView tvBuy;
    RecyclerView recyclerView;
    ViewPager pager;
    LinearLayout lyDots;
    RelativeLayout rlAdRoot;
    /**
     * Null until getData succeeds. The ly_kefu and ly_shop click cases skip their action while it
     * is null; getSpecs, addOrder and getShare read it directly.
     */
    GoodsSpuDetailApi.Bean bean;
    LinearLayout lyEvaluate;
    LinearLayout lyShop;

    /**
     * Stays "" until getPoster succeeds, and the poster dialog receives whatever value it holds at
     * the moment of the tap.
     */
    String posterImg = "";
    /**
     * Holds the most recently opened popup so addOrder and buyOrder can dismiss it after their
     * request succeeds.
     */
    AddShopPopup addShopPopup;
    /**
     * Quantity as text, starting at "1". OnclickRef updates it and each new popup receives it, so
     * the last chosen quantity carries over.
     */
    String commodityNum = "1";

    /**
     * Null until getSpecs succeeds; addPop returns without doing anything while it is null.
     */
    SpecsBean specsBean;

    CommodityPhotoAdapter commodityPhotoAdapter;

    /**
     * Spec groups shown in the popup, with a delivery group appended last; the popup's callback
     * replaces this list with its own edited copy.
     */
    List<SpecsBean.DataBean> listBean = new ArrayList<>();

    /**
     * Static class holding only a weak reference, so a pending delayed message does not keep a
     * finished activity alive. Any message hides the skeleton.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<ShopDetailActivity> activityWeakReference;

        MyHandler(ShopDetailActivity shopDetailActivity) {
            activityWeakReference = new WeakReference<>(shopDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already have been collected when the 200 ms delay ends; in that
            // case the message does nothing.
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().skeletonScreen.hide();
            }
        }
    }


    /**
     * Schedules the skeleton hide 200 ms later and posts the StatusAction error view. Its retry
     * listener shows the skeleton again and repeats getData and getPoster; the cart count is not
     * requested again.
     */
    public void showError() {
        MyHandler myHandler = new MyHandler(ShopDetailActivity.this);
        myHandler.sendEmptyMessageDelayed(1, 200);
        post(() -> showError(listener -> {
            if (skeletonScreen != null)
                skeletonScreen.show();
            getData();
            getPoster();
        }));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shopdetail;
    }

    @Override
    public void initView() {
        // ly_shop and lin_spe are not bound here; they are reached only by id through
        // setOnClickListener in initData.
        rel_top = findViewById(R.id.rel_top);
        mRvCommodityPhoto = findViewById(R.id.rv_commodity_photo);
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        tvPriceLeft = findViewById(R.id.tv_price_left);
        tvPriceRight = findViewById(R.id.tv_price_right);
        tvLinePrice = findViewById(R.id.tv_line_price);
        tvSellNum = findViewById(R.id.tv_sell_num);
        tvName = findViewById(R.id.tv_name);
        tvChoose = findViewById(R.id.tv_choose);
        tvMail = findViewById(R.id.tv_mail);
        ivShopLogo = findViewById(R.id.iv_shop_logo);
        tvEvaluateNum = findViewById(R.id.tv_evaluate_num);
        ivEvaluateLogo = findViewById(R.id.iv_evaluate_logo);
        tvEvaluateName = findViewById(R.id.tv_evaluate_name);
        ivStarOne = findViewById(R.id.iv_star_one);
        ivStarTwo = findViewById(R.id.iv_star_two);
        ivStarThree = findViewById(R.id.iv_star_three);
        ivStarFour = findViewById(R.id.iv_star_four);
        ivStarFive = findViewById(R.id.iv_star_five);
        tvSpec = findViewById(R.id.tv_spec);
        tvEvaluate = findViewById(R.id.tv_evaluate);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvHtml = findViewById(R.id.tv_html);
        tvAddress = findViewById(R.id.tv_address);
        lyKefu = findViewById(R.id.ly_kefu);
        lyCollect = findViewById(R.id.ly_collect);
        tvGwcNum = findViewById(R.id.tv_gwc_num);
        lyGwc = findViewById(R.id.ly_gwc);
        tvShopCar = findViewById(R.id.tv_shop_car);
        tvBuy = findViewById(R.id.tv_buy);
        pager = findViewById(R.id.pager);
        lyDots = findViewById(R.id.ly_dots);
        rlAdRoot = findViewById(R.id.rl_ad_root);
        recyclerView = findViewById(R.id.recycler_view);
        ivStar = findViewById(R.id.iv_star);
        ivChoose = findViewById(R.id.iv_choose);
        lyEvaluate = findViewById(R.id.ly_evaluate);
        webView = findViewById(R.id.web_view);
        ivCollect = findViewById(R.id.iv_collect);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        // Read after the views are bound. Every request made later in initData depends on this
        // value.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        // Every id listed here is routed to onClick, including ly_shop and lin_spe, which have no
        // bound fields.
        setOnClickListener(R.id.ly_evaluate, R.id.ly_shop, R.id.iv_back, R.id.iv_share, R.id.ly_kefu, R.id.ly_collect, R.id.ly_gwc, R.id.tv_shop_car, R.id.tv_buy, R.id.lin_spe);

        // The WebView renders the HTML description for goods that are not of source type "JD", so
        // JavaScript and DOM storage are enabled for that content.
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A cached copy is used whenever one exists, even if it is stale, and the network is used
        // only when no cached copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }



        // The shimmer layout covers the status layout until MyHandler hides it; 800 is the length
        // of the shimmer animation in milliseconds.
        skeletonScreen = Skeleton.bind(mStatusLayout)
                .load(R.layout.activity_view_skeleton)
                .duration(800)
                .color(R.color.shimmer_color)
                .angle(0)
                .show();
        // The detail, poster and cart requests are not ordered among themselves; only the detail
        // success goes on to call getSpecs.
        getData();
        getPoster();
        getShopCarData();
    }

    private void setPhoto(String Json) {
        if (TextUtils.isEmpty(Json)) {
            return;
        }
        String[] str = Json.split(",");
        commodityPhotoAdapter = new CommodityPhotoAdapter(R.layout.item_commodity_photo);
        // The list itself reports that it cannot scroll vertically, so it does not scroll inside
        // the page on its own.
        mRvCommodityPhoto.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvCommodityPhoto.setAdapter(commodityPhotoAdapter);
        commodityPhotoAdapter.setNewData(Arrays.asList(str));

        commodityPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> clist = new ArrayList<>();
                // An entry containing "http" is used as it is; any other entry is prefixed with
                // the AppConfig.fileHost result. Only the tapped image is sent, so the viewer
                // opens at index 0 of a one-item list.
                if (commodityPhotoAdapter.getData().get(position).contains("http")) {
                    clist.add(commodityPhotoAdapter.getData().get(position));
                } else {
                    clist.add(AppConfig.fileHost("https://images.example/") + commodityPhotoAdapter.getData().get(position));

                }
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                intent.putExtra("piclist", (Serializable) clist);
                intent.putExtra("current", 0);
                startActivity(intent);
            }
        });


    }

    /**
     * Requests the product detail for id. On success it stores bean, fills every section,
     * schedules the skeleton hide and then calls getSpecs; on failure it shows the retry error
     * view.
     */
    public void getData() {
        EasyHttp.post(this)
                .api(new GoodsSpuDetailApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<GoodsSpuDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<GoodsSpuDetailApi.Bean> result) {
                        bean = result.getData();
                        // "JD" goods show the photo list built from the first SKU's
                        // introduceWechat text. All other goods render the content HTML in the
                        // WebView.
                        if (bean.getGoodsSourceType().equals("JD")) {
                            mRvCommodityPhoto.setVisibility(View.VISIBLE);
                            if (bean.getGoodsSkuVOS().size() > 0) {
                                setPhoto(bean.getGoodsSkuVOS().get(0).getIntroduceWechat());
                            }
                        } else {
                            webView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getContent())) {
                                webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
                            }
                        }
                        tvAddress.setText(bean.getAddRess());
                        tvShopName.setText(bean.getShopName());
                        GlideUtils.loadRoundImage(getContext(), bean.getShopLog(), ivShopLogo);
                        tvName.setText(bean.getGoodsName());

                        // Splits the sale price at the dot. For example, "59.9" gives "59" and
                        // ".9" as received, and "59" gives "59" and ".00". The struck-through
                        // market price is set only inside this branch.
                        if (!TextUtils.isEmpty(bean.getSalesPrice())) {
                            String price = bean.getSalesPrice();
                            if (price.contains(".")) {
                                String[] item = price.split("\\.");
                                tvPriceLeft.setText(item[0]);
                                tvPriceRight.setText("." + item[1]);
                            } else {
                                tvPriceLeft.setText(price);
                                tvPriceRight.setText(".00");
                            }

                            tvLinePrice.setText("¥" + HtUtils.doubleNum(bean.getMarketPrice()));


                            // OR-ing in the strike-through flag keeps the paint's existing flags
                            // instead of replacing them.
                            tvLinePrice.getPaint().setFlags(tvLinePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        tvSellNum.setText("已售" + bean.getSellNum() + "件");

                        // "1" means the product is already a favourite. The selected state set
                        // here is what setCollect flips later.
                        if (bean.getIsCollection().equals("1")) {
                            ivCollect.setImageResource(R.drawable.ic_collect_sel);
                            ivCollect.setSelected(true);
                        } else {
                            ivCollect.setImageResource(R.drawable.ic_shop_collect);
                            ivCollect.setSelected(false);
                        }

                        // Wraps each picture path in an AdsBean item that has only imgUrl set. Its
                        // type is therefore empty, so tapping a banner image opens the photo
                        // viewer instead of bannerDetail.
                        if (!TextUtils.isEmpty(bean.getGoodsPicture())) {
                            String[] pictures = bean.getGoodsPicture().split(",");
                            List<AdsBean.DataBean> list = new ArrayList<>();
                            AdsBean adsBean = new AdsBean();
                            for (int t = 0; t < pictures.length; t++) {
                                AdsBean.DataBean dataBean = new AdsBean.DataBean();
                                dataBean.setImgUrl(pictures[t]);
                                list.add(dataBean);
                            }

                            adsBean.setData(list);
                            initAds(getContext(), adsBean, pager, lyDots);
                        }
                        tvEvaluateNum.setText(bean.getEvaluateNum());

                        // The skeleton is hidden 200 ms after the views are filled, not
                        // immediately.
                        MyHandler myHandler = new MyHandler(ShopDetailActivity.this);
                        myHandler.sendEmptyMessageDelayed(1, 200);
                        // Called only after bean has been assigned, because getSpecs reads
                        // bean.getIsDistribution.
                        getSpecs();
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

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction shows its error and complete states in this layout.
        return mStatusLayout;
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        // tv_shop_car and lin_spe open the popup in add-to-cart mode and tv_buy opens it in buy
        // mode; lin_spe passes checkType1 and the other two pass checkType2. All three do nothing
        // until the specs have loaded.
        switch (view.getId()) {
            case R.id.tv_shop_car:
                addPop(AddShopPopup.addType, AddShopPopup.checkType2);
                break;
            case R.id.tv_buy:
                addPop(AddShopPopup.buyType, AddShopPopup.checkType2);
                break;
            case R.id.ly_evaluate:
                Intent intent = new Intent(getContext(), ShopEvaluateActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.lin_spe:
                addPop(AddShopPopup.addType, AddShopPopup.checkType1);
                break;
            case R.id.iv_share:
                // The wx and pyq choices first fetch the share URL through getConfig and then
                // share. The hb choice shows posterImg, which is still "" if getPoster has not
                // succeeded.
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_gwc:
                startActivity(new Intent(getContext(), ShopCarActivity.class));
                break;
            case R.id.ly_kefu:
                if (bean == null) break;
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to place the call.
                String SerPhone = "tel:" + bean.getContactPhone();
                Uri uri = Uri.parse(SerPhone);
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                break;
            case R.id.ly_shop:
                if (bean == null) break;
                StoreHomeActivity.start(getContext(), bean.getShopId());
                break;
            case R.id.ly_collect:
                // Sends a toggle request; the icon changes only after the server responds.
                setCollect();
                break;
        }
    }


    /**
     * Loads spec groups, adds a delivery group and preselects the first option of each group.
     * Example: groups [颜色: 红, 蓝] with isDistribution "1" give listBean [颜色, 配送方式] and the label
     * "红,商城配送,1件". Success calls showComplete and failure shows the error view.
     */
    public void getSpecs() {
        EasyHttp.post(this)
                .api(new GoodsBasicsSpecsApi()
                        .setGoodsId(id))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(String json) {
                        specsBean = new Gson().fromJson(json, SpecsBean.class);
                        // When the first group is named "默认", none of the spec groups are added,
                        // so the popup shows only the delivery group.
                        if (specsBean.getData() != null && !specsBean.getData().get(0).getName().equals("默认")) {
                            listBean.addAll(specsBean.getData());
                        }
                        List<SpecsBean.DataBean.GoodsCategoryAttrBean> list = new ArrayList<>();
                        // Distribution flag "1" offers 商城配送 and 自提; any other value offers only
                        // 商城配送.
                        if (bean.getIsDistribution().equals("1")) {
                            list.add(new SpecsBean.DataBean.GoodsCategoryAttrBean("商城配送"));
                            list.add(new SpecsBean.DataBean.GoodsCategoryAttrBean("自提"));
                        } else {
                            list.add(new SpecsBean.DataBean.GoodsCategoryAttrBean("商城配送"));
                        }

                        listBean.add(new SpecsBean.DataBean("配送方式", list));
                        // Each group must have at least one attribute, because element 0 of every
                        // group is marked as chosen.
                        for (int i = 0; i < listBean.size(); i++) {
                            listBean.get(i).getGoodsCategoryAttr().get(0).setLabelChoose(true);
                        }
                        // Joins every chosen attribute name with a trailing comma and then appends
                        // the quantity and "件". OnclickRef builds the same label.
                        String name = "";
                        for (int i = 0; i < listBean.size(); i++) {
                            for (int j = 0; j < listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                                if (listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {
                                    name = name + listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",";
                                }
                            }
                        }
                        tvChoose.setText(name + commodityNum + "件");
                        showComplete();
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
     * Loads the poster image string for the share dialog. Failures are ignored and leave posterImg
     * at "".
     */
    public void getPoster() {
        EasyHttp.post(this)
                .api(new GoodsSpuShareApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        posterImg = result.getData();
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
     * Opens a new spec popup each time and replaces addShopPopup. The boolean argument is true
     * when real spec groups exist, meaning data is null or its first group is not "默认". The
     * popup's choice goes to addOrder in add mode and to buyOrder otherwise.
     */
    public void addPop(String orderType, final String checkType) {
        if (specsBean == null) {
            return;
        }
        addShopPopup = new AddShopPopup(this,
                listBean
                , bean
                , orderType, specsBean.getData() == null || !specsBean.getData().get(0).getName().equals("默认")
                , checkType, commodityNum);
        addShopPopup.setOnClick(new AddShopPopup.OnClick() {
            @Override
            public void Onclick(String nums, String skuId, String orderType, String deliveryWay) {
                if (orderType.equals(AddShopPopup.addType)) {
                    addOrder(skuId, nums);
                } else {
                    buyOrder("1", skuId, nums, orderType, deliveryWay);
                }
            }

            @Override
            public void OnclickRef(List<SpecsBean.DataBean> beanList, String num) {
                // Keeping the popup's list and quantity means the next popup opens with the same
                // selection, and tvChoose shows it now.
                listBean = beanList;
                commodityNum = num;
                String name = "";
                for (int i = 0; i < listBean.size(); i++) {
                    for (int j = 0; j < listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                        if (listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {
                            name = name + listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",";
                        }
                    }
                }
                tvChoose.setText(name + commodityNum + "件");
            }
        });

        addShopPopup.showPopupWindow();
    }

    /**
     * bean is set here, because addPop needs specsBean, and specsBean is set only by getSpecs,
     * which runs only after a successful detail load. Dismisses the popup after the cart add
     * succeeds.
     */
    public void addOrder(String skuId, String buyNum) {
        EasyHttp.post(this)
                .api(new ShoppingCartAddApi()
                        .setSpuId(id)
                        .setSkuId(skuId)
                        .setShopId(bean.getShopId())
                        .setBuyNum(buyNum + ""))
                .request(new HttpCallback<HttpData<ShoppingCartAddApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShoppingCartAddApi.Bean> result) {

                        toast("添加购物车成功");
                        addShopPopup.dismiss();
                    }


                });
    }

    /**
     * siu is sent as the order type field, while type and deliveryWay are only passed on to
     * OrderActivity. Navigation and dismissal happen only when intercept allows them.
     */
    public void buyOrder(String siu, String skuId, String buyNum, String type, String deliveryWay) {
        EasyHttp.post(this)
                .api(new GoodsOrderBuyOrderApi()
                        .setType(siu)
                        .setSpuId(id)
                        .setSkuId(skuId)
                        .setCount(buyNum + ""))
                .request(new HttpCallback<HttpData<GoodsOrderBuyOrderApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsOrderBuyOrderApi.Bean> result) {
                        if (intercept(result.getData().getShop())) {
                            Intent intent = new Intent(getContext(), OrderActivity.class);

                            intent.putExtra("data", result.getData());
                            intent.putExtra("orderType", deliveryWay);

                            intent.putExtra("type", type);
                            intent.putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType1);

                            startActivity(intent);
                            addShopPopup.dismiss();
                        }
                    }


                });
    }

    /**
     * Returns false when any cart line has isSale "2", and shows that line's detail text. The
     * break leaves only the inner loop, so each shop with such a line shows one toast. For
     * example, shop A with lines "1","2" and shop B with "2" give two toasts and false; an empty
     * list gives true.
     */
    public boolean intercept(List<GoodsOrderBuyOrderApi.Bean.ShopBean> getShop) {
        boolean isIntercept = true;
        for (int i = 0; i < getShop.size(); i++) {
            for (int k = 0; k < getShop.get(i).getShoppingCarts().size(); k++) {
                if (getShop.get(i).getShoppingCarts().get(k).getIsSale().equals("2")) {
                    isIntercept = false;
                    toast(getShop.get(i).getShoppingCarts().get(k).getDetail());
                    break;
                }
            }
        }
        return isIntercept;
    }

    /**
     * Resolves each image path the same way setPhoto does and builds the banner from the resolved
     * URLs. A tap on an item with a non-empty type opens bannerDetail with its id; any other tap
     * opens the photo viewer for that single image.
     */
    public void initAds(Context mContext, AdsBean data, ViewPager vp, LinearLayout dots) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            if (data.getData().get(i).getImgUrl().contains("http")) {
                list.add(data.getData().get(i).getImgUrl());
            } else {
                list.add(AppConfig.fileHost("https://images.example/") + data.getData().get(i).getImgUrl());

            }
        }
        BannerViewPagerUtil bannerViewPagerUtil = new BannerViewPagerUtil(mContext, vp, dots, 10, 4, list);
        bannerViewPagerUtil.initVps();
        bannerViewPagerUtil.setOnAdItemClickListener(new BannerViewPagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (!TextUtils.isEmpty(data.getData().get(position).getType())) {
                    bannerDetail(data.getData().get(position).getId());
                } else {
                    List<String> clist = new ArrayList<>();
                    if (data.getData().get(position).getImgUrl().contains("http")) {
                        clist.add(data.getData().get(position).getImgUrl());
                    } else {
                        clist.add(AppConfig.fileHost("https://images.example/") + data.getData().get(position).getImgUrl());
                    }
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    intent.putExtra("piclist", (Serializable) clist);
                    intent.putExtra("current", 0);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * Fetches the ad detail by id and passes it to HtUtils.getData; the local bean here hides the
     * activity's product field.
     */
    public void bannerDetail(String id) {
        EasyHttp.post(this)
                .api(new BannerDetailApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<AdsDetailBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AdsDetailBean> result) {
                        AdsDetailBean bean = result.getData();
                        HtUtils.getData(getContext(), bean);
                    }
                });
    }

    /**
     * The same request is sent both to add and to remove the favourite. The icon follows the
     * current selected state instead of the response: a selected icon becomes unselected, and an
     * unselected one becomes selected.
     */
    public void setCollect() {
        EasyHttp.post(this)
                .api(new CollectionSaveApi()
                        .setType("1")
                        .setDetailId(id))
                .request(new HttpCallback<HttpData<CollectionSaveApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CollectionSaveApi.Bean> result) {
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
     * "0" hides the cart badge; any other count is shown exactly as the server sent it. Failures
     * are ignored and leave the badge as it is.
     */
    private void getShopCarData() {
        EasyHttp.post(this)
                .api(new ShoppingCartListApi())
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {
                        if (result.getData().getAllNumber().equals("0")) {
                            tvGwcNum.setVisibility(View.GONE);
                        } else {
                            tvGwcNum.setVisibility(View.VISIBLE);
                            tvGwcNum.setText(result.getData().getAllNumber());
                        }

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
     * Finds the H5 URL entry of type "14" and appends "?id=" plus the product id; if several
     * entries match, the last one is used. If none match, "" is shared. Any type other than "wx"
     * shares to WEIXIN_CIRCLE.
     */
    final void getConfig(String type) {
        EasyHttp.post(this)
                .api(new UserHFiveUrlApi())
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String json) {
                        String shareUrl = "";
                        ConfigBean bean1 = JSON.parseObject(json, ConfigBean.class);
                        for (ConfigBean.DataBean dataBean : bean1.getData()) {
                            if (dataBean.getType().equals("14")) {
                                shareUrl = dataBean.getUrl() + "?id=" + id;
                            }
                        }
                        if (type.equals("wx")) {
                            getShare(SHARE_MEDIA.WEIXIN, shareUrl);
                        } else {
                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl);
                        }
                    }
                });

    }

    /**
     * Uses the product name as the title and the first product picture, resolved like the other
     * images, as the thumbnail. The launcher icon is used when there is no picture. bean must
     * already be loaded.
     */
    private void getShare(SHARE_MEDIA media, String url) {
        UMWeb web = new UMWeb(url);
        //标题
        web.setTitle(bean.getGoodsName());
        if (!TextUtils.isEmpty(bean.getGoodsPicture())) {
            String[] pictures = bean.getGoodsPicture().split(",");
            if (pictures[0] != null) {
                web.setThumb(new UMImage(getContext(), pictures[0].contains("http") ? pictures[0] : AppConfig.fileHost("https://images.example/") + pictures[0]));
            } else {
                web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
            }
        } else {
            //缩略图
            web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
        }

        //描述
        web.setDescription("快来加入尊享车生活");
        //分享
        new ShareAction(this)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(shareListener).share();
    }


    /**
     * The callbacks only write log lines; neither success nor failure changes the UI.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            Logger.d("成功");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            Logger.d(throwable.getMessage());
            Logger.d("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Logger.d("取消");
        }
    };


    List<String> list1 = new ArrayList<>();


    /**
     * Finds the SKU whose attributeJson "value" fields equal list in the same order and size. For
     * example, ["红","XL"] matches [{"value":"红"},{"value":"XL"}]. Returns "" when bean is null or
     * nothing matches; malformed JSON in any SKU ends the search and also returns "".
     */
    public String bj(List<ShopDetailsBean.GoodsSkuVOSBean> skuVOSBeans, List<String> list) {
        if (bean != null) {
            try {
                for (ShopDetailsBean.GoodsSkuVOSBean reviewImage : skuVOSBeans) {

                    List<String> list3 = new ArrayList<>();
                    JSONArray jsonArray4 = new JSONArray(reviewImage.getAttributeJson());
                    for (int l = 0; l < jsonArray4.length(); l++) {
                        list3.add(jsonArray4.getJSONObject(l).getString("value"));
                    }

                    if (list.equals(list3)) {
                        Log.i("fewfefew", reviewImage.getAttributeJson());
                        return reviewImage.getId();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "";
        }
    }


}
