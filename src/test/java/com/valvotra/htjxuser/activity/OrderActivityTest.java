package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static com.valvotra.htjxuser.activity.Orders.PHONE;
import static com.valvotra.htjxuser.activity.Orders.bought;
import static com.valvotra.htjxuser.activity.Orders.buyNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order: address, install store, freight, points, totals, then the order and checkout. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    private static String text(Activity a, int id) {
        return text((TextView) a.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Waits until the view shows the text; fails with what the screen and the last toast show. */
    private static void shows(Activity a, TextView view, String want) throws InterruptedException {
        Screens.waitFor(() -> want.equals(text(view)));
        assertEquals(Screens.screen(a) + " / " + ShadowToast.getTextOfLatestToast(), want, text(view));
    }

    /** Taps the bottom bar's "提交订单" (the title says it too). */
    private static void submit(OrderActivity order) {
        Orders.tap((View) order.tvSubmit.getParent(), "提交订单");
    }

    private static OrderActivity open(Intent intent) {
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    @Test
    public void buyNowWithTheDefaultAddressOrdersAndOpensCheckout() throws Exception {
        logIn(PHONE);
        // Two oil filters (39.00 each) of the shop that ships free from 99.00 on.
        OrderActivity order = open(buyNow(bought("2", "201", "博世 机油滤清器 适配大众朗逸", "39.00", 2,
                "1", "海淀旗舰店", "0", true), "1"));
        shows(order, order.tvPrice, "88.00");
        assertEquals("提交订单", order.getTitleBar().getTitleView().getText().toString());
        assertEquals("陈小红  " + PHONE, text(order.tvName));
        assertEquals("北京市北京市海淀区中关村大街27号", text(order.tvAddress));
        assertEquals("¥78.00", text(order.tvMoney));
        assertEquals("¥10.00", text(order.tvFreight));
        assertTrue(Screens.texts(order).contains("博世 机油滤清器 适配大众朗逸"));
        assertTrue(Screens.texts(order).contains("x2"));

        // The shop's remark field: focused, then typed into.
        Screens.find(order, "选填，请先和商家协商一致").requestFocus();
        Screens.type(order, "选填，请先和商家协商一致", "请放在门卫室");
        submit(order);
        Intent checkout = Screens.started(order);
        assertNotNull(checkout);
        assertEquals(PayMoneyActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("88.00", checkout.getStringExtra("money"));
        String number = checkout.getStringExtra("id");
        PayMoneyActivity pay = Screens.open(PayMoneyActivity.class, checkout);
        assertEquals("88.00", text(pay, R.id.tv_money));

        // Kept by the server: the list of unpaid orders shows it.
        ShopOrderActivity orders = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        Screens.tap(orders, "待付款");
        await(() -> Orders.row(Orders.page(orders, "1"), "¥88.00") != null);
        assertNotNull(Orders.find(Orders.row(Orders.page(orders, "1"), "¥88.00"), "x2"));
        Orders.row(Orders.page(orders, "1"), "¥88.00").performClick();
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, Screens.started(orders));
        await(() -> Screens.texts(detail).contains(number));
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("待付款", "陈小红  " + PHONE, "请放在门卫室", "¥78.00", "¥10.00", "¥88.00")));
    }

    @Test
    public void anotherAddressAndTheStoreThatInstallsReprice() throws Exception {
        logIn(PHONE);
        // Floor mats (268.00) of a shop that delivers or installs them; it ships free from 199.00 on.
        OrderActivity order = open(buyNow(bought("5", "501", "全包围汽车脚垫 朗逸专用", "268.00", 1,
                "2", "朝阳汽车服务中心", "1", true), "1"));
        shows(order, order.tvPrice, "268.00");
        assertEquals("包邮", text(order.tvFreight));

        // The address row opens the address list to choose from; it answers the chosen one.
        Screens.tap(order, "陈小红  " + PHONE);
        Intent toAddresses = shadowOf(order).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), toAddresses.getComponent().getClassName());
        HarvestAddressApi.Bean chosen = new HarvestAddressApi.Bean();
        chosen.setId("1372");
        chosen.setName("陈大明");
        chosen.setPhone("13600136001");
        chosen.setProvName("北京市");
        chosen.setCityName("北京市");
        chosen.setAreaName("朝阳区");
        chosen.setAddress("建国路88号");
        shadowOf(order).receiveResult(toAddresses, Activity.RESULT_OK, new Intent().putExtra("dataAddress", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("陈大明  13600136001", text(order.tvName));
        assertEquals("北京市北京市朝阳区建国路88号", text(order.tvAddress));

        // Installed in a store: choose the store from the stores that install.
        Screens.tap(order, "到店自提");
        Screens.tap(order, "选择门店 〉");
        Intent toStores = shadowOf(order).getNextStartedActivity();
        assertEquals(InstallShopActivity.class.getName(), toStores.getComponent().getClassName());
        InstallShopActivity stores = Screens.open(InstallShopActivity.class, toStores);
        ListView list = stores.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("可安装门店", stores.getTitleBar().getTitleView().getText().toString());
        assertEquals("海淀旗舰店", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(stores.isFinishing());
        shadowOf(order).receiveResult(toStores, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海淀旗舰店", text(order.tvInstallName));
        assertEquals("北京市海淀区中关村大街1号", text(order.tvInstallAddress));
        await(() -> "268.00".equals(text(order.tvPrice)) && "包邮".equals(text(order.tvFreight)));

        submit(order);
        Intent checkout = Screens.started(order);
        assertEquals(PayMoneyActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("268.00", checkout.getStringExtra("money"));
    }

    @Test
    public void pointsAndFreightMakeTheTotal() throws Exception {
        logIn(PHONE);
        // One oil filter: 39.00 and 10.00 freight; the user's 300 points are worth 3.00.
        OrderActivity order = open(Orders.redeem(bought("2", "201", "博世 机油滤清器 适配大众朗逸", "39.00", 1,
                "1", "海淀旗舰店", "0", true)));
        await(() -> "49.00".equals(text(order.tvPrice)) && "300积分".equals(text(order.tvNum)));
        assertEquals("¥10.00", text(order.tvFreight));

        Screens.tap(order, "积分抵扣  可用");
        shows(order, order.tvPrice, "46.00");
        assertEquals("300", text(order.tvNumber));
        assertEquals("+300积分", text(order.tv_use_integral));

        // The statement must be agreed to first.
        submit(order);
        assertEquals("查看并同意示例商城积分兑换权益声明", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        Screens.tap(order, "我已阅读并同意");
        submit(order);
        Intent checkout = Screens.started(order);
        assertEquals("46.00", checkout.getStringExtra("money"));

        // The points are spent: the next order has none to use.
        OrderActivity next = open(Orders.redeem(bought("2", "201", "博世 机油滤清器 适配大众朗逸", "39.00", 1,
                "1", "海淀旗舰店", "0", true)));
        shows(next, next.tvNum, "0积分");
        Screens.tap(next, "积分抵扣  可用");
        assertEquals("暂时没有可用积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutAnAddressIsRefused() throws Exception {
        logIn(PHONE);
        OrderActivity order = open(buyNow(bought("2", "201", "博世 机油滤清器 适配大众朗逸", "39.00", 2,
                "1", "海淀旗舰店", "0", false), "1"));
        assertEquals("请选择收货地址", text(order.tvName));
        assertEquals("78.0", text(order.tvPrice));
        submit(order);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
    }
}
