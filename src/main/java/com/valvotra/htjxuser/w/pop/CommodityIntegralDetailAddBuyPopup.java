/*
 * Shows a bottom popup where a shopper picks one label in each spec group of a commodity and a
 * quantity, finds the SKU that matches the picks, and shows that SKU's price, name, image and
 * stock state. The constructor inflates the layout and binds views. The spec groups in dataBeans
 * are shared with the list adapter. A label tap calls LabelsOnclick, which changes the chosen
 * flags and, when a listener is set, calls setChangeString. setChangeString resolves the SKU
 * through getSkuId and bj, then redraws through initNotEnabled. The buttons and quantity controls
 * report back through the listener set by setOnClick, so it should be set before the popup is
 * used.
 */
package com.valvotra.htjxuser.w.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.http.EasyLog;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.w.adapter.CommodityPopSpecAdapter;
import com.valvotra.htjxuser.w.api.GoodsBasicsSpecsApi;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the click listener for its own views and as the label callback for the spec adapter.
 */
public class CommodityIntegralDetailAddBuyPopup extends BasePopupWindow implements View.OnClickListener, CommodityPopSpecAdapter.LabelsOnclick {

    ImageView ivChooseImg;
    TextView mtvChooseNum;
    TextView tvChooseName;
    TextView tvChooseLeft;
    TextView tvLineChoose;
    ShapeTextView mTvAtOnceBuy;
    ShapeTextView mTvAddShopCar;

    /**
     * Spec groups, each holding labels with a chosen flag; bindEvent hands this same list to
     * chooseAdapter, and every selection change is made on it.
     */
    List<GoodsBasicsSpecsApi.Bean> dataBeans;
    ShapeTextView mTvNotInventory;
    /**
     * Compared with CommodityDetailAddBuyPopup.addType to pick button layout and text, and passed
     * back unchanged in most Onclick reports.
     */
    String shopType;
    /**
     * Typed as CommodityDetailAddBuyPopup.OnClick and set through setOnClick; label taps refresh
     * the panel only while it is non-null.
     */
    public CommodityDetailAddBuyPopup.OnClick onClick;
    RecyclerView recycler_viewsn;
    ImageView mIvChooseClose;
    ImageView mIvMinus;
    ImageView mIvPlus;
    CommodityPopSpecAdapter chooseAdapter;
    //为false时直接取第一个SKU
    boolean defaultSpe;
    /**
     * Compared with checkType1 in initNotEnabled: "1" lets the add-to-cart button appear under
     * mall delivery, and any other value shows only the buy button.
     */
    String checkType;
    public static String addType = "addType";
    public static String buyType = "buyType";
    public static String checkType1 = "1";
    public static String checkType2 = "2";
    /**
     * Quantity written into the counter on every refresh whose SKU minimum is within
     * LocalConstant.CommodityNum.
     */
    int showBuyNum;
    /**
     * Minimum order, overwritten by the resolved SKU's lowestBuy on each refresh; the minus button
     * refuses to go below it.
     */
    int LowestBuyNum;

    /**
     * Product detail whose goodsSkuVOS list is searched for the SKU that matches the chosen
     * labels.
     */
    GoodsSpuDetailApi.Bean bean;
    /**
     * Starts as #45000000 (alpha 69), but the constructor replaces the alpha with 63 before use.
     */
    private int color = Color.parseColor("#45000000");
    private Context context;

    /**
     * Onclick reports a confirmed add or buy with the quantity, SKU id, type and delivery code,
     * and OnclickRef reports the spec list with a new quantity.
     */
    public interface OnClick {
        void Onclick(String num, String skuid, String shopType, String deliveryWay);

        void OnclickRef(List<GoodsBasicsSpecsApi.Bean> dataBeans, int num);
    }


    /**
     * Only stores its arguments and binds views; the panel is first filled by refCheckType, a
     * label tap or a direct setChangeString call.
     */
    public CommodityIntegralDetailAddBuyPopup(Context context, List<GoodsBasicsSpecsApi.Bean> beans, GoodsSpuDetailApi.Bean bean, String shopType, boolean defaultSpe, String checkType, int showBuyNum, int LowestBuyNum) {
        super(context);
        // Must come before bindEvent, whose findViewById lookups search this content view.
        setContentView(createPopupById(R.layout.pop_commodity_detail_add_buy_layout));

        this.shopType = shopType;
        this.showBuyNum = showBuyNum;
        this.LowestBuyNum = LowestBuyNum;
        this.bean = bean;
        this.dataBeans = beans;
        this.defaultSpe = defaultSpe;
        this.checkType = checkType;
        this.context = context;

        // Keeps the RGB of the parsed colour (0,0,0) and sets the alpha to 63 of 255, giving a
        // light black dim behind the sheet.
        color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color));
        setBackgroundColor(color);
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        setAdjustInputMethod(false);
        setAdjustInputMode(262144);

        bindEvent();
    }

    /**
     * Redraws with isRefAll true, so the buttons' visibility and text are worked out again for the
     * new checkType.
     */
    public void refCheckType(String checkType) {
        this.checkType = checkType;
        setChangeString(true);
    }

    private void bindEvent() {
        recycler_viewsn = findViewById(R.id.recycler_viewsn);

        ivChooseImg = findViewById(R.id.iv_choose_img);
        mtvChooseNum = findViewById(R.id.tv_choose_num);
        tvChooseName = findViewById(R.id.tv_choose_name);
        tvChooseLeft = findViewById(R.id.tv_choose_left);
        tvLineChoose = findViewById(R.id.tv_line_choose);
        mTvAtOnceBuy = findViewById(R.id.tv_at_once_buy);
        mTvAddShopCar = findViewById(R.id.tv_add_shop_car);
        mTvNotInventory = findViewById(R.id.tv_not_inventory);
        mIvChooseClose = findViewById(R.id.iv_choose_close);
        mIvMinus = findViewById(R.id.iv_minus);
        mIvPlus = findViewById(R.id.iv_plus);

        // The counter text is itself clickable and opens the numeric entry popup through num.
        mtvChooseNum.setOnClickListener(this);
        mIvMinus.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvChooseClose.setOnClickListener(this);
        mTvAddShopCar.setOnClickListener(this);
        mTvAtOnceBuy.setOnClickListener(this);

        chooseAdapter = new CommodityPopSpecAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_viewsn.setLayoutManager(layoutManager);
        recycler_viewsn.setAdapter(chooseAdapter);
        chooseAdapter.setLabelsOnclick(this);
        chooseAdapter.setNewData(dataBeans);
    }

    //获取配送方式：2自提，1商城配送（默认）
    public String deliveryWay() {
        String categoryIdStr = "1";
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getName().equals("配送方式")) {
                if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                    for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean bean1 : dataBeans.get(i).getGoodsCategoryAttr()) {
                        if (bean1.isLabelChoose() && bean1.getName().equals("自提")) {
                            categoryIdStr = "2";
                        } else {
                            if (bean1.isLabelChoose() && bean1.getName().equals("商城配送")) {
                                categoryIdStr = "1";
                            }
                        }
                    }
                }
            }
        }
        return categoryIdStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_close:
                dismiss();
                break;
            case R.id.iv_minus:
                // The check for 1 comes first, so a count of 1 is refused even when LowestBuyNum
                // is 0 or 1; with LowestBuyNum 3, a count of 3 is refused and 4 becomes 3.
                if (Integer.parseInt(mtvChooseNum.getText().toString()) == 1) {
                    Toaster.show("该商品1件起购哦！");
                    return;
                } else if (Integer.parseInt(mtvChooseNum.getText().toString()) <= LowestBuyNum) {
                    Toaster.showShort("该商品" + LowestBuyNum + "件起购哦！");
                    return;
                } else {
                    // The count is decremented in the text view first, then re-read from it, so
                    // the listener gets the new value.
                    mtvChooseNum.setText((Integer.parseInt(mtvChooseNum.getText().toString()) - 1) + "");
                    if (onClick != null) {
                        onClick.OnclickRef(dataBeans, Integer.parseInt(mtvChooseNum.getText().toString()));
                    }
                }
                break;
            case R.id.iv_plus:
                // Allows increments only below the cap, so the largest reachable count equals
                // LocalConstant.CommodityNum.
                if (Integer.parseInt(mtvChooseNum.getText().toString()) < LocalConstant.CommodityNum) {
                    mtvChooseNum.setText((Integer.parseInt(mtvChooseNum.getText().toString()) + 1) + "");
                    if (onClick != null) {
                        onClick.OnclickRef(dataBeans, Integer.parseInt(mtvChooseNum.getText().toString()));
                    }
                } else {
                    Toaster.show("最多只能购买" + LocalConstant.CommodityNum + "件哦！");
                }
                break;
            case R.id.tv_add_shop_car:
                // Logs the current spec selections as JSON before resolving the SKU.
                String spedata = new Gson().toJson(dataBeans);
                EasyLog.json(spedata);
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean skuid = getSkuId();
                if (skuid != null)
                    onClick.Onclick(mtvChooseNum.getText().toString(), skuid.getId(), shopType, deliveryWay());
                else
                    Toaster.show("请选择规格");
                break;
            case R.id.tv_at_once_buy:
                EasyLog.json(new Gson().toJson(dataBeans));
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean skuid1 = getSkuId();
                if (skuid1 != null) {
                    // In add mode the button text decides the report: "确定" sends shopType and
                    // "立即兑换" sends buyType, and any other text sends nothing. initNotEnabled sets
                    // these texts.
                    if (shopType.equals(CommodityDetailAddBuyPopup.addType)) {
                        if (mTvAtOnceBuy.getText().toString().equals("确定")) {
                            onClick.Onclick(mtvChooseNum.getText().toString(), skuid1.getId(), shopType, deliveryWay());
                        } else {
                            if (mTvAtOnceBuy.getText().toString().equals("立即兑换"))
                                onClick.Onclick(mtvChooseNum.getText().toString(), skuid1.getId(), buyType, deliveryWay());
                        }
                    } else {
                        onClick.Onclick(mtvChooseNum.getText().toString(), skuid1.getId(), shopType, deliveryWay());
                    }
                } else
                    Toaster.show("请选择规格");
                break;
            case R.id.tv_choose_num:

                num(mtvChooseNum.getText().toString());
                break;
        }
    }

    @SingleClick
    public void num(String text) {
        // Opens a number entry popup seeded with the current count and LowestBuyNum, with
        // LocalConstant.CommodityType2 as its type argument.
        ShopCarNumPopup headPop = new ShopCarNumPopup(context, text, LowestBuyNum, LocalConstant.CommodityType2);
        headPop.setNumOnClick(new ShopCarNumPopup.NumOnClick() {
            @Override
            public void OnNumOnClick(String num) {
                // The counter changes only when a listener is set, but the entry popup is
                // dismissed either way.
                if (onClick != null) {
                    mtvChooseNum.setText(num);
                    onClick.OnclickRef(dataBeans, Integer.parseInt(num));
                }
                headPop.dismiss();
            }
        });

        headPop.showPopupWindow();
    }

    //刷新商品
    public void setChangeString(boolean isRefAll) {

        // The null branch covers both no matching SKU and an unfinished selection. It greys and
        // hides both buttons, shows 0.00 as the price, and falls back to the first SKU's image.
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBeanleft1 = getSkuId();

        if (goodsSkuVOSBeanleft1 == null) {
            mTvAddShopCar.setEnabled(false);
            mTvAtOnceBuy.setEnabled(false);
            mTvAtOnceBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.color_bfbfbf)).setSolidColor(context.getResources().getColor(R.color.color_bfbfbf)).intoBackground();
            mTvAddShopCar.getShapeDrawableBuilder().setSolidColor(context.getResources().getColor(R.color.color_bfbfbf)).intoBackground();
            tvChooseLeft.setText("0.00");
            if (bean.getGoodsSkuVOS() != null && bean.getGoodsSkuVOS().size() > 0) {
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = bean.getGoodsSkuVOS().get(0);
                GlideUtils.loadImageStandard(getContext(), goodsSkuVOSBean.getImg(), ivChooseImg);
            }
            mTvAddShopCar.setVisibility(View.GONE);
            mTvAtOnceBuy.setVisibility(View.GONE);
            mTvNotInventory.setVisibility(View.VISIBLE);
            mTvNotInventory.setText("此商品无库存");
            tvChooseName.setText("商品(无货)");
        } else {
            // Status "1" means on sale and in stock. The buy buttons stay hidden when the minimum
            // order is above LocalConstant.CommodityNum. This check uses this SKU's own minimum;
            // LowestBuyNum is refreshed from it further down.
            if (inventoryAndVend(goodsSkuVOSBeanleft1.getIsSale(), goodsSkuVOSBeanleft1.getInventory()).equals("1")) {
                if (goodsSkuVOSBeanleft1.getLowestBuy() > LocalConstant.CommodityNum) {
                    initNotEnabled(true, false, isRefAll);
                } else {
                    initNotEnabled(true, true, isRefAll);
                }
            } else {
                initNotEnabled(true, false, isRefAll);
            }
            // Status "2" (isSale "2" with inventory "1") shows 当前地区无货, and every other status
            // shows 此商品无库存. The text is set even when the message view is hidden.
            mTvNotInventory.setText(inventoryAndVend(goodsSkuVOSBeanleft1.getIsSale(), goodsSkuVOSBeanleft1.getInventory()).equals("2") ? "当前地区无货" : "此商品无库存");

            // Without a sales price the previous price and market price texts stay on screen.
            if (!TextUtils.isEmpty(goodsSkuVOSBeanleft1.getSalesPrice())) {
                tvChooseLeft.setText(goodsSkuVOSBeanleft1.getSalesPrice());
                tvLineChoose.setText("¥" + goodsSkuVOSBeanleft1.getMarketPrice());
                // ORs the strike-through flag into the existing paint flags, so the other flags
                // are kept.
                tvLineChoose.getPaint().setFlags(tvLineChoose.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            tvChooseName.setText(goodsSkuVOSBeanleft1.getSkuName());
            LowestBuyNum = goodsSkuVOSBeanleft1.getLowestBuy();
            // For example, a SKU minimum above the cap hides the buttons and shows 1; otherwise
            // the counter resets to showBuyNum, dropping any count the user entered.
            if (LowestBuyNum > LocalConstant.CommodityNum) {
                mtvChooseNum.setText("1");
            } else {
                mtvChooseNum.setText(showBuyNum + "");
            }
            if (!TextUtils.isEmpty(goodsSkuVOSBeanleft1.getImg())) {
                GlideUtils.loadImageStandard(getContext(), goodsSkuVOSBeanleft1.getImg(), ivChooseImg);
            }
        }
    }

    /**
     * Despite its name, isNotInventory true lets the buttons show and false hides both and shows
     * the stock message. isRefAll gates the delivery-based scan that sets visibility and text.
     */
    private void initNotEnabled(boolean isEnabled, boolean isNotInventory, boolean isRefAll) {
        // Returns before touching views when the popup has no context.
        if (getContext() == null) {
            return;
        }

        if (isEnabled) {
            int colorStateUnEnabled = ContextCompat.getColor(getContext(), R.color.color_FDA714);
            int colorStateEnabled = ContextCompat.getColor(getContext(), R.color.color_FD8B04);
            // Gives the buy button both stroke and fill in main_money.
            mTvAtOnceBuy.getShapeDrawableBuilder().setStrokeColor(getContext().getResources().getColor(R.color.main_money)).setSolidColor(getContext().getResources().getColor(R.color.main_money)).intoBackground();
        } else {
            mTvAtOnceBuy.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();
        }
        mTvAddShopCar.setEnabled(isEnabled);
        mTvAtOnceBuy.setEnabled(isEnabled);
        mTvNotInventory.setEnabled(isEnabled);

        if (isNotInventory) {
            mTvNotInventory.setVisibility(View.GONE);
            if (isNotInventory && isRefAll) {
                // Scans the labels of the 配送方式 group. Under checkType "1", a chosen 自提 shows only
                // the buy button and a chosen 商城配送 shows both; with no chosen label the visibility
                // stays as before. The break stops at the first chosen delivery label.
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getName().equals("配送方式")) {
                        if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                            for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean bean1 : dataBeans.get(i).getGoodsCategoryAttr()) {
                                if (checkType.equals(checkType1)) {
                                    if (bean1.isLabelChoose() && bean1.getName().equals("自提")) {
                                        mTvAtOnceBuy.setVisibility(View.VISIBLE);
                                        mTvAddShopCar.setVisibility(View.GONE);
                                        break;
                                    } else {
                                        if (bean1.isLabelChoose() && bean1.getName().equals("商城配送")) {
                                            mTvAtOnceBuy.setVisibility(View.VISIBLE);
                                            mTvAddShopCar.setVisibility(View.VISIBLE);
                                            break;
                                        }
                                    }
                                } else {
                                    // Set on each label visited, so any non-"1" checkType shows
                                    // only the buy button once the group has a label.
                                    mTvAtOnceBuy.setVisibility(View.VISIBLE);
                                    mTvAddShopCar.setVisibility(View.GONE);
                                    // In add mode, 自提 reads 立即兑换 and 商城配送 reads 确定; outside add
                                    // mode, both read 立即兑换.
                                    if (shopType.equals(CommodityDetailAddBuyPopup.addType)) {
                                        if (bean1.isLabelChoose() && bean1.getName().equals("自提")) {
                                            mTvAtOnceBuy.setText("立即兑换");
                                            break;
                                        } else {
                                            if (bean1.isLabelChoose() && bean1.getName().equals("商城配送")) {
                                                mTvAtOnceBuy.setText("确定");
                                                break;
                                            }
                                        }
                                    } else {
                                        if (bean1.isLabelChoose() && bean1.getName().equals("自提")) {
                                            mTvAtOnceBuy.setText("立即兑换");
                                            break;
                                        } else {
                                            if (bean1.isLabelChoose() && bean1.getName().equals("商城配送")) {
                                                mTvAtOnceBuy.setText("立即兑换");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            mTvAddShopCar.setVisibility(View.GONE);
            mTvAtOnceBuy.setVisibility(View.GONE);
            mTvNotInventory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the two status strings to "1" for on sale with stock, "2" for isSale "2" with inventory
     * "1", and "3" otherwise; for example, isSale "1" with inventory "0" gives "3".
     */
    private String inventoryAndVend(String isSale, String inventory) {
        if (isSale.equals("1") && inventory.equals("1")) {
            return "1";
        } else if (isSale.equals("2") && inventory.equals("1")) {
            return "2";
        } else {
            return "3";
        }
    }

    @Override
    public void LabelsOnclick(String label, int position, int index) {
        for (int i = 0; i < dataBeans.get(position).getGoodsCategoryAttr().size(); i++) {
            dataBeans.get(position).getGoodsCategoryAttr().get(i).setLabelChoose(false);
        }
        dataBeans.get(position).getGoodsCategoryAttr().get(index).setLabelChoose(true);
        if (onClick != null) {
            onClick.OnclickRef(dataBeans, Integer.parseInt(mtvChooseNum.getText().toString()));
            setChangeString(true);
        }

    }

    public void setOnClick(CommodityDetailAddBuyPopup.OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, 1f, 500);
    }

    //获取已选择的属性数据
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuId() {
        // Has one slot fewer than the groups and is indexed by group position, so the slots line
        // up only when the 配送方式 group comes last.
        String[] attributeJson = new String[dataBeans.size() - 1];
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = null;
        // With defaultSpe false, the first SKU is returned and the chosen labels are ignored.
        if (!defaultSpe) {
            return bean.getGoodsSkuVOS().get(0);
        }
        for (int i = 0; i < dataBeans.size(); i++) {
            if (!dataBeans.get(i).getName().equals("配送方式")) {
                if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                    for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean bean : dataBeans.get(i).getGoodsCategoryAttr()) {
                        if (bean.isLabelChoose()) {
                            // A group with no chosen label leaves its slot null, and a null slot
                            // can never equal a parsed value, so no SKU matches until every group
                            // has a pick.
                            attributeJson[i] = bean.getName();
                        }
                    }
                }
            }
        }

        // For example, picks ["red","L"] match a SKU whose attributeJson values read ["red","L"]
        // in that order; ["L","red"] would not match.
        goodsSkuVOSBean = bj(bean.getGoodsSkuVOS(), attributeJson);
        if (goodsSkuVOSBean != null) {
            goodsSkuVOSBean = bj(bean.getGoodsSkuVOS(), attributeJson);
        }

        return goodsSkuVOSBean;
    }

    /**
     * 根据规格获取对应的商品SKU
     */
    public GoodsSpuDetailApi.Bean.GoodsSkuVOSBean bj(List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> skuVOSBeans, String[] attributeJson) {
        if (bean == null || skuVOSBeans == null) {
            return null;
        }
        try {
            //遍历skuId
            for (int i = 0; i < skuVOSBeans.size(); i++) {
                JSONArray array = new JSONArray(skuVOSBeans.get(i).getAttributeJson());

                String[] desc = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    desc[j] = array.getJSONObject(j).getString("value");

                }

                if (Arrays.equals(attributeJson, desc)) {
                    Log.i("fewfefew", skuVOSBeans.get(i).getAttributeJson());
                    return skuVOSBeans.get(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first SKU whose value at position id equals category; for example, id 0 with
     * "red" finds the first SKU whose first value is red.
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuErrorId(String category, int id) {

        if (bean != null) {
            try {
                //遍历skuId
                for (int i = 0; i < bean.getGoodsSkuVOS().size(); i++) {
                    JSONArray array = new JSONArray(bean.getGoodsSkuVOS().get(i).getAttributeJson());

                    String[] desc = new String[array.length()];
                    for (int j = 0; j < array.length(); j++) {
                        desc[j] = array.getJSONObject(j).getString("value");

                    }

                    if (category.equals(desc[id])) {
                        Log.i("hahahahah", bean.getGoodsSkuVOS().get(i).getAttributeJson());
                        return bean.getGoodsSkuVOS().get(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //找到含该属性值的SKU，并选中其各规格对应的标签
    public void evaluationError(String category, int id) {
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean skuResults = getSkuErrorId(category, id);
        if (skuResults == null) {
            return;
        }


        JSONArray array = null;
        try {
            array = new JSONArray(skuResults.getAttributeJson());
            String[] desc = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                desc[i] = array.getJSONObject(i).getString("value");
            }
            for (int i = 0; i < desc.length; i++) {
                for (int j = 0; j < dataBeans.get(i).getGoodsCategoryAttr().size(); j++) {
                    dataBeans.get(i).getGoodsCategoryAttr().get(j).setLabelChoose(false);
                    if (desc[i].equals(dataBeans.get(i).getGoodsCategoryAttr().get(j).getName())) {
                        dataBeans.get(i).getGoodsCategoryAttr().get(j).setLabelChoose(true);
                        Log.i("hahahahah", desc[i] + "___" + dataBeans.get(i).getGoodsCategoryAttr().get(j).getName());
                    }
                }
            }
            // Pushes the new flags to the adapter without notifying the listener or calling
            // setChangeString.
            chooseAdapter.setNewData(dataBeans);
        } catch (JSONException e) {
            // Unlike bj, a parse failure here is raised as a RuntimeException instead of being
            // swallowed.
            throw new RuntimeException(e);
        }
    }
}
