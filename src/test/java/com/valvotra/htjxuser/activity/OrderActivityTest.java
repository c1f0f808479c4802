/*
 * Drives the order-confirmation screen end to end under Robolectric against the shop server. Each
 * test logs in, opens the screen with Orders.buyNow for a goods id and count, and checks the shown
 * sums. It then changes the address or install store through the activities the screen starts, and
 * submits. Child screens are opened from the intent the order screen started. Their results are
 * handed back with receiveResult followed by idling the main looper, so the order screen's result
 * handling runs before its rows are read. The first test also follows the new order through the
 * unpaid list into its detail to show that the server kept it.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static com.valvotra.htjxuser.activity.Orders.PHONE;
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
import com.valvotra.htjxuser.mall.AddressActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order from a goods detail's 立即购买: address, install store, freight, totals, then the order and checkout. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Runs once before the class's tests, so the screens' requests reach the shop server.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    private static String text(Activity a, int id) {
        // The cast assumes the id names a TextView, or a subclass of one.
        return text((TextView) a.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Waits until the view shows the text; fails with what the screen and the last toast show. */
    private static void shows(Activity a, TextView view, String want) throws InterruptedException {
        // The return value of the wait is ignored; the assert below repeats the check, so a
        // timeout fails with the screen's texts and the latest toast as its message.
        Screens.waitFor(() -> want.equals(text(view)));
        assertEquals(Screens.screen(a) + " / " + ShadowToast.getTextOfLatestToast(), want, text(view));
    }

    /** Taps the bottom bar's "提交订单" (the title says it too). */
    private static void submit(OrderActivity order) {
        // The title bar shows the same words, so the search is limited to the submit view's parent
        // to hit the bottom bar and not the title.
        Orders.tap((View) order.tvSubmit.getParent(), "提交订单");
    }

    @Test
    public void buyNowWithTheDefaultAddressOrdersAndOpensCheckout() throws Exception {
        logIn(PHONE);
        // Two oil filters (39.00 each) of the shop that ships free from 99.00 on.
        OrderActivity order = buyNow("2", 2);
        // The sums arrive from the server after the screen opens, so the total is awaited before
        // the other rows are read.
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
        // The intent the submit started is the checkout; its "money" is the order total and its
        // "id" is the order number, kept to find the order in its detail later.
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
        // Rows appear only after the 待付款 page (status "1") has loaded, hence the wait before
        // reading them.
        await(() -> Orders.row(Orders.page(orders, "1"), "¥88.00") != null);
        assertNotNull(Orders.find(Orders.row(Orders.page(orders, "1"), "¥88.00"), "x2"));
        Orders.row(Orders.page(orders, "1"), "¥88.00").performClick();
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, Screens.started(orders));
        // The detail fills in asynchronously; the order number from the checkout intent shows that
        // the right order was opened.
        await(() -> Screens.texts(detail).contains(number));
        // The remark typed before submitting comes back from the server along with goods 78.00,
        // freight 10.00 and total 88.00.
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("待付款", "陈小红  " + PHONE, "请放在门卫室", "¥78.00", "¥10.00", "¥88.00")));
    }

    @Test
    public void anotherAddressAndTheStoreThatInstallsReprice() throws Exception {
        logIn(PHONE);
        // Floor mats (268.00) of a shop that delivers or installs them; it ships free from 199.00 on.
        OrderActivity order = buyNow("5", 1);
        shows(order, order.tvPrice, "268.00");
        assertEquals("包邮", text(order.tvFreight));

        // The address row opens the address list to choose from; it answers the chosen one.
        Screens.tap(order, "陈小红  " + PHONE);
        Intent toAddresses = shadowOf(order).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), toAddresses.getComponent().getClassName());
        AddressActivity addresses = Screens.open(AddressActivity.class, toAddresses);
        await(() -> Screens.find(addresses, "陈大明") != null);
        Screens.tap(addresses, "陈大明");
        // Choosing an address finishes the list with a result.
        assertTrue(addresses.isFinishing());
        // The list's result is fed back to the order screen by hand, and the looper is idled so
        // the chosen address is shown before the asserts.
        shadowOf(order).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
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
        // The store list's adapter is set only after the stores load, so both a non-null adapter
        // and a non-zero count are awaited.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("可安装门店", stores.getTitleBar().getTitleView().getText().toString());
        assertEquals("海淀旗舰店", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(stores.isFinishing());
        shadowOf(order).receiveResult(toStores, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海淀旗舰店", text(order.tvInstallName));
        assertEquals("北京市海淀区中关村大街1号", text(order.tvInstallAddress));
        // Changing the address and store makes the screen reprice, so the wait covers that reload;
        // 268.00 is still above 199.00, so shipping stays free.
        await(() -> "268.00".equals(text(order.tvPrice)) && "包邮".equals(text(order.tvFreight)));

        submit(order);
        Intent checkout = Screens.started(order);
        assertEquals(PayMoneyActivity.class.getName(), checkout.getComponent().getClassName());
        // With free shipping the checkout amount equals the goods price alone.
        assertEquals("268.00", checkout.getStringExtra("money"));
    }

    @Test
    public void anOrderWithoutAnAddressIsRefused() throws Exception {
        // a user with no address yet
        logIn("13600136099");
        OrderActivity order = buyNow("2", 2);
        assertEquals("请选择收货地址", text(order.tvName));
        // Without an address the price shows as the bare sum, 2 × 39 = 78.0, with no freight and
        // no two-decimal format.
        assertEquals("78.0", text(order.tvPrice));
        submit(order);
        // Submitting is refused with a toast naming the missing address.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending work run, so the null check below also covers a late start of
        // the checkout.
        Screens.settle();
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());

        // The address row opens the address list, where a first address is made and then picked.
        Screens.tap(order, "请选择收货地址");
        Intent toAddresses = shadowOf(order).getNextStartedActivity();
        AddressActivity addresses = Screens.open(AddressActivity.class, toAddresses);
        Screens.tap(addresses, "新建收货地址");
        Intent toForm = Screens.started(addresses);
        AddAddressActivity form = Screens.open(AddAddressActivity.class, toForm);
        Screens.type(form, "请输入收货人姓名", "陈小白");
        Screens.type(form, "请输入收货人手机号", "13600136099");
        Screens.tap(form, "请选择省市区");
        // The region picker needs province, city and district in turn; for this region the first
        // two levels carry the same name.
        AddressActivityTest.pick("上海市");
        AddressActivityTest.pick("上海市");
        AddressActivityTest.pick("浦东新区");
        Screens.type(form, "请输入街道、门牌号等", "世纪大道100号");
        Screens.tap(form, "保存");
        await(form::isFinishing);
        // Hands the finished form's result back to the address list, which then reloads and shows
        // the new entry.
        AddressActivityTest.back(addresses, toForm, form);
        await(() -> Screens.find(addresses, "陈小白") != null);
        Screens.tap(addresses, "陈小白");
        // Picking the new entry finishes the list; its result goes back to the order screen as in
        // the test above.
        shadowOf(order).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("陈小白  13600136099", text(order.tvName));
        assertEquals("上海市上海市浦东新区世纪大道100号", text(order.tvAddress));
    }
}
