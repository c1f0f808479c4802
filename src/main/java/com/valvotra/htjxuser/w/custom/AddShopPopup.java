/*
 * Runs a bottom-sheet popup for choosing one product variant, a delivery method and a quantity,
 * then reports the choice to whoever registered an OnClick listener. The constructor stores the
 * product bean and the list of spec groups, shows the first SKU's image and price, and sets which
 * action buttons show and what they say. Each label tap flips the selection flags inside
 * dataBeans, and getSkuId then matches the selected values against each SKU's attribute JSON.
 * Quantity changes and label taps are reported through OnclickRef. Confirming reports the
 * quantity, the matched SKU id, a type string and a delivery code through Onclick.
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
 * Implements the adapter's label callback, so ChooseAdapter reports taps back to this popup
 * through LabelsOnclick.
 */
public class AddShopPopup extends BasePopupWindow implements View.OnClickListener, ChooseAdapter.LabelsOnclick {

    ChooseAdapter chooseAdapter;
    RecyclerView recycler_viewsn;
    ImageView ivChooseImg,mIvChooseClose,mIvMinus,mIvPlus;
    TextView mtvChooseNum;
    TextView tvChooseName;
    TextView tvChooseLeft;
    TextView tvChooseRight;
    TextView tvLineChoose;
    TextView tvSellChooseNum;
    ShapeTextView mTvBuy,mTvShopCar;
    /**
     * Type strings passed in as shopType and passed back out in Onclick; the buy button compares
     * shopType with addType to choose its mode.
     */
    public static String addType = "addType";
    public static String buyType = "buyType";
    /**
     * checkType1 shows both the buy and cart buttons; any other checkType leaves only the buy
     * button.
     */
    public static String checkType1 = "1";
    public static String checkType2 = "2";
    String shopType;
    String commodityNum;
    /**
     * Product detail holding the SKU list; both the price display and SKU matching read from it.
     */
    GoodsSpuDetailApi.Bean bean;
    /**
     * Spec groups shown by the adapter; the popup and the adapter share this list, and selection
     * state lives in each label's isLabelChoose flag.
     */
    List<SpecsBean.DataBean> dataBeans;
    /**
     * When false, SKU matching is skipped and the first SKU is always used.
     */
    boolean defaultSpe;
    String checkType;


    /**
     * commodityNum must parse as an integer, because the minus and plus handlers parse the text it
     * is shown as.
     */
    public AddShopPopup(Context context, List<SpecsBean.DataBean> dataBeans,
                        GoodsSpuDetailApi.Bean bean, String shopType,
                        boolean defaultSpe, String checkType,
                        String commodityNum) {
        super(context);
        setContentView(
                createPopupById(R.layout.pop_add_shop_layout));
        this.shopType = shopType;
        this.commodityNum = commodityNum;
        this.bean = bean;
        this.dataBeans = dataBeans;
        this.defaultSpe = defaultSpe;
        this.checkType = checkType;
        this.context = context;
        // Field initialisers run before this body, so color already holds #45000000; its RGB parts
        // are all 0, so the result is black with alpha 63.
        this.setBackgroundColor(color = Color.argb(63, Color.red(color), Color.green(color), Color.blue(color)));
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bindEvent();
    }


    /**
     * Finds the views, wires the click listeners and the list, then fills price, quantity, button
     * visibility and enabled state from the incoming selection.
     */
    private void bindEvent() {
        recycler_viewsn = findViewById(R.id.recycler_viewsn);
        ivChooseImg= findViewById(R.id.iv_choose_img);
        mtvChooseNum= findViewById(R.id.tv_choose_num);
        tvChooseName= findViewById(R.id.tv_choose_name);
        tvChooseLeft= findViewById(R.id.tv_choose_left);
        tvChooseRight= findViewById(R.id.tv_choose_right);
        tvLineChoose= findViewById(R.id.tv_line_choose);
        tvSellChooseNum= findViewById(R.id.tv_sell_choose_num);
        mTvBuy= findViewById(R.id.tv_buy);
        mTvShopCar= findViewById(R.id.tv_shop_car);
        mIvChooseClose= findViewById(R.id.iv_choose_close);
        mIvMinus= findViewById(R.id.iv_minus);
        mIvPlus= findViewById(R.id.iv_plus);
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

        // The adapter gets the same list instance, so flag changes made here show up on its next
        // refresh.
        chooseAdapter.setNewData(dataBeans);

        // Image and sold count come from the first SKU until a label tap lets setChangeString show
        // the matched SKU.
        if(this.bean.getGoodsSkuVOS()!=null&&this.bean.getGoodsSkuVOS().size()>0)
        {
            GlideUtils.loadRoundImage(getContext(), this.bean.getGoodsSkuVOS().get(0).getImg(),ivChooseImg);

            tvSellChooseNum.setText("已售："+this.bean.getGoodsSkuVOS().get(0).getSaledCount()+"件");
        }
        tvChooseName.setText(this.bean.getGoodsName());

        // Splits the price into whole and fraction parts: "12.5" gives "12" and ".5", while "12"
        // gives "12" and ".00". The market price is struck through only when a sales price exists.
        if(!TextUtils.isEmpty(this.bean.getSalesPrice())){
            String numPric = this.bean.getSalesPrice();
            if(numPric.contains(".")){
                tvChooseLeft.setText(numPric.split("\\.")[0]);
                tvChooseRight.setText("."+numPric.split("\\.")[1]);
            }else {
                tvChooseLeft.setText(numPric);
                tvChooseRight.setText(".00");
            }
            tvLineChoose.setText("¥"+ HtUtils.doubleNum(this.bean.getMarketPrice()));
            // Strike-through is added to the existing paint flags, which are kept.
            tvLineChoose.getPaint().setFlags(tvLineChoose.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mtvChooseNum.setText(commodityNum);

        // In checkType1 mode both buttons start visible; if the delivery group's chosen label is
        // self-pickup ("自提"), the cart button is hidden.
        if(checkType.equals(checkType1))
        {
            mTvBuy.setVisibility(View.VISIBLE);
            mTvShopCar.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataBeans.size(); i++) {
                if(dataBeans.get(i).getName().equals("配送方式"))
                {
                    if(dataBeans.get(i).getGoodsCategoryAttr()!=null){
                        for (SpecsBean.DataBean.GoodsCategoryAttrBean gcab:dataBeans.get(i).getGoodsCategoryAttr()){
                            if(gcab.isLabelChoose()&&gcab.getName().equals("自提")){
                                mTvBuy.setVisibility(View.VISIBLE);
                                mTvShopCar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }else {
            mTvBuy.setVisibility(View.VISIBLE);
            mTvShopCar.setVisibility(View.GONE);
            // In add mode the buy button's text follows delivery: self-pickup reads "立即购买" (buy
            // now) and mall delivery ("商城配送") reads "确定" (confirm). In the other mode it reads buy
            // now for both.
            if(shopType.equals(addType)){
                for (int i = 0; i < dataBeans.size(); i++) {
                    if(dataBeans.get(i).getName().equals("配送方式")){
                        if(dataBeans.get(i).getGoodsCategoryAttr()!=null){
                            for (SpecsBean.DataBean.GoodsCategoryAttrBean gcab:dataBeans.get(i).getGoodsCategoryAttr()){
                                if(gcab.isLabelChoose()&&gcab.getName().equals("自提")){
                                    mTvBuy.setText("立即购买");
                                }else if(gcab.isLabelChoose()&&gcab.getName().equals("商城配送")){
                                    mTvBuy.setText("确定");
                                }
                            }
                        }
                    }
                }
            }else{
                for (int i = 0; i < dataBeans.size(); i++) {
                    if(dataBeans.get(i).getName().equals("配送方式")){
                        if(dataBeans.get(i).getGoodsCategoryAttr()!=null){
                            for (SpecsBean.DataBean.GoodsCategoryAttrBean gcab:dataBeans.get(i).getGoodsCategoryAttr()){
                                if(gcab.isLabelChoose()&&gcab.getName().equals("自提")){
                                    mTvBuy.setText("立即购买");
                                }else if(gcab.isLabelChoose()&&gcab.getName().equals("商城配送")){
                                    mTvBuy.setText("立即购买");
                                }
                            }
                        }
                    }
                }
            }
        }

        // Buttons are enabled and coloured only when the selection matches an SKU whose isSale is
        // "1"; with no match or any other value both are disabled and greyed.
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = getSkuId();
        if(goodsSkuVOSBean==null){
            mTvShopCar.setEnabled(false);
            mTvBuy.setEnabled(false);
            mTvShopCar.getShapeDrawableBuilder()
                    .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                    .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                    .intoBackground();
            mTvBuy.getShapeDrawableBuilder()
                    .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                    .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                    .intoBackground();
        }else {
            // 1上架
            if(goodsSkuVOSBean.getIsSale().equals("1")){
                mTvShopCar.setEnabled(true);
                mTvBuy.setEnabled(true);
                mTvShopCar.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.textFFA))
                        .setSolidColor(context.getResources().getColor(R.color.textFFA))
                        .intoBackground();
                mTvBuy.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.text007))
                        .setSolidColor(context.getResources().getColor(R.color.text007))
                        .intoBackground();
            }else {
                mTvShopCar.setEnabled(false);
                mTvBuy.setEnabled(false);
                mTvShopCar.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                        .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                        .intoBackground();
                mTvBuy.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                        .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                        .intoBackground();
            }

        }





    }
    /**
     * Returns "1" for mall delivery or "2" for self-pickup. It defaults to "1" when no delivery
     * label is chosen, and if several were flagged the last one scanned wins.
     */
    public String deliveryWay(){
        String strs = "1";

        for (int i = 0; i < dataBeans.size(); i++) {
            if(dataBeans.get(i).getName().equals("配送方式")){
                if(dataBeans.get(i).getGoodsCategoryAttr()!=null){
                    for (SpecsBean.DataBean.GoodsCategoryAttrBean gcab:dataBeans.get(i).getGoodsCategoryAttr()){
                        //1：商城配送，2：自提
                        if(gcab.isLabelChoose()&&gcab.getName().equals("自提")){
                            strs = "2";
                        }else if(gcab.isLabelChoose()&&gcab.getName().equals("商城配送")){
                            strs = "1";
                        }
                    }
                }
            }
        }
        return strs;
    }


    @Override
    public void onClick(View v) {
        // Quantity stays between 1 and 99. Each change is written to the text view first and then
        // reported through OnclickRef with the new value.
        switch (v.getId()) {
            case R.id.iv_choose_close:
                dismiss();
                break;
            case R.id.iv_minus:
                // At 1 the count does not change and only a toast shows; for example, 3 becomes 2.
                if (Integer.parseInt(mtvChooseNum.getText().toString()) == 1) {
                    Toaster.show("最少购买一件哦！");
                } else {
                    mtvChooseNum.setText("" + (Integer.parseInt(mtvChooseNum.getText().toString()) - 1));
                    if (onClick != null) {
                        onClick.OnclickRef(dataBeans,mtvChooseNum.getText().toString());
                    }
                }

                break;
            case R.id.iv_plus:
                // The count rises only while below 99, so 98 becomes 99 and a press at 99 only
                // shows the toast.
                if (Integer.parseInt(mtvChooseNum.getText().toString()) < 99) {
                    mtvChooseNum.setText("" + (Integer.parseInt(mtvChooseNum.getText().toString()) + 1));
                    if (onClick != null) {
                        onClick.OnclickRef(dataBeans,mtvChooseNum.getText().toString());
                    }
                } else {
                    Toaster.show("最多只能购买99件哦！");
                }
                break;

            case R.id.tv_shop_car:
                // Logs the whole spec list as JSON before the selection is resolved.
                EasyLog.json(new Gson().toJson(dataBeans));
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean1= getSkuId();
                if(goodsSkuVOSBean1!=null){
                    // The cart button always reports shopType unchanged. Onclick is called with no
                    // null check, so setOnClick must come first.
                    onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean1.getId(), shopType,deliveryWay());
                }else {

                    Toaster.show("请选择规格");
                }
                break;
            case R.id.tv_buy:

                EasyLog.json(new Gson().toJson(dataBeans));


                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean= getSkuId();
                if(goodsSkuVOSBean!=null){
                    // In add mode the button's current text picks the reported type: "确定" sends
                    // shopType, "立即购买" sends buyType. Changing these labels elsewhere would change
                    // this routing.
                    if(shopType.equals(addType)){
                         if(mTvBuy.getText().toString().equals("确定")){
                             // 加入购物车
                             onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean.getId(), shopType,deliveryWay());
                         }else if(mTvBuy.getText().toString().equals("立即购买")){
                             // 立即购买
                             onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean.getId(), buyType,deliveryWay());
                         }
                    }else {
                        onClick.Onclick(mtvChooseNum.getText().toString(), goodsSkuVOSBean.getId(), shopType,deliveryWay());
                    }
                }else {
                    Toaster.show("请选择规格");
                }

                break;
            default:
                break;
        }

    }

    /**
     * Re-resolves the SKU after a selection change and redraws the enabled state, sold count and
     * prices with the same rules as the initial setup.
     */
    public void setChangeString() {
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = getSkuId();
        if(goodsSkuVOSBean==null){
            mTvShopCar.setEnabled(false);
            mTvBuy.setEnabled(false);
            mTvShopCar.getShapeDrawableBuilder()
                    .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                    .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                    .intoBackground();
            mTvBuy.getShapeDrawableBuilder()
                    .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                    .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                    .intoBackground();
        }else {
            // 1上架
            if(goodsSkuVOSBean.getIsSale().equals("1")){
                mTvShopCar.setEnabled(true);
                mTvBuy.setEnabled(true);
                mTvShopCar.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.textFFA))
                        .setSolidColor(context.getResources().getColor(R.color.textFFA))
                        .intoBackground();
                mTvBuy.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.text007))
                        .setSolidColor(context.getResources().getColor(R.color.text007))
                        .intoBackground();
            }else {
                mTvShopCar.setEnabled(false);
                mTvBuy.setEnabled(false);
                mTvShopCar.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                        .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                        .intoBackground();
                mTvBuy.getShapeDrawableBuilder()
                        .setStrokeColor(context.getResources().getColor(R.color.text_color_normal))
                        .setSolidColor(context.getResources().getColor(R.color.text_color_normal))
                        .intoBackground();
            }
        }

        // 没有匹配的规格时不更新销量和价格
        if(goodsSkuVOSBean==null){
            return;
        }
        // The price split follows the initial setup, but reads the matched SKU instead of the
        // product, so "8.90" shows as "8" and ".90".
        tvSellChooseNum.setText("已售："+goodsSkuVOSBean.getSaledCount()+"件");
        if(!TextUtils.isEmpty(goodsSkuVOSBean.getSalesPrice())){
            String numPric = goodsSkuVOSBean.getSalesPrice();
            if(numPric.contains(".")){
                tvChooseLeft.setText(numPric.split("\\.")[0]);
                tvChooseRight.setText("."+numPric.split("\\.")[1]);
            }else {
                tvChooseLeft.setText(numPric);
                tvChooseRight.setText(".00");
            }
            tvLineChoose.setText("¥"+ HtUtils.doubleNum(goodsSkuVOSBean.getMarketPrice()));
            tvLineChoose.getPaint().setFlags(tvLineChoose.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }


    }

    /**
     * Selection in a group is single-choice: every flag in the tapped group is cleared, then only
     * the tapped label is set.
     */
    @Override
    public void LabelsOnclick(String goodsParam,int goodsParentPosition,int position) {
        for (int i = 0; i < dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().size(); i++) {
            dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(i).setLabelChoose(false);
        }
        dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).setLabelChoose(true);
        // Listener notification and the display refresh happen together, so setChangeString runs
        // only when a listener is registered.
        if (onClick != null) {
            onClick.OnclickRef(dataBeans,mtvChooseNum.getText().toString());
            setChangeString();
        }
        // A tap in the delivery group updates the buttons with the same rules used at setup, but
        // reads the tapped label's name instead of scanning the flags.
        if(dataBeans.get(goodsParentPosition).getName().equals("配送方式")){
            if(checkType.equals(checkType1))
            {
                if(dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).getName().equals("自提")){
                    mTvBuy.setVisibility(View.VISIBLE);
                    mTvShopCar.setVisibility(View.GONE);
                }else if(dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).getName().equals("商城配送")){
                    mTvBuy.setVisibility(View.VISIBLE);
                    mTvShopCar.setVisibility(View.VISIBLE);
                }
            }else {
                if(shopType.equals(addType)){
                    if(dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).getName().equals("自提")){
                        mTvBuy.setText("立即购买");
                    }else if(dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).getName().equals("商城配送")){
                        mTvBuy.setText("确定");
                    }
                }else{
                    if(dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).getName().equals("自提")){
                        mTvBuy.setText("立即购买");
                    }else if(dataBeans.get(goodsParentPosition).getGoodsCategoryAttr().get(position).getName().equals("商城配送")){
                        mTvBuy.setText("立即购买");
                    }
                }
            }
        }
    }


    /**
     * Onclick receives quantity, SKU id, type string and delivery code; OnclickRef receives the
     * shared spec list and the current quantity text.
     */
    public interface OnClick {
        void Onclick(String num,String goodsParam,String type,String deliwayry);

        void OnclickRef(List<SpecsBean.DataBean> dataBeans,String value);
    }

    /**
     * Single listener slot; a later setOnClick replaces the earlier one.
     */
    public OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Read by the constructor before it is replaced with the alpha-63 version.
     */
    private int color = Color.parseColor("#45000000");
    private Context context;



    /**
     * Show goes from 1 to 0 and dismiss from 0 to 1 through the same helper, so the popup leaves
     * along the path it came in by.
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
     * 根据选中的规格获取对应的sku
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuId() {
        // The array has one slot fewer than the group count because the delivery group is not an
        // SKU attribute. Group indexes are used as array indexes, so the delivery group must be
        // the last group.
        String [] goodsParam = new String[dataBeans.size()-1];
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean;
        // Collects the chosen label of each non-delivery group in order; a group with nothing
        // chosen leaves a null slot, which cannot match a SKU.
        if(defaultSpe){
            for (int i = 0; i < dataBeans.size(); i++) {
                if(!dataBeans.get(i).getName().equals("配送方式")){
                    if(dataBeans.get(i).getGoodsCategoryAttr()!=null){
                        for (SpecsBean.DataBean.GoodsCategoryAttrBean gcab:dataBeans.get(i).getGoodsCategoryAttr()){
                            if(gcab.isLabelChoose()){
                                goodsParam[i] = gcab.getName();
                            }
                        }
                    }
                }
            }
            // bj runs twice on a match, once to test and once to fetch; both runs return the same
            // first match.
            if(bj(bean.getGoodsSkuVOS(),goodsParam)!=null){
                goodsSkuVOSBean = bj(bean.getGoodsSkuVOS(),goodsParam);
            }else {
                goodsSkuVOSBean = null;
            }
        }else{
            // Without spec matching the first SKU is used, so the SKU list must not be empty here.
            goodsSkuVOSBean = bean.getGoodsSkuVOS().get(0);
        }
        return goodsSkuVOSBean;
    }


    /**
     * Returns the first SKU whose attribute values equal attrValues in both order and length, or
     * null if the bean is missing, nothing matches, or any SKU's JSON fails to parse.
     */
    public GoodsSpuDetailApi.Bean.GoodsSkuVOSBean bj(List<GoodsSpuDetailApi.Bean.GoodsSkuVOSBean> goodsSkuVOSBeans, String[] attrValues){
        if(bean!=null){
            try{
                for ( int i = 0; i < goodsSkuVOSBeans.size();i++ ) {
                    JSONArray skuJson = new JSONArray(goodsSkuVOSBeans.get(i).getAttributeJson());
                    String [] attrs = new String[skuJson.length()];
                    for (int j = 0; j < skuJson.length();j++ ){
                        attrs[j] = skuJson.getJSONObject(j).getString("value");
                    }

                    // Order matters: ["Red","L"] matches only a SKU whose attribute array lists
                    // "Red" before "L".
                    if (Arrays.equals(attrValues,attrs)){
                        Log.i("fewfefew",goodsSkuVOSBeans.get(i).getAttributeJson());
                        return goodsSkuVOSBeans.get(i);
                    }
                }
            }catch (JSONException e){
                // A parse error stops the scan at that SKU, so later SKUs are never checked and
                // the result is null.
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * 返回对应规格的信息
     */
    private GoodsSpuDetailApi.Bean.GoodsSkuVOSBean getSkuErrorId(String name,int position) {
        // Finds the first SKU whose attribute at index position equals name; position must be
        // within every scanned SKU's attribute array.
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = null;
        if(bean!=null){
            try{
            for ( int i = 0; i < bean.getGoodsSkuVOS().size();i++ ) {
                JSONArray skuJson = new JSONArray(bean.getGoodsSkuVOS().get(i).getAttributeJson());
                String [] attrs = new String[skuJson.length()];
                for (int j = 0; j < skuJson.length();j++ ){
                    attrs[j] = skuJson.getJSONObject(j).getString("value");
                }
                // Only this one attribute is compared, so the first SKU carrying the value wins
                // whatever its other attributes are.
                if (name.equals(attrs[position])){
                    Log.i("hahahahah",bean.getGoodsSkuVOS().get(i).getAttributeJson());
                    goodsSkuVOSBean = bean.getGoodsSkuVOS().get(i);
                    break;
                }
            }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return goodsSkuVOSBean;
    }

    /**
     * Given one attribute value and its index, picks the first SKU with it and changes every
     * group's selection to that SKU's values, then redraws the list. Nothing changes if no SKU has
     * the value.
     */
    public void evaluationError(String name, int position) {
        GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = getSkuErrorId(name,position);
        if(goodsSkuVOSBean==null){
            return;
        }
        try {
            JSONArray skuJson = new JSONArray(goodsSkuVOSBean.getAttributeJson());
            int jsonArrayLength = skuJson.length();
            String [] attrs = new String[jsonArrayLength];
            for (int j = 0; j < skuJson.length();j++ ){
                attrs[j] = skuJson.getJSONObject(j).getString("value");
            }
            // Loops over the SKU's attribute count, so dataBeans needs at least that many groups;
            // a value with no matching label leaves that group's flags as they were.
            for (int i = 0; i < jsonArrayLength; i++) {
                // Attribute i is assumed to belong to group i of dataBeans. When a label matches,
                // the other flags in the group are cleared and only the matching one is set.
                for (int c = 0; c < dataBeans.get(i).getGoodsCategoryAttr().size(); c++) {
                    if(attrs[i].equals(dataBeans.get(i).getGoodsCategoryAttr().get(c).getName())){
                        for (SpecsBean.DataBean.GoodsCategoryAttrBean g : dataBeans.get(i).getGoodsCategoryAttr()) {
                            g.setLabelChoose(false);
                        }
                        dataBeans.get(i).getGoodsCategoryAttr().get(c).setLabelChoose(true);
                        Log.i("hahahahah",attrs[i]+"___"+dataBeans.get(i).getGoodsCategoryAttr().get(c).getName());
                    }
                }
            }
            // The list is pushed to the adapter again so the new flags show. The sold count and
            // price text are not updated here.
            chooseAdapter.setNewData(dataBeans);
        } catch (JSONException e) {
            // Unlike bj and getSkuErrorId, a parse error here is rethrown unchecked instead of
            // being logged.
            throw new RuntimeException(e);
        }
    }

}
