package com.valvotra.htjxuser.w.activity;

import android.text.TextUtils;
import android.view.View;

import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.w.api.GoodsBasicsSpecsApi;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;
import com.valvotra.htjxuser.w.bean.CommodityDetailOperateBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.pop.CommodityDetailAddBuyPopup;
import com.valvotra.htjxuser.w.utils.CommoditySpecUtils;
import com.valvotra.htjxuser.w.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles confirm and selection changes from the add-to-cart and buy popup.
 */
class OnclickListener implements CommodityDetailAddBuyPopup.OnClick {

    private final CommodityDetailActivity activity;

    OnclickListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @LoginPage
    @SingleClick
    @Override
    public void Onclick(String num, String skuId, String type, String deliveryWay) {
        // addType goes to the cart. Every other type is sent to buyOrder with its delivery way.
        if (type.equals(CommodityDetailAddBuyPopup.addType)) {
            activity.addOrder(skuId, num);//加入购物车 只要登录就都可以
        }else{
            activity.buyOrder("1", skuId, num, type, deliveryWay);
        }
    }

    @Override
    public void OnclickRef(List<GoodsBasicsSpecsApi.Bean> dataBeans, int GoodsBuyQuantity) {
        activity.listBean = dataBeans;
        activity.showBuyNum = GoodsBuyQuantity;

        // Each selected label gets a trailing comma, and the quantity follows directly. For labels
        // "Red" and "L" with a quantity of 2, the text is "已选：Red,L,2件".
        StringBuilder showString = new StringBuilder();
        for (int i = 0; i < activity.listBean.size(); i++) {
            for (int j = 0; j < activity.listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                if (activity.listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {//选中状态
                    showString.append(activity.listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",");
                }
            }
        }

        // -1 means there is no "选择" row, so only the summary text is skipped.
        int position = activity.OperatePosition("选择");
        if(position!=-1){
            CommodityDetailOperateBean commodityDetailOperateBean = activity.commodityDetailOperateAdapter.getData().get(position);
            commodityDetailOperateBean.setShowString("已选："+showString+activity.showBuyNum+"件");
            activity.commodityDetailOperateAdapter.setData(position,commodityDetailOperateBean);
        }

        // Nothing below runs when the goods have no SKUs.
        if (activity.bean.getGoodsSkuVOS() != null && activity.bean.getGoodsSkuVOS().size() > 0) {

            // A null result means no SKU matches the chosen labels, and buying is hidden.
            GoodsSpuDetailApi.Bean.GoodsSkuVOSBean sku = CommoditySpecUtils.getSkuId(activity.listBean, activity.bean);

            if(sku!= null){
                //有这个库存
                activity.netSkuId = sku.getId();
                activity.setPhoto(sku.getIntroduceWechat());
                if(!TextUtils.isEmpty(sku.getGoodsPicture())){
                    // Empty entries from the split are dropped. For example, "a.jpg,,b.jpg" gives
                    // two images. The banner keeps its old images when the SKU has no picture.
                    String[] url = sku.getGoodsPicture().split(",");
                    List<String> list = new ArrayList<>();

                    for (int i = 0; i < url.length; i++) {
                        if (!sku.getGoodsPicture().equals("") && !TextUtils.isEmpty(url[i])) {
                            list.add(url[i]);
                        }
                    }
                    activity.mBannerCommodity.refreshData(list);//商品头图
                }

                activity.mTvCurrentPrice.setText(MoneyUtils.getStrPrice12(sku.getSalesPrice(),activity.getContext()));//当前售卖价格

                // The original price is shown only when the sales price differs from the market
                // price.
                if(!sku.getSalesPrice().equals(sku.getMarketPrice())){
                    activity.mTvBeginPrice.setVisibility(View.VISIBLE);
                    activity.mTvBeginPrice.setText("原价 "+ MoneyUtils.getStrPrice(sku.getMarketPrice()));//之前售卖的价格
                }

                activity.mTvCommodityName.setText(sku.getSkuName());

                activity.LowestBuyNum = sku.getLowestBuy();//起购数量
                // "1" from inventoryAndVend is treated as buyable.
                boolean isVend = activity.inventoryAndVend(sku.getIsSale(),sku.getInventory()).equals("1") ? true : false;
                // A minimum purchase above CommodityNum disables buying even when the item is in
                // stock.
                if(activity.LowestBuyNum>LocalConstant.CommodityNum){
                    activity.initNotEnabled(true,false);
                }else{
                    activity.initNotEnabled(true,isVend);
                }

                String stinventory = "此商品无库存";
                // "2" selects the no-stock-in-this-region text. Any other result keeps the generic
                // no-stock text.
                if(activity.inventoryAndVend(sku.getIsSale(),sku.getInventory()).equals("2")){
                    stinventory = "当前地区无货";
                }
                activity.mTvNotInventory.setText(stinventory);

            }else{

                // Both buy buttons are hidden, and only the no-stock notice is shown.
                activity.mTvAddShopCar.setVisibility(View.GONE);
                activity.mTvAtOnceBuy.setVisibility(View.GONE);
                activity.mTvNotInventory.setVisibility(View.VISIBLE);

                String notInventory = "此商品无库存";
                activity.mTvNotInventory.setText(notInventory);
            }
        }

    }


}
