/*
 * Shows a popup anchored to the bottom of the screen where the user picks attribute values, a
 * delivery option and a quantity, then passes the result to a caller-supplied OnClick listener.
 * The constructor stores the goods bean and the attribute rows, then calls bindEvent, which fills
 * the views and decides which action buttons show, what they say and whether they are enabled.
 * Each label tap in ChooseAdapter reaches LabelsOnclick, which makes that row's choice single and
 * re-runs the SKU lookup through setChangeString. getSkuId turns the chosen labels into an ordered
 * value array, and bj matches it against each SKU's attribute JSON. The buy and cart buttons send
 * that SKU's id, the count and deliveryWay.
 */
package com.valvotra.htjxuser.w.custom;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.http.EasyLog;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.bean.SpecsBean;
import com.valvotra.htjxuser.w.adapter.ChooseAdapter;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;
import com.valvotra.htjxuser.w.utils.SimpleAnimationUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

/**
 * The popup is the click listener for its own buttons and the adapter's label callback, so all
 * user input arrives in onClick and LabelsOnclick.
 */
public class IntegralAddShopPopup extends BasePopupWindow implements View.OnClickListener, ChooseAdapter.LabelsOnclick {
    RecyclerView recycler_viewsn;
    ImageView ivChooseImg;
    TextView mtvChooseNum, tvChooseName, tvChooseLeft, tvChooseRight, tvSellChooseNum, tvLineChoose;
    ShapeTextView mTvBuy;
    ShapeTextView mTvShopCar;
    ImageView mIvChooseClose, mIvMinus, mIvPlus;


    /**
     * Starts as the parsed hex color. The constructor replaces it with the same RGB channels at
     * alpha 63 before using it as the popup background.
     */
    private int color = Color.parseColor("#45000000");
    /**
     * Tag values compared with equals against shopType and sent back through OnClick.Onclick. When
     * an add-type popup's button reads "立即兑换", buyType is sent instead of addType.
     */
    public static String addType = "addType";
    public static String buyType = "buyType";
    /**
     * Compared with equals against addType. Any other value takes the non-add branches in
     * bindEvent, onClick and LabelsOnclick.
     */
    String shopType;

    /**
     * Compared against checkType. checkType1 shows both the buy and cart buttons. Any other value
     * shows only the buy button and changes its label instead.
     */
    public static String checkType1 = "1";
    public static String checkType2 = "2";
    /**
     * Starting quantity text. The minus and plus handlers read it back with Integer.parseInt, so
     * it must be a decimal integer string.
     */
    String commodityNum;

    private Context context;
    GoodsSpuDetailApi.Bean bean;
    /**
     * Attribute rows shown in the list. The row named "配送方式" holds the delivery options. Label
     * choices are changed in place in this list, so the same list is passed back to the listener.
     */
    List<SpecsBean.DataBean> dataBeans;
    ChooseAdapter chooseAdapter;
    /**
     * When false, getSkuId skips label matching and always returns the first SKU.
     */
    boolean defaultSpe;
    String checkType;


    /**
     * Every field is assigned before bindEvent runs, because bindEvent reads dataBeans, bean,
     * checkType, shopType, commodityNum and context.
     */
    public IntegralAddShopPopup(Context context, List<SpecsBean.DataBean> dataBeans, GoodsSpuDetailApi.Bean bean, String shopType, boolean defaultSpe, String checkType, String commodityNum) {
        super(context);
        setContentView(createPopupById(R.layout.pop_add_shop_layout));
        this.shopType = shopType;
        this.commodityNum = commodityNum;
        this.bean = bean;
        this.dataBeans = dataBeans;
        this.defaultSpe = defaultSpe;
        this.checkType = checkType;
        this.context = context;


        setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bindEvent();
    }

    /**
     * Looks up the views and wires the listeners and the adapter. It then fills in the product
     * details and sets button visibility and text from checkType, shopType and the preselected
     * delivery label. Last, it enables or greys out the buttons from the SKU lookup.
     */
    private void bindEvent() {
        recycler_viewsn = findViewById(R.id.recycler_viewsn);
        ivChooseImg = findViewById(R.id.iv_choose_img);
        mtvChooseNum = findViewById(R.id.tv_choose_num);
        tvChooseName = findViewById(R.id.tv_choose_name);
        tvChooseLeft = findViewById(R.id.tv_choose_left);
        tvChooseRight = findViewById(R.id.tv_choose_right);
        tvLineChoose = findViewById(R.id.tv_line_choose);
        tvSellChooseNum = findViewById(R.id.tv_sell_choose_num);
        mTvBuy = findViewById(R.id.tv_buy);
        mTvShopCar = findViewById(R.id.tv_shop_car);
        mIvChooseClose = findViewById(R.id.iv_choose_close);
        mIvMinus = findViewById(R.id.iv_minus);
        mIvPlus = findViewById(R.id.iv_plus);

        mIvMinus.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvChooseClose.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mTvShopCar.setOnClickListener(this);


        chooseAdapter = new ChooseAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler_viewsn.setLayoutManager(manager);
        recycler_viewsn.setAdapter(chooseAdapter);
        chooseAdapter.setLabelsOnclick(this);
        chooseAdapter.setNewData(dataBeans);

        // Only the first SKU's image is shown, and only when that list has entries. Otherwise the
        // image view keeps its layout default.
        if (bean.getGoodsSkuVOS() != null && bean.getGoodsSkuVOS().size() > 0) {
            GlideUtils.loadRoundImage(getContext(), bean.getGoodsSkuVOS().get(0).getImg(), ivChooseImg);
        }
        tvChooseName.setText(bean.getGoodsName());
        tvSellChooseNum.setText("已兑：" + bean.getExchangeNum() + "件");
        // The price is split at the decimal point so each part can be styled on its own. For
        // example, "12.5" shows "12" and ".5", and "12" shows "12" and ".00". With an empty sales
        // price, neither the price nor the struck-through market price is set.
        if (!TextUtils.isEmpty(bean.getSalesPrice())) {
            String s = bean.getSalesPrice();
            if (s.contains(".")) {
                tvChooseLeft.setText(s.split("\\.")[0]);
                tvChooseRight.setText("." + s.split("\\.")[1]);
            } else {
                tvChooseLeft.setText(s);
                tvChooseRight.setText(".00");
            }
            tvLineChoose.setText("¥" + HtUtils.doubleNum(bean.getMarketPrice()));
            // ORing the flag adds a strike-through line and keeps the paint's other flags.
            tvLineChoose.getPaint().setFlags(tvLineChoose.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mtvChooseNum.setText(commodityNum);

        // With checkType1 both buttons show. A preselected "自提" delivery label then hides the cart
        // button.
        if (checkType.equals(checkType1)) {
            mTvBuy.setVisibility(View.VISIBLE);
            mTvShopCar.setVisibility(View.VISIBLE);

            for (int i = 0; i < dataBeans.size(); i++) {
                if (dataBeans.get(i).getName().equals("配送方式")) {
                    if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                        for (SpecsBean.DataBean.GoodsCategoryAttrBean goodsCategoryAttrBean : dataBeans.get(i).getGoodsCategoryAttr()) {
                            if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("自提")) {
                                mTvBuy.setVisibility(View.VISIBLE);
                                mTvShopCar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }


        } else {
            mTvBuy.setVisibility(View.VISIBLE);
            mTvShopCar.setVisibility(View.GONE);

            // Only the buy button shows here. For addType its text follows the preselected
            // delivery option: "立即兑换" for "自提" and "确定" for "商城配送". onClick later reads this text
            // to decide which type to send. If no delivery label is preselected, the layout's text
            // stays.
            if (shopType.equals(addType)) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getName().equals("配送方式")) {
                        if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                            for (SpecsBean.DataBean.GoodsCategoryAttrBean goodsCategoryAttrBean : dataBeans.get(i).getGoodsCategoryAttr()) {
                                if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("自提")) {
                                    mTvBuy.setText("立即兑换");
                                } else if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("商城配送")) {
                                    mTvBuy.setText("确定");
                                }
                            }
                        }
                    }
                }

            } else {
                // For any other shop type, both delivery options give the label "立即兑换".
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getName().equals("配送方式")) {
                        if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                            for (SpecsBean.DataBean.GoodsCategoryAttrBean goodsCategoryAttrBean : dataBeans.get(i).getGoodsCategoryAttr()) {
                                if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("自提")) {
                                    mTvBuy.setText("立即兑换");
                                } else if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("商城配送")) {
                                    mTvBuy.setText("立即兑换");
                                }
                            }
                        }
                    }
                }
            }
        }


        // Uses the same enable and colour rule as setChangeString. If no SKU matches, or the SKU's
        // isSale is not "1", both buttons are disabled and painted text_color_normal.
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = getSkuId();
        if (goodsSkuVOSBean == null) {
            mTvShopCar.setEnabled(false);
            mTvBuy.setEnabled(false);
            mTvShopCar.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                    setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
            mTvBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                    setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色

        } else {
            if (goodsSkuVOSBean.getIsSale().equals("1")) {
                mTvShopCar.setEnabled(true);
                mTvBuy.setEnabled(true);
                mTvShopCar.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.textFFA)).
                        setSolidColor(context.getResources().getColor(R.color.textFFA)).intoBackground(); //按钮边框颜色
                mTvBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text007)).
                        setSolidColor(context.getResources().getColor(R.color.text007)).intoBackground(); //按钮边框颜色
            } else {
                mTvShopCar.setEnabled(false);
                mTvBuy.setEnabled(false);
                mTvShopCar.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                        setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
                mTvBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                        setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
            }
        }
    }

    /**
     * Returns "2" when the chosen delivery label is "自提" and "1" when it is "商城配送". If no row is
     * named "配送方式", or nothing in it is chosen, the default "1" is returned. If several labels are
     * chosen, the last one scanned wins.
     */
    public String deliveryWay() {
        String type = "1";
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getName().equals("配送方式")) {
                if (dataBeans.get(i).getGoodsCategoryAttr() != null) {
                    for (SpecsBean.DataBean.GoodsCategoryAttrBean goodsCategoryAttrBean : dataBeans.get(i).getGoodsCategoryAttr()) {
                        if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("自提")) {
                            type = "2";

                        } else if (goodsCategoryAttrBean.isLabelChoose() && goodsCategoryAttrBean.getName().equals("商城配送")) {
                            type = "1";
                        }
                    }
                }
            }
        }
        return type;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_minus:    //减一件
                // Keeps the quantity between 1 and 99. Minus stops at 1 and plus stops at 99, and
                // each shows a toast instead of changing the count. Every actual change is
                // reported through OnclickRef with the full row list.
                if (Integer.parseInt(mtvChooseNum.getText().toString()) == 1) {
                    Toaster.show("最少购买一件哦！");
                } else {
                    mtvChooseNum.setText((Integer.parseInt(mtvChooseNum.getText().toString()) - 1) + "");
                    if (onClick != null) {
                        onClick.OnclickRef(dataBeans, mtvChooseNum.getText().toString());
                    }
                }
                break;
            case R.id.iv_plus:    //加一件
                if (Integer.parseInt(mtvChooseNum.getText().toString()) < 99) {
                    mtvChooseNum.setText((Integer.parseInt(mtvChooseNum.getText().toString()) + 1) + "");
                    if (onClick != null) {
                        onClick.OnclickRef(dataBeans, mtvChooseNum.getText().toString());
                    }
                } else {
                    Toaster.show("最多只能购买99件哦！");
                }

                break;
            case R.id.iv_choose_close:
                dismiss();
                break;
            // Logs the current rows as JSON and resolves the SKU again from the current labels. If
            // one is found, it reports the count, SKU id, a type tag and deliveryWay to the
            // listener. With no SKU it only shows a toast.
            case R.id.tv_buy:    //购买
                EasyLog.json(new Gson().toJson(dataBeans));
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean2 = getSkuId();
                if (goodsSkuVOSBean2 != null) {
                    // For an add-type popup, the type sent depends on the button text set by
                    // bindEvent or LabelsOnclick. "确定" sends addType and "立即兑换" sends buyType. Any
                    // other text sends nothing.
                    if (shopType.equals(addType)) {
                        if (mTvBuy.getText().toString().equals("确定")) {
                            onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean2.getId(), shopType, deliveryWay());
                        } else if (mTvBuy.getText().toString().equals("立即兑换")) {
                            onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean2.getId(), buyType, deliveryWay());
                        }
                    } else {
                        // For any other shop type, the stored shopType is sent unchanged.
                        onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean2.getId(), shopType, deliveryWay());
                    }

                } else {
                    Toaster.show("请选择规格");
                }
                break;
            case R.id.tv_shop_car: //添加购物车
                EasyLog.json(new Gson().toJson(dataBeans));
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean3 = getSkuId();
                if (goodsSkuVOSBean3 != null) {
                    // The cart button always sends the stored shopType, whatever the buy button's
                    // text is.
                    onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean3.getId(), shopType, deliveryWay());
                } else {
                    Toaster.show("请选择规格");
                }
                break;
        }

    }

    //根据所选规格更新按钮状态和价格
    public void setChangeString() {
        // Runs after each label change. With no matching SKU it greys out both buttons and returns
        // before touching the price, so the last shown price stays. An isSale of "1" enables both
        // buttons with their action colours.
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean2 = getSkuId();
        if (goodsSkuVOSBean2 == null) {
            mTvShopCar.setEnabled(false);
            mTvBuy.setEnabled(false);
            mTvShopCar.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                    setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
            mTvBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                    setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
            return;
        }
        if (goodsSkuVOSBean2.getIsSale().equals("1")) {
            mTvShopCar.setEnabled(true);
            mTvBuy.setEnabled(true);
            mTvShopCar.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.textFFA)).
                    setSolidColor(context.getResources().getColor(R.color.textFFA)).intoBackground(); //按钮边框颜色
            mTvBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text007)).
                    setSolidColor(context.getResources().getColor(R.color.text007)).intoBackground(); //按钮边框颜色
        } else {
            mTvShopCar.setEnabled(false);
            mTvBuy.setEnabled(false);
            mTvShopCar.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                    setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
            mTvBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.text_color_normal)).
                    setSolidColor(context.getResources().getColor(R.color.text_color_normal)).intoBackground(); //按钮边框颜色
        }
        // Uses the same decimal-point split as bindEvent, but with the chosen SKU's own sales and
        // market prices.
        if (!TextUtils.isEmpty(goodsSkuVOSBean2.getSalesPrice())) {
            String s = goodsSkuVOSBean2.getSalesPrice();
            if (s.contains(".")) {
                tvChooseLeft.setText(s.split("\\.")[0]);
                tvChooseRight.setText("." + s.split("\\.")[1]);
            } else {
                tvChooseLeft.setText(s);
                tvChooseRight.setText(".00");
            }
            tvLineChoose.setText("¥" + HtUtils.doubleNum(goodsSkuVOSBean2.getMarketPrice()));
            tvLineChoose.getPaint().setFlags(tvLineChoose.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


    @Override
    public void LabelsOnclick(String label, int poc, int index) {
        // Makes the row single-choice: every label in row poc is cleared, then the tapped index is
        // set. Both poc and index must be valid positions.
        for (int j = 0; j < dataBeans.get(poc).getGoodsCategoryAttr().size(); j++) {
            dataBeans.get(poc).getGoodsCategoryAttr().get(j).setLabelChoose(false);
        }
        dataBeans.get(poc).getGoodsCategoryAttr().get(index).setLabelChoose(true);
        // The listener is told first, then the buttons and prices refresh. setChangeString runs
        // only when a listener is set.
        if (onClick != null) {
            onClick.OnclickRef(dataBeans, mtvChooseNum.getText().toString());
            setChangeString();
        }

        // Applies the bindEvent delivery rules again for the tapped label. With checkType1, "自提"
        // hides the cart button and "商城配送" shows it again. Otherwise the buy button's text
        // changes, and that text decides the type sent on the next buy tap.
        if (dataBeans.get(poc).getName().equals("配送方式")) {
            if (checkType.equals(checkType1)) {
                if (dataBeans.get(poc).getGoodsCategoryAttr().get(index).getName().equals("自提")) {
                    mTvBuy.setVisibility(View.VISIBLE);
                    mTvShopCar.setVisibility(View.GONE);
                } else if (dataBeans.get(poc).getGoodsCategoryAttr().get(index).getName().equals("商城配送")) {
                    mTvBuy.setVisibility(View.VISIBLE);
                    mTvShopCar.setVisibility(View.VISIBLE);
                }

            } else {
                if (shopType.equals(addType)) {
                    if (dataBeans.get(poc).getGoodsCategoryAttr().get(index).getName().equals("自提")) {
                        mTvBuy.setText("立即兑换");
                    } else if (dataBeans.get(poc).getGoodsCategoryAttr().get(index).getName().equals("商城配送")) {
                        mTvBuy.setText("确定");
                    }
                } else {
                    if (dataBeans.get(poc).getGoodsCategoryAttr().get(index).getName().equals("自提")) {
                        mTvBuy.setText("立即兑换");
                    } else if (dataBeans.get(poc).getGoodsCategoryAttr().get(index).getName().equals("商城配送")) {
                        mTvBuy.setText("立即兑换");
                    }
                }

            }

        }

    }


    /**
     * Finds the first SKU whose attribute at position i has value s, then marks its attribute
     * values as chosen row by row. This relies on row g matching attribute position g. A matching
     * value clears the other choices in its row. A JSON parse failure is rethrown unchecked.
     */
    public void evaluationError(String s, int i) {
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = getSkuErrorId(s, i);
        if (goodsSkuVOSBean == null) {
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(goodsSkuVOSBean.getAttributeJson());
            String[] paramsName = new String[jsonArray.length()];
            // Collects the "value" field of each attribute entry in order, giving one value per
            // attribute position.
            for (int g = 0; g < jsonArray.length(); g++) {
                String name = jsonArray.getJSONObject(g).getString("value");
                paramsName[g] = name;
            }
            // Row g is checked against the SKU's value at position g. If no label in the row
            // equals that value, the row is left unchanged. Rows past the last position are never
            // touched.
            for (int g = 0; g < paramsName.length; g++) {
                for (int j = 0; j < dataBeans.get(g).getGoodsCategoryAttr().size(); j++) {
                    if (paramsName[g].equals(dataBeans.get(g).getGoodsCategoryAttr().get(j).getName())) {
                        for (SpecsBean.DataBean.GoodsCategoryAttrBean other : dataBeans.get(g).getGoodsCategoryAttr()) {
                            other.setLabelChoose(false);
                        }
                        dataBeans.get(g).getGoodsCategoryAttr().get(j).setLabelChoose(true);
                        Log.i("hahahahah", paramsName[g] + "___" + dataBeans.get(g).getGoodsCategoryAttr().get(j).getName());
                    }
                }
            }
            // Passing the list again makes the adapter redraw the new choices.
            chooseAdapter.setNewData(dataBeans);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Callback to the host. Onclick carries the final selection when buy or cart is tapped.
     * OnclickRef carries the updated rows and count whenever the count or a label changes.
     */
    public interface OnClick {
        void Onclick(String num, String id, String shopType, String deliveryWay);
        void OnclickRef(List<SpecsBean.DataBean> dataBeans, String num);
    }

    public OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Show and dismiss call the same helper with the first two arguments swapped, so the popup
     * leaves along the path it entered.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0, 1, 500);
    }


    /**
     * Returns the SKU that matches the chosen labels, or null when none matches. The array has one
     * slot fewer than there are rows, and slot m is filled from row m. So this relies on the
     * delivery row being last: a spec row in the last position would index past the end. A row
     * with nothing chosen leaves a null slot, which makes every match fail. For example, rows
     * colour, size and delivery with "red" and "L" chosen give ["red","L"].
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuId() {
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBeanRet = null;
        String[] paramsName = new String[dataBeans.size() - 1];
        if (!defaultSpe) { //所有规格均没有
            goodsSkuVOSBeanRet = bean.getGoodsSkuVOS().get(0);
        } else {
            for (int m = 0; m < dataBeans.size(); m++) {
                if (!dataBeans.get(m).getName().equals("配送方式")) {
                    if (dataBeans.get(m).getGoodsCategoryAttr() != null) {
                        for (SpecsBean.DataBean.GoodsCategoryAttrBean goodsCategoryAttrBean : dataBeans.get(m).getGoodsCategoryAttr()) {
                            if (goodsCategoryAttrBean.isLabelChoose()) {
                                paramsName[m] = goodsCategoryAttrBean.getName();
                            }
                        }
                    }

                }
            }
            if (bj(bean.getGoodsSkuVOS(), paramsName) != null) {
                goodsSkuVOSBeanRet = bj(bean.getGoodsSkuVOS(), paramsName);
            }
        }
        return goodsSkuVOSBeanRet;
    }

    /**
     * Returns the first SKU, in list order, whose attribute value at position i equals s. A JSON
     * error stops the scan and returns null. An i past the end of a SKU's values throws instead.
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuErrorId(String s, int i) {
        if (bean != null) {
            // 找到与给定参数名相同的Sku
            try {
                for (int m = 0; m < bean.getGoodsSkuVOS().size(); m++) {
                    JSONArray jsonArray = new JSONArray(bean.getGoodsSkuVOS().get(m).getAttributeJson());
                    String[] paramsName = new String[jsonArray.length()];
                    for (int g = 0; g < jsonArray.length(); g++) {
                        String name = jsonArray.getJSONObject(g).getString("value");
                        paramsName[g] = name;
                    }
                    if (s.equals(paramsName[i])) {
                        Log.i("hahahahah", bean.getGoodsSkuVOS().get(m).getAttributeJson());
                        return bean.getGoodsSkuVOS().get(m);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Compares each SKU's parsed attribute values with paramsName using Arrays.equals, so both
     * order and length must match. For example, ["red","L"] matches ["red","L"] but not
     * ["L","red"] or ["red","L","x"]. A null slot never equals a parsed value.
     */
    public GoodsSpuDetailApi.Bean.GoodsSkuVOSBean bj(List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> skuList, String[] paramsName) {
        if (bean != null) {
            // 找到与给定参数名相同的Sku
            try {
                for (int m = 0; m < skuList.size(); m++) {
                    JSONArray jsonArray = new JSONArray(skuList.get(m).getAttributeJson());
                    String[] paramsName2 = new String[jsonArray.length()];
                    for (int g = 0; g < jsonArray.length(); g++) {
                        String name = jsonArray.getJSONObject(g).getString("value");
                        paramsName2[g] = name;
                    }

                    if (Arrays.equals(paramsName, paramsName2)) {
                        Log.i("fewfefew", skuList.get(m).getAttributeJson());
                        return skuList.get(m);
                    }
                }

            } catch (JSONException e) {
                // The catch sits outside the loop, so one unparsable SKU ends the scan and null is
                // returned even if a later SKU would match.
                e.printStackTrace();
            }
        }
        return null;
    }

}
