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
 * <pre>
 *     desc   : 加入购物车 / 立即购买弹窗回调
 * </pre>
 */
 class CommodityIntegralDetailOnClick implements CommodityDetailAddBuyPopup.OnClick {
    final CommodityIntegralDetailActivity activity;
    CommodityIntegralDetailOnClick(final CommodityIntegralDetailActivity activity) {
        this.activity = activity;
    }

    @LoginPage
    @SingleClick
    @Override
    public void Onclick(String num, String skuId,String type,String deliveryWay) {
        // Only addType adds to the cart; every other type goes to buyOrder with the type and
        // delivery way passed through.
        if (type.equals(CommodityDetailAddBuyPopup.addType)) {
            activity.addOrder(skuId,num);
        }else {
            activity.buyOrder("1",skuId,num,type,deliveryWay);
        }

    }

    @SingleClick
    @Override
    public void OnclickRef(List<GoodsBasicsSpecsApi.Bean> listBean, int showBuyNum) {
        // The activity keeps the popup's selection so the SKU lookup below reads the new choice.
        activity.listBean = listBean;
        activity.showBuyNum = showBuyNum;
        String stringSpce = "";
        for (int i = 0; i < activity.listBean.size(); i++) {
            for (int j = 0; j < activity.listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                if (activity.listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {
                    // Each chosen attribute name is followed by a comma, so "红" and "XL" with 2
                    // pieces give "已选：红,XL,2件".
                    stringSpce += activity.listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",";
                }
            }
        }

        // -1 means no operate row has the "选择" label, so the summary is skipped.
        int showPosition = activity.OperatePosition("选择");
        if (showPosition != -1) {
            CommodityDetailOperateBean commodityDetailOperateBean =
                    (CommodityDetailOperateBean) activity.commodityDetailOperateAdapter.getData().get(showPosition);
            commodityDetailOperateBean.setShowString("已选：" + stringSpce + activity.showBuyNum + "件");
            activity.commodityDetailOperateAdapter.setData(showPosition, commodityDetailOperateBean);
        }

        if (activity.bean.getGoodsSkuVOS() != null && activity.bean.getGoodsSkuVOS().size() > 0) {
            GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = CommoditySpecUtils.getSkuId(activity.listBean, activity.bean);
            if (goodsSkuVOSBean != null) {
                activity.netSkuId = goodsSkuVOSBean.getId();
                activity.setPhoto(goodsSkuVOSBean.getIntroduceWechat());
                // With an empty picture string the banner keeps its previous images.
                if (!TextUtils.isEmpty(goodsSkuVOSBean.getGoodsPicture())){
                    // Empty pieces are dropped, so "a.jpg,,b.jpg" gives two banner images.
                    String[] split = goodsSkuVOSBean.getGoodsPicture().split(",");
                    List<String> dataList = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        if (!(goodsSkuVOSBean.getGoodsPicture().equals("")) && !TextUtils.isEmpty(split[i])) {
                            dataList.add(split[i]);
                        }
                    }
                    activity.mBannerCommodity.refreshData(dataList);
                }
                activity.mTvCurrentPrice.setText( MoneyUtils.getStrPrice12(goodsSkuVOSBean.getSalesPrice(),activity.getContext()));
                if (goodsSkuVOSBean.getSalesPrice().equals(goodsSkuVOSBean.getMarketPrice())) {
                } else {
                    activity.mTvBeginPrice.setVisibility(View.VISIBLE);
                    activity.mTvBeginPrice.setText("原价 " + MoneyUtils.getStrPrice(goodsSkuVOSBean.getMarketPrice()));
                }
                activity.mTvCommodityName.setText(goodsSkuVOSBean.getSkuName());
                activity.LowestBuyNum = goodsSkuVOSBean.getLowestBuy();
                // inventoryAndVend returning "1" is the only result that enables buying; "2"
                // switches the empty-stock text to the regional message below.
                boolean isEnabled = activity.inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("1");
                // When the SKU's lowest purchase count exceeds LocalConstant.CommodityNum, the buy
                // buttons are disabled whatever the stock state.
                if (activity.LowestBuyNum > LocalConstant.CommodityNum ) {
                    activity.initNotEnabled(true, false);
                }  else {
                    activity.initNotEnabled(true, isEnabled);
                }

                String s = "此商品无库存";
                s = activity.inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("2")
                        ? "当前地区无货" : "此商品无库存";
                activity.mTvNotInventory.setText(s);
            } else {
                activity.mTvAddShopCar.setVisibility(View.GONE);
                activity.mTvAtOnceBuy.setVisibility(View.GONE);
                activity.mTvNotInventory.setVisibility(View.VISIBLE);
                activity.mTvNotInventory.setText("此商品无库存");
            }
        }

    }
}
