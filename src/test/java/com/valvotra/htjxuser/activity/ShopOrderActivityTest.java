/*
 * Drives the mall order list and order detail screens against the shop test server. Each tab's
 * list page is named by a status code: "0" all, "1" unpaid, "2" unshipped, "3" shipped, "4" done,
 * "5" to review, "6" pick-up. The Orders helpers find the page for a code, a row by its price text
 * and a view inside that row. Each test changes an order in a list row or a detail screen and
 * waits for the change. It then builds a fresh list activity through orders(...) to show the
 * server kept the change.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static com.valvotra.htjxuser.activity.Orders.PHONE;
import static com.valvotra.htjxuser.activity.Orders.find;
import static com.valvotra.htjxuser.activity.Orders.page;
import static com.valvotra.htjxuser.activity.Orders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.MineBFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Mall orders: the tabs by state and what each order's list row and detail offer; each change shows on the next load. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The order list of a state, opened afresh (the next load), once the row showing text is there. */
    private static ShopOrderActivity orders(String tab, String status, String text) throws Exception {
        // setup() runs create, start and resume, so the list begins loading as soon as the
        // activity exists.
        ShopOrderActivity orders = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        Screens.tap(orders, tab);
        // The wait ends only once the row with the given text has loaded, so callers can read it
        // straight away.
        await(() -> row(page(orders, status), text) != null);
        return orders;
    }

    private static String status(Activity detail) {
        // Tests poll this label because the detail fills it in only after its data loads.
        return ((TextView) detail.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void mineTabOpensTheTabsAndAShippedOrderIsTrackedAndReceived() throws Exception {
        logIn(PHONE);
        TestScreens.bindServices();
        // start records an intent on the shadow application; getNextStartedActivity takes it back
        // so the home screen is built on the Mine fragment.
        HomeActivity.start(RuntimeEnvironment.getApplication(), MineBFragment.class);
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> Screens.texts(home).contains("商城订单"));
        Screens.tap(home, "商城订单");
        // started(home) takes the intent the tap launched, and open builds the order activity from
        // it.
        ShopOrderActivity orders = Screens.open(ShopOrderActivity.class, Screens.started(home));
        assertEquals("商城订单", orders.getTitleBar().getTitleView().getText().toString());
        // All seven state tabs must be present: all, unpaid, unshipped, shipped, pick-up, to
        // review and done.
        assertTrue(Screens.texts(orders).containsAll(Arrays.asList("全部", "待付款", "待发货", "待收货", "待自提", "待评价", "已完成")));
        // All orders, each with its state.
        await(() -> row(page(orders, "0"), "¥49.00") != null);
        // In the all tab an unpaid order shows its state together with the pay button.
        assertNotNull(find(row(page(orders, "0"), "¥49.00"), "待付款"));
        assertNotNull(find(row(page(orders, "0"), "¥49.00"), "去支付"));

        Screens.tap(orders, "待收货");
        await(() -> row(page(orders, "3"), "¥268.00") != null);
        View shipped = row(page(orders, "3"), "¥268.00");
        assertNotNull(find(shipped, "全包围汽车脚垫 朗逸专用"));
        // A shipped order is paid: its detail gives the time to confirm receipt by.
        shipped.performClick();
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, Screens.started(orders));
        await(() -> "待收货".equals(status(detail)));
        // Only the ending is checked, which leaves the time written before it free.
        assertTrue(((TextView) detail.findViewById(R.id.tv_over_time)).getText().toString().endsWith("前确认收货"));
        // Tracking is tapped on the list row, not in the detail, so the web screen is started from
        // the order list.
        Orders.tap(shipped, "查看物流");
        JSWebViewActivity tracking = Screens.open(JSWebViewActivity.class, Screens.started(orders));
        WebView web = tracking.findViewById(R.id.webview);
        // The URL stays null until the web view loads something, so the wait must come before the
        // comparison.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The tracking page receives the order's shipping number as the number query parameter.
        assertEquals(TestServers.shop().getBaseUrl() + "/h5/logistics/logistics?number=SF1400000003", shadowOf(web).getLastLoadedUrl());

        // The row is fetched again from the current page rather than reusing shipped.
        Orders.tap(row(page(orders, "3"), "¥268.00"), "确认收货");
        Screens.press(ShadowDialog.getLatestDialog(), "确认");
        // Checking the page first keeps the row lookup from running on a missing page; the row
        // vanishes once the server marks the order received.
        await(() -> page(orders, "3") != null && row(page(orders, "3"), "¥268.00") == null);

        // A new activity loads the list again, so the order appearing under done with the review
        // button shows the server stored the change.
        ShopOrderActivity next = orders("已完成", "4", "¥268.00");
        assertNotNull(find(row(page(next, "4"), "¥268.00"), "已完成"));
        assertNotNull(find(row(page(next, "4"), "¥268.00"), "晒单评价"));
    }

    @Test
    public void anUnpaidOrderIsCancelledInTheListAndAnUnshippedOneInItsDetail() throws Exception {
        logIn(PHONE);
        ShopOrderActivity orders = orders("待付款", "1", "¥536.00");
        // In the unpaid tab, cancelling is offered on the row itself and asks for confirmation
        // first.
        Orders.tap(row(page(orders, "1"), "¥536.00"), "取消订单");
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("确认取消订单?"));
        Screens.press(ShadowDialog.getLatestDialog(), "确认");
        // The cancelled order drops out of the unpaid list.
        await(() -> row(page(orders, "1"), "¥536.00") == null);

        Screens.tap(orders, "待发货");
        await(() -> row(page(orders, "2"), "¥499.00") != null);
        row(page(orders, "2"), "¥499.00").performClick();
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, Screens.started(orders));
        await(() -> "待发货".equals(status(detail)));
        // The detail shows its title, the product name, the order number and the price.
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("订单详情", "70迈 行车记录仪 A500S", "202405180915002002", "¥499.00")));
        Screens.tap(detail, "取消订单");
        Screens.press(ShadowDialog.getLatestDialog(), "确认");
        await(() -> "已取消".equals(status(detail)));
        // The cancel time text is expected to be exactly the label and a trailing space, with
        // nothing after it.
        assertEquals("取消时间： ", ((TextView) detail.findViewById(R.id.tv_cancel_time)).getText().toString());

        // Reloading the all tab shows both orders as cancelled, and find returns null for the
        // cancel button that a cancelled order no longer offers.
        ShopOrderActivity next = orders("全部", "0", "¥536.00");
        assertNotNull(find(row(page(next, "0"), "¥536.00"), "已取消"));
        assertNotNull(find(row(page(next, "0"), "¥499.00"), "已取消"));
        assertNull(find(row(page(next, "0"), "¥499.00"), "取消订单"));
    }

    @Test
    public void aPickUpInTheStoreAndAShippedOrderAreConfirmedInTheirDetail() throws Exception {
        logIn(PHONE);
        ShopOrderActivity orders = orders("待自提", "6", "¥45.00");
        row(page(orders, "6"), "¥45.00").performClick();
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class, Screens.started(orders));
        await(() -> "待自提".equals(status(detail)));
        // A pick-up order's detail names the store the goods are collected from.
        assertEquals("海淀旗舰店", ((TextView) detail.findViewById(R.id.tv_install_name)).getText().toString());
        Screens.tap(detail, "确认自提");
        await(() -> "已完成".equals(status(detail)));
        // After pick-up is confirmed, the detail switches to done and offers the review button.
        assertNotNull(Screens.find(detail, "晒单评价"));

        // The same order then shows up under the to-review tab.
        ShopOrderActivity next = orders("待评价", "5", "¥45.00");
        assertNotNull(find(row(page(next, "5"), "¥45.00"), "精致洗车 单次服务"));

        ShopOrderActivity shipped = orders("待收货", "3", "¥399.00");
        row(page(shipped, "3"), "¥399.00").performClick();
        OrderDetailActivity received = Screens.open(OrderDetailActivity.class, Screens.started(shipped));
        await(() -> "待收货".equals(status(received)));
        Screens.tap(received, "确认收货");
        // Confirming receipt from the detail also asks first, and the question text is checked
        // before it is confirmed.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("是否确认收货?"));
        Screens.press(ShadowDialog.getLatestDialog(), "确认");
        await(() -> "已完成".equals(status(received)));
        assertNotNull(Screens.find(received, "晒单评价"));
    }
}
