/*
 * Runs the checkout screen against the shop server for the seeded unpaid order of 49.00. The
 * screen is reached once from the list's 去支付 button and once from the order detail, one pay
 * channel each. No payment completes under test, so each test reopens the unpaid tab afterwards
 * and expects the order still there. unpaidOrders is the shared entry: it builds a fresh order
 * list, switches to 待付款 and waits until the seeded row has loaded, so callers can read rows at
 * once.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static com.valvotra.htjxuser.activity.Orders.PHONE;
import static com.valvotra.htjxuser.activity.Orders.find;
import static com.valvotra.htjxuser.activity.Orders.page;
import static com.valvotra.htjxuser.activity.Orders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Checkout: both pay channels run through their SDK; nothing pays here, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayMoneyActivityTest {

    /**
     * The goods name shown in the seeded order's row, used to check that the row still lists its
     * goods.
     */
    private static final String FILTER = "博世 机油滤清器 适配大众朗逸";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The mall orders' 待付款 tab, once it shows the seeded unpaid order (2001: an oil filter, 49.00). */
    private static ShopOrderActivity unpaidOrders() throws Exception {
        ShopOrderActivity orders = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        Screens.tap(orders, "待付款");
        // The tab's page loads its rows from the server after the tap, so the 49.00 row is
        // awaited.
        await(() -> row(page(orders, "1"), "¥49.00") != null);
        return orders;
    }

    @Test
    public void alipayFromTheOrderListAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        logIn(PHONE);
        ShopOrderActivity orders = unpaidOrders();
        // The tap is searched within that row, so it hits this order's 去支付 and no other row's.
        Orders.tap(row(page(orders, "1"), "¥49.00"), "去支付");
        Intent checkout = Screens.started(orders);
        // The checkout intent carries the order number under "id".
        assertEquals("202405201030001001", checkout.getStringExtra("id"));
        PayMoneyActivity pay = Screens.open(PayMoneyActivity.class, checkout);
        assertEquals("收银台", pay.getTitleBar().getTitleView().getText().toString());
        assertEquals("49.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        // The first channel is selected when the screen opens; the tap below switches the
        // selection to the other one.
        assertTrue(pay.findViewById(R.id.ly_wechat).isSelected());

        Screens.tap(pay, "支付宝支付");
        assertTrue(pay.findViewById(R.id.ly_ali).isSelected());
        Screens.tap(pay, "立即支付");
        // The SDK answers "4000" (not paid): the screen goes on to the order list and closes.
        Intent next = Screens.started(pay);
        // On the not-paid answer the screen starts the order list rather than staying on checkout.
        assertEquals(ShopOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());

        // A fresh list is read from the server, so 待付款 there shows that the server state did not
        // change.
        ShopOrderActivity again = unpaidOrders();
        assertNotNull(find(row(page(again, "1"), "¥49.00"), "待付款"));
        assertNotNull(find(row(page(again, "1"), "¥49.00"), FILTER));
    }

    @Test
    public void weChatFromTheOrderDetailIsAskedAndNothingIsPaid() throws Exception {
        logIn(PHONE);
        ShopOrderActivity orders = unpaidOrders();
        // Clicking the row itself, not its button, opens the order detail.
        row(page(orders, "1"), "¥49.00").performClick();
        Intent toDetail = Screens.started(orders);
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, toDetail);
        // The detail's status is filled in after its request returns, hence the wait.
        await(() -> "待付款".equals(((TextView) detail.findViewById(R.id.tv_status)).getText().toString()));
        Screens.tap(detail, "去支付");
        Intent checkout = Screens.started(detail);
        PayMoneyActivity pay = Screens.open(PayMoneyActivity.class, checkout);
        Screens.tap(pay, "立即支付");
        // The server's prepay order goes to the WeChat SDK as the code builds it; without WeChat it sends nothing.
        await(() -> pay.msgApi != null);
        assertEquals("wx0a1b2c3d4e5f6a7b", pay.req.appId);
        assertEquals("1900000109", pay.req.partnerId);
        assertTrue(pay.req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", pay.req.packageValue);
        // No pay app is installed under test, so the request is not sent.
        assertFalse(pay.msgApi.isWXAppInstalled());
        Screens.settle();
        // Nothing answers, so the checkout stays open with the same amount.
        assertFalse(pay.isFinishing());
        assertEquals("49.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        ShopOrderActivity again = unpaidOrders();
        assertNotNull(find(row(page(again, "1"), "¥49.00"), "待付款"));
    }
}
