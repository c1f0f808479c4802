package com.valvotra.htjxuser.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.fragment.MallOrderFragment;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;
import com.valvotra.htjxuser.w.constant.LocalConstant;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The order tests' user, the order screen's start as the goods and cart screens make it, and finding things in a page. */
final class Orders {

    /** The seeded user of the order tests (seed-orders.json): 300 points, two addresses, an order in each state. */
    static final String PHONE = "13600136000";

    private Orders() {
    }

    /**
     * What /api/goodsOrder/buyOrder answers for buying count of a seeded goods' spec: its shop, the line, and the
     * user's default address (none when withAddress is false).
     */
    static GoodsOrderBuyOrderApi.Bean bought(String spuId, String skuId, String goodsName, String price, int count,
                                             String shopId, String shopName, String isDistribution, boolean withAddress) {
        GoodsOrderBuyOrderApi.Bean.ShopBean.ShoppingCartsBean line = new GoodsOrderBuyOrderApi.Bean.ShopBean.ShoppingCartsBean();
        line.setSpuId(spuId);
        line.setSkuId(skuId);
        line.setGoodsName(goodsName);
        line.setSkuName("默认");
        line.setSalesPrice(price);
        line.setBuyNum(String.valueOf(count));
        line.setIsSale("1");
        line.setCoverPicture("seed/goods" + spuId + ".jpg");
        GoodsOrderBuyOrderApi.Bean.ShopBean shop = new GoodsOrderBuyOrderApi.Bean.ShopBean();
        shop.setId(shopId);
        shop.setName(shopName);
        shop.setIsDistribution(isDistribution);
        shop.setPhone(shopId.equals("1") ? "010-88886666" : "010-66668888");
        shop.setAddress(shopId.equals("1") ? "北京市海淀区中关村大街1号" : "北京市朝阳区建国路88号");
        shop.setShoppingCarts(new ArrayList<>(Collections.singletonList(line)));
        GoodsOrderBuyOrderApi.Bean bean = new GoodsOrderBuyOrderApi.Bean();
        bean.setShop(new ArrayList<>(Collections.singletonList(shop)));
        if (withAddress) {
            GoodsOrderBuyOrderApi.Bean.HarvestAddressVOBean address = new GoodsOrderBuyOrderApi.Bean.HarvestAddressVOBean();
            address.setId("1371");
            address.setName("陈小红");
            address.setPhone(PHONE);
            address.setAddress("北京市北京市海淀区中关村大街27号");
            bean.setHarvestAddressVO(address);
        }
        return bean;
    }

    /** The order screen as a goods detail's "立即购买" starts it (CommodityDetailActivity.buyOrder: type "1"). */
    static Intent buyNow(GoodsOrderBuyOrderApi.Bean bean, String deliveryWay) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("data", bean)
                .putExtra("orderType", deliveryWay)
                .putExtra("type", "1")
                .putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType1);
    }

    /** As the points goods' detail starts it (IntegralCommodityDetailActivity: CommodityType2). */
    static Intent redeem(GoodsOrderBuyOrderApi.Bean bean) {
        return buyNow(bean, "1").putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType2);
    }

    /** The visible view under root that shows this text, or null. */
    static TextView find(View root, String text) {
        return Screens.find(root, text);
    }

    /** The visible texts under root, in screen order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps what shows this text under root (or its nearest clickable parent) and lets the main looper run. */
    static void tap(View root, String text) {
        Screens.tap(root, text);
    }

    /** The shown page of the order list of a state ("0" all, "1" 待付款, ...), or null. */
    static View page(ShopOrderActivity orders, String status) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof MallOrderFragment && status.equals(f.getArguments().getString("status")) && f.getView() != null)
                return f.getView();
        return null;
    }

    /** The row of the page that shows this text (e.g. a goods name), or null. */
    static View row(View page, String text) {
        if (page == null)
            return null;
        RecyclerView list = page.findViewById(R.id.ry_fragment_mall_order);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null)
                return list.getChildAt(i);
        return null;
    }
}
