/*
 * Shows a bottom popup where a shopper picks spec labels, a quantity and a delivery method for one
 * goods item, then reports an add-to-cart or buy-now request through the OnClick listener. Label
 * taps from CommodityPopSpecAdapter mark the chosen label in the dataBeans list. getSkuId then
 * turns the chosen labels into an attribute array, and bj matches that array against each SKU's
 * attributeJson values. setChangeString redraws the price, name, image, default quantity and the
 * state, visibility and text of the two action buttons from the matched SKU. Quantity and label
 * changes are also pushed to the listener through OnclickRef.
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
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 *  商品详情 添加购物车以及立即购买的选择商品规格
 */
public class CommodityDetailAddBuyPopup extends BasePopupWindow implements View.OnClickListener , CommodityPopSpecAdapter.LabelsOnclick {


    ImageView ivChooseImg;
    TextView mtvChooseNum;
    TextView tvChooseName;
    TextView tvChooseLeft;
    TextView tvLineChoose;
    ShapeTextView mTvAtOnceBuy;
    ShapeTextView mTvAddShopCar;
    /**
     * Shown in place of the two action buttons when the SKU cannot be bought; initNotEnabled and
     * setChangeString switch between them.
     */
    ShapeTextView mTvNotInventory;
    ImageView mIvChooseClose;
    /**
     * Lists one row per spec group from dataBeans, with that group's labels.
     */
    RecyclerView recycler_viewsn;
    ImageView mIvMinus;
    ImageView mIvPlus;

    CommodityPopSpecAdapter chooseAdapter;
    /**
     * Spec groups, each with its labels; the chosen flag on each label is the selection state read
     * by deliveryWay, getSkuId and initNotEnabled.
     */
    List<GoodsBasicsSpecsApi.Bean> dataBeans;
    /**
     * Goods detail whose SKU list is matched against the chosen labels.
     */
    GoodsSpuDetailApi.Bean bean;
    /**
     * Compared against addType to choose the buy button's text and the type sent on purchase.
     */
    String shopType;
    /**
     * Quantity put in the count field whenever a buyable SKU is drawn.
     */
    int showBuyNum;
    /**
     * Minimum quantity for the minus button and the number popup; setChangeString overwrites it
     * from the current SKU.
     */
    int LowestBuyNum;
    /**
     * When non-empty, the add-to-cart button stays hidden for mall delivery under checkType1.
     */
    String bigPackType;
    /**
     * When false, the first SKU is used without matching labels.
     */
    boolean defaultSpe;
    /**
     * Either checkType1 or another value; decides which buttons show and what the buy button says.
     */
    String checkType;
    private Context context;



    /**
     * Onclick is called without a null check from the add and buy buttons, so it must be set
     * before those are tapped; the other paths skip it when null.
     */
    public OnClick onClick;
    /**
     * Only the RGB of this value is kept; the constructor replaces its alpha.
     */
    private int color=Color.parseColor("#45000000");
    /**
     * Values expected for shopType; buyType is also sent when an add-type popup's button reads
     * buy-now.
     */
    public static String addType="addType";
    public static String buyType = "buyType";
    /**
     * Values for checkType; only checkType1 is tested by name, any other value takes the second
     * branch.
     */
    public static String checkType1 = "1";
    public static String checkType2 = "2";

    /**
     * Fields are stored before bindEvent because bindEvent hands dataBeans to the adapter. Button
     * state and price are not drawn here; setChangeString draws them.
     */
    public CommodityDetailAddBuyPopup(Context context,List<GoodsBasicsSpecsApi.Bean> Beans, GoodsSpuDetailApi.Bean bean, String shopType,boolean defaultSpe, String checkType,int showBuyNum,int LowestBuyNum,String bigPackType) {
        super(context);
        setContentView(createPopupById(R.layout.pop_commodity_detail_add_buy_layout));

        this.shopType=shopType;
        this.showBuyNum=showBuyNum;
        this.LowestBuyNum=LowestBuyNum;
        this.bigPackType=bigPackType;
        this.bean=bean;
        this.dataBeans=Beans;
        this.defaultSpe=defaultSpe;
        this.checkType=checkType;
        this.context=context;

        // Keeps the black RGB of the parsed color and sets alpha to 63 out of 255, so the dimmed
        // backdrop is light.
        color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color));
        setBackgroundColor(color);
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setAdjustInputMethod(false);
        setAdjustInputMode(262144);
        bindEvent();

    }
    /**
     * Changes the button mode and redraws at once, since initNotEnabled reads checkType only while
     * drawing.
     */
    public void refCheckType( String checkType){
        this.checkType=checkType;
        setChangeString(true);
    }


    /**
     * Looks up every view, then routes the count field, minus, plus, close and both action buttons
     * to onClick, and label taps to LabelsOnclick.
     */
    private void bindEvent() {
        recycler_viewsn=findViewById(R.id.recycler_viewsn);

        ivChooseImg=findViewById(R.id.iv_choose_img);
        mtvChooseNum=findViewById(R.id.tv_choose_num);
        tvChooseName=findViewById(R.id.tv_choose_name);
        tvChooseLeft=findViewById(R.id.tv_choose_left);
        tvLineChoose=findViewById(R.id.tv_line_choose);

        mTvAtOnceBuy=findViewById(R.id.tv_at_once_buy);
        mTvAddShopCar=findViewById(R.id.tv_add_shop_car);
        mTvNotInventory=findViewById(R.id.tv_not_inventory);
        mIvChooseClose=findViewById(R.id.iv_choose_close);

        mIvMinus=findViewById(R.id.iv_minus);
        mIvPlus=findViewById(R.id.iv_plus);

        // The count field itself is clickable and opens typed entry through num.
        mtvChooseNum.setOnClickListener(this);
        mIvMinus.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvChooseClose.setOnClickListener(this);
        mTvAddShopCar.setOnClickListener(this);
        mTvAtOnceBuy.setOnClickListener(this);

        chooseAdapter = new CommodityPopSpecAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler_viewsn.setLayoutManager(manager);
        recycler_viewsn.setAdapter(chooseAdapter);
        chooseAdapter.setLabelsOnclick(this);
        chooseAdapter.setNewData(dataBeans);

    }


    /**
     * Returns "2" when the chosen label in the group named 配送方式 (delivery method) is 自提 (self
     * pickup), and "1" for 商城配送 (mall delivery) or when nothing is chosen. Every label is checked,
     * so with two chosen the later one wins.
     */
    public String deliveryWay(){
        String delivery="1";
        for (int j = 0; j < dataBeans.size(); j++) {
            if ( dataBeans.get(j).getName().equals("配送方式")&&dataBeans.get(j).getGoodsCategoryAttr()!=null){
                for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean labelAttr : dataBeans.get(j).getGoodsCategoryAttr()) {
                    if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("自提")){
                        delivery="2";
                    }else  if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("商城配送")){
                        delivery="1";
                    }
                }
            }
        }
       return delivery;
    }



    @SingleClick
    public void num(String number) {
        // Opens a number popup seeded with the current count and the minimum quantity.
        ShopCarNumPopup popup=new ShopCarNumPopup(context,number,LowestBuyNum, LocalConstant.CommodityType1);
        popup.setNumOnClick(new ShopCarNumPopup.NumOnClick() {
            @Override
            public void OnNumOnClick(String num) {
                // The count is written only when a listener is set, and the popup is dismissed
                // either way, so without a listener the typed value is dropped.
                if (onClick!=null){
                    mtvChooseNum.setText(num);
                    onClick.OnclickRef(dataBeans,Integer.parseInt(num));
                }
                popup.dismiss();
            }
        });
        popup.showPopupWindow();
    }



    @Override
    public void onClick(View v) {
        // Every branch parses the count field with Integer.parseInt, so the field must always hold
        // a whole number.
        switch (v.getId()) {

            case R.id.tv_choose_num:
                //输入商品数量
                num(mtvChooseNum.getText().toString());
                break;
            case R.id.iv_minus: {
                //减少
                if (Integer.parseInt(mtvChooseNum.getText().toString()) == 1) {
                  Toaster.show("该商品1件起购哦！");
                } else if (Integer.parseInt(mtvChooseNum.getText().toString()) <=LowestBuyNum) {
                    Toaster.showShort("该商品"+LowestBuyNum+"件起购哦！");
                } else {
                    mtvChooseNum.setText("" + (Integer.parseInt(mtvChooseNum.getText().toString()) - 1));
                    if (onClick!=null){
                        onClick.OnclickRef(dataBeans,Integer.parseInt(mtvChooseNum.getText().toString()));
                    }
                }

            }
            break;
            case R.id.iv_plus: {
                //添加
                if (Integer.parseInt(mtvChooseNum.getText().toString())<LocalConstant.CommodityNum){
                    mtvChooseNum.setText("" + (Integer.parseInt(mtvChooseNum.getText().toString()) + 1));
                    if (onClick!=null){
                        onClick.OnclickRef(dataBeans,Integer.parseInt(mtvChooseNum.getText().toString()));
                    }
                }else {
                    Toaster.show("最多只能购买"+ LocalConstant.CommodityNum+"件哦！");
                }



            }
            break;
            case R.id.tv_add_shop_car: {
                //加入购物车
                EasyLog.json(new Gson().toJson(dataBeans));
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean skuBean = getSkuId();
                if (skuBean!=null){
                    // Adding to cart always sends shopType as given, with the quantity text, SKU
                    // id and delivery code.
                    onClick.Onclick(mtvChooseNum.getText().toString(),skuBean.getId(),shopType,deliveryWay());
                }else {
                    Toaster.show("请选择规格");
                }

            }
            break;
            case R.id.tv_at_once_buy: {
                //立即购买
                EasyLog.json(new Gson().toJson(dataBeans));
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean skuBean = getSkuId();
                if (skuBean!=null){
                    // For an add-type popup the button text set in initNotEnabled decides the
                    // type. Under checkType2, mall delivery shows 确定 (confirm) and sends addType,
                    // while self pickup shows 立即购买 (buy now) and sends buyType; any other text
                    // sends nothing.
                    if (shopType.equals(addType)){
                        if (mTvAtOnceBuy.getText().toString().equals("确定")){
                            onClick.Onclick(mtvChooseNum.getText().toString(),skuBean.getId(),shopType,deliveryWay());
                        }else    if (mTvAtOnceBuy.getText().toString().equals("立即购买")){
                            onClick.Onclick(mtvChooseNum.getText().toString(),skuBean.getId(),buyType,deliveryWay());
                        }
                    }else {
                        onClick.Onclick(mtvChooseNum.getText().toString(),skuBean.getId(),shopType,deliveryWay());
                    }
                }else {
                    Toaster.show("请选择规格");
                }
            }
            break;
            case R.id.iv_choose_close: {
                //规格的关闭
                dismiss();

            }
            break;
        }
    }

    /**
     * Redraws the sheet from the SKU that matches the chosen labels. The argument b is passed on
     * to initNotEnabled, which redraws button visibility only when it is true.
     */
    public void setChangeString(boolean b){
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean skuBean = getSkuId();
        if (skuBean!=null){
            // inventoryAndVend returns "2" for delisted in this area, shown as 当前地区无货 (out of
            // stock here); every other code shows 此商品无库存 (no stock), even though the label stays
            // hidden while buyable.
            String changeString=inventoryAndVend(skuBean.getIsSale(),skuBean.getInventory());
            if (changeString.equals("2")){
                changeString="当前地区无货";
            }else {
                changeString="此商品无库存";
            }
            mTvNotInventory.setText(changeString);
            if (inventoryAndVend(skuBean.getIsSale(),skuBean.getInventory()).equals("1")){
                // This check uses the selected SKU's own minimum. The field is refreshed from this
                // SKU further down.
                if (skuBean.getLowestBuy()>LocalConstant.CommodityNum){
                    //不能买
                    initNotEnabled(true,false,b);
                }else {
                    initNotEnabled(true,true,b);
                }
            }else {
                // Delisted or out of stock: the buttons keep enabled colors but are hidden, and
                // the no-stock label shows.
                initNotEnabled(true,false,b);
            }
            // Price fields change only when the SKU has a sales price; otherwise the previous
            // SKU's prices stay on screen.
            if (!TextUtils.isEmpty(skuBean.getSalesPrice())){
                tvChooseLeft.setText(skuBean.getSalesPrice());
                tvLineChoose.setText("¥"+skuBean.getMarketPrice());
                // Adds strike-through to the market price while keeping the paint's other flags.
                tvLineChoose.getPaint().setFlags(tvLineChoose.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            tvChooseName.setText(skuBean.getSkuName());
            LowestBuyNum=skuBean.getLowestBuy();
            // If CommodityNum were 99 and the SKU's minimum 120, the count resets to 1 and the
            // buttons are hidden. Otherwise it resets to showBuyNum, so every label change also
            // resets the quantity.
            if ( LowestBuyNum >LocalConstant.CommodityNum) {
                mtvChooseNum.setText("1");
            }else {
                //售卖的起步
                mtvChooseNum.setText(showBuyNum+"");
            }
            if ( !TextUtils.isEmpty(skuBean.getImg())){
                GlideUtils.loadImageStandard(getContext(),skuBean.getImg(),ivChooseImg);
            }

        }else {
            mTvAddShopCar.setEnabled(false);
            mTvAtOnceBuy.setEnabled(false);

            mTvAddShopCar.getShapeDrawableBuilder().setSolidColor(context.getResources().getColor(R.color.color_bfbfbf)).intoBackground();
            mTvAtOnceBuy.getShapeDrawableBuilder().setStrokeColor(context.getResources().getColor(R.color.color_bfbfbf)).setSolidColor(context.getResources().getColor(R.color.color_bfbfbf)).intoBackground();

            tvChooseLeft.setText("0.00");
            if (bean.getGoodsSkuVOS()!=null&&bean.getGoodsSkuVOS().size()>0){
                GlideUtils.loadImageStandard(getContext(),bean.getGoodsSkuVOS().get(0).getImg(),ivChooseImg);
            }
            mTvAddShopCar.setVisibility(View.GONE);
            mTvAtOnceBuy.setVisibility(View.GONE);
            mTvNotInventory.setVisibility(View.VISIBLE);
            mTvNotInventory.setText("此商品无库存");
            tvChooseName.setText("商品(无货)");

        }
    }

    /**
     * enabled picks the button colors and enabled state, visibility picks buttons or the no-stock
     * label, and b allows the delivery-based choice of which button shows and its text.
     */
    private void initNotEnabled(boolean enabled,boolean visibility,boolean b){
        // Without a context, nothing is changed.
        if (getContext()!=null){
            if (enabled){
                int[] colors = {ContextCompat.getColor(getContext(), R.color.color_FDA714),ContextCompat.getColor(getContext(), R.color.color_FD8B04)};
                mTvAddShopCar.getShapeDrawableBuilder().setGradientColor(colors).intoBackground();
                mTvAtOnceBuy.getShapeDrawableBuilder().setStrokeColor(getContext().getResources().getColor(R.color.main_money)).setSolidColor(getContext().getResources().getColor(R.color.main_money)).intoBackground();
            }else {
                mTvAddShopCar.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();
                mTvAtOnceBuy.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();
            }
            mTvAddShopCar.setEnabled(enabled);
            mTvAtOnceBuy.setEnabled(enabled);
            mTvNotInventory.setEnabled(enabled);
            if (visibility){
                //可售卖
                mTvNotInventory.setVisibility(View.GONE);
                if (visibility){
                    // With b false, the buttons keep whatever visibility and text they already
                    // had.
                    if (b){
                        for (int j = 0; j < dataBeans.size(); j++) {
                            if ( dataBeans.get(j).getName().equals("配送方式")&&dataBeans.get(j).getGoodsCategoryAttr()!=null){
                                for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean labelAttr : dataBeans.get(j).getGoodsCategoryAttr()) {
                                    // checkType1: self pickup shows only the buy button, while
                                    // mall delivery also shows add-to-cart unless bigPackType is
                                    // set. The break ends the scan at the chosen label.
                                    if (checkType.equals(checkType1)){
                                        if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("自提")){
                                            mTvAtOnceBuy.setVisibility(View.VISIBLE);
                                            mTvAddShopCar.setVisibility(View.GONE);
                                            break;
                                        }else  if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("商城配送")){
                                            mTvAtOnceBuy.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(bigPackType)){
                                                mTvAddShopCar.setVisibility(View.GONE);
                                            }else {
                                                mTvAddShopCar.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                        }
                                    }else {
                                        // Other checkType: only the buy button shows. This is set
                                        // for each label before the chosen test, so it holds even
                                        // when no label is chosen.
                                        mTvAtOnceBuy.setVisibility(View.VISIBLE);
                                        mTvAddShopCar.setVisibility(View.GONE);
                                        // Add-type popups label the button 确定 for mall delivery,
                                        // so the purchase keeps addType; every other combination
                                        // reads 立即购买.
                                        if (shopType.equals(addType)){
                                            if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("自提")){
                                                mTvAtOnceBuy.setText("立即购买");
                                                break;
                                            }else  if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("商城配送")){
                                                mTvAtOnceBuy.setText("确定");
                                                break;
                                            }
                                        }else {
                                            if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("自提")){
                                                mTvAtOnceBuy.setText("立即购买");
                                                break;
                                            }else  if (labelAttr.isLabelChoose()&&labelAttr.getName().equals("商城配送")){
                                                mTvAtOnceBuy.setText("立即购买");
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                }
            }else {
                // Not buyable: both action buttons are hidden and the no-stock label takes their
                // place.
                mTvAddShopCar.setVisibility(View.GONE);
                mTvAtOnceBuy.setVisibility(View.GONE);
                mTvNotInventory.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Maps the sale flag and inventory flag to a state code: "1","1" gives "1" (sellable); "2","1"
     * gives "2" (delisted here); anything else, such as "1","0", gives "3".
     */
    private String inventoryAndVend(String vend,String inventory){
        String number="";
        if (vend.equals("1")&&inventory.equals("1")
        ){
            //可售卖
            number= "1";
        }else   if (vend.equals("2")&&inventory.equals("1")){
            //当前地区下架
            number="2";
        }else {
            //无库存
            number="3";
        }
        return number;
    }


    @Override
    public void LabelsOnclick(String id,int position, int item) {
        for (int i = 0; i < dataBeans.get(position).getGoodsCategoryAttr().size(); i++) {
            dataBeans.get(position).getGoodsCategoryAttr().get(i).setLabelChoose(false);
        }
        dataBeans.get(position).getGoodsCategoryAttr().get(item).setLabelChoose(true);
        // The listener is told and setChangeString runs only when a listener is set; otherwise the
        // flags change but the sheet is not redrawn.
        if (onClick!=null){
            onClick.OnclickRef(dataBeans,Integer.parseInt(mtvChooseNum.getText().toString()));
           setChangeString(true);
        }
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // The show animation runs the vertical translation from 1 to 0 and the dismiss animation
        // runs it from 0 to 1, so the sheet leaves the way it came, both with 500.
        return SimpleAnimationUtils.getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0, 1, 500);
    }




    /**
     * Returns the SKU for the current selection, or null when no SKU's values equal the chosen
     * labels in group order.
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuId() {
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goods = null;
        // Holds one slot per group except delivery, indexed by group position. So dataBeans needs
        // at least one group, and the delivery group must be last. For example, groups colour,
        // size and delivery give two slots.
        String[] attributes = new String[dataBeans.size() - 1];
        // Without spec groups, the first SKU stands for the item.
        if (!defaultSpe) {
            goods=bean.getGoodsSkuVOS().get(0);
        } else {
            //规格组
            for (int i = 0; i < dataBeans.size(); i++) {
                if (!dataBeans.get(i).getName().equals("配送方式")&&dataBeans.get(i).getGoodsCategoryAttr()!=null){
                    for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean labelAttr : dataBeans.get(i).getGoodsCategoryAttr()) {
                        if (labelAttr.isLabelChoose()) {
                            //被选中的规格
                            attributes[i] = labelAttr.getName();
                        }
                    }
                }
            }

            if (bj(bean.getGoodsSkuVOS(), attributes) != null) {
                goods = bj(bean.getGoodsSkuVOS(), attributes);
            } else {
                goods = null;
            }
        }
        return goods;
    }



    /**
     * Returns the first SKU whose attributeJson "value" entries equal attributes in length and
     * order. For example, ["Red","L"] matches [{"value":"Red"},{"value":"L"}] but not the reversed
     * order. It returns null if bean or skus is null.
     */
    public GoodsSpuDetailApi.Bean.GoodsSkuVOSBean bj(List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> skus,
                                                                      String[] attributes) {
        if (bean == null || skus == null) {
            return null;
        }

        // The try wraps the whole loop, so one SKU with malformed JSON ends the scan and the
        // result is null even if a later SKU would match.
        try {
            for (int i = 0; i < skus.size(); i++) {
                JSONArray attributeJson = new JSONArray(skus.get(i).getAttributeJson());
                String[] skuAttributes = new String[attributeJson.length()];
                for (int j = 0; j < attributeJson.length(); j++) {
                    JSONObject obj = attributeJson.getJSONObject(j);
                    skuAttributes[j] = obj.getString("value");
                }
                if (Arrays.equals(attributes, skuAttributes)) {
                    Log.i("fewfefew",skus.get(i).getAttributeJson());
                    return skus.get(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns the first SKU whose value at index Position equals values, or null on no match, null
     * bean or malformed JSON. Position must lie within each scanned SKU's attribute list.
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuErrorId(String values,int Position) {

        if (bean != null) {
            try {
                for (int i = 0; i < bean.getGoodsSkuVOS().size(); i++) {
                    JSONArray attributeJson = new JSONArray(bean.getGoodsSkuVOS().get(i).getAttributeJson());
                    String[] skuAttributes = new String[attributeJson.length()];
                    for (int j = 0; j < attributeJson.length(); j++) {
                        JSONObject obj = attributeJson.getJSONObject(j);
                        skuAttributes[j] = obj.getString("value");
                    }

                    if (values.equals(skuAttributes[Position])) {
                        Log.i("hahahahah",bean.getGoodsSkuVOS().get(i).getAttributeJson());
                        return bean.getGoodsSkuVOS().get(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Selects every label of the first SKU that has values at Position, so one known value fills
     * in a full valid selection. It does nothing if no SKU has it.
     */
    public void evaluationError(String values,int Position){
            GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOS=getSkuErrorId(values,Position);
            if (goodsSkuVOS==null){
                return;
            }
        try {
            JSONArray attributeJson = new JSONArray(goodsSkuVOS.getAttributeJson());
            String[] skuAttributes = new String[attributeJson.length()];

            for (int j = 0; j < attributeJson.length(); j++) {
                JSONObject obj = attributeJson.getJSONObject(j);
                skuAttributes[j] = obj.getString("value");
            }

            // SKU values map to dataBeans by index, so groups must share the attributeJson order.
            // When a matching label is found, the other labels in its group are cleared first, so
            // each group keeps one chosen label.
            for (int k = 0; k < skuAttributes.length; k++) {
                for (int m = 0; m < dataBeans.get(k).getGoodsCategoryAttr().size(); m++) {
                      if (skuAttributes[k].equals(dataBeans.get(k).getGoodsCategoryAttr().get(m).getName())){
                          for (GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean other : dataBeans.get(k).getGoodsCategoryAttr()) {
                              other.setLabelChoose(false);
                          }
                          dataBeans.get(k).getGoodsCategoryAttr().get(m).setLabelChoose(true);
                          Log.i("hahahahah",skuAttributes[k]+"___"+dataBeans.get(k).getGoodsCategoryAttr().get(m).getName());
                      }
                }

            }
            // Only the label list is refreshed; price, name and buttons stay until setChangeString
            // runs.
            chooseAdapter.setNewData(dataBeans);

        } catch (JSONException e) {
            // A JSON error here is rethrown unchecked, unlike bj and getSkuErrorId, which return
            // null.
            throw new RuntimeException(e);
        }

    }



    /**
     * Onclick carries the quantity text, SKU id, type (addType or buyType) and delivery code ("1"
     * or "2"). OnclickRef carries the spec list and quantity after each change.
     */
    public interface OnClick{
        void Onclick(String goodsCount,String id,String type,String logisticsType);

         void OnclickRef(List<GoodsBasicsSpecsApi.Bean> Beans,int goodsCount);
    }
    /**
     * Several paths check the listener for null before use, but the add and buy buttons do not.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }



}
