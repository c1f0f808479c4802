/*
 * Checks 检测订单 reached from the Mine tab against the shop test servers. The first test logs in the
 * seeded owner with two inspection orders, checks both rows with their order numbers and states,
 * and checks that exactly one 去支付 button shows. Tapping it starts PayMoneyActivity with that
 * order's id, its amount and typeS "no". The second test opens the screen directly for an account
 * without orders and expects the empty message and no pay button.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.CarServiceScreens.next;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Inspection orders from the Mine tab's 检测订单: the user's orders, and paying the unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class DetectionActivityTest {

    /** The seeded car owner with two inspection orders. */
    private static final String PHONE = "13600136100";

    /**
     * Starts the shop servers once, before any test of this class runs.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Test
    public void listsTheOrdersAndPaysTheUnpaidOne() throws Exception {
        LoginActivityTest.logIn(PHONE);
        TestScreens.bindServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab5_ll).performClick();
        // Runs the work posted by the tab switch so the Mine tab's entries exist before 检测订单 is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        pick(home, "检测订单");
        DetectionActivity orders = next(home, DetectionActivity.class);
        // The orders load asynchronously; the paid order's title shows that the list has arrived.
        assertTrue(Screens.waitFor(() -> Screens.texts(orders).contains("出险记录查询39.90元")));
        List<String> texts = Screens.texts(orders);
        assertTrue(texts.toString(), texts.contains("检测订单"));
        assertTrue(texts.containsAll(List.of("维保记录查询29.90元", "待支付", "订单号码：CC202405200001",
                "下单时间：2024-05-20 10:12:00", "交易成功", "订单号码：CC202405180002")));
        // Only the unpaid order offers 去支付, so exactly one appears.
        assertEquals(1, texts.stream().filter("去支付"::equals).count());

        pick(orders, "去支付");
        Intent pay = Screens.started(orders);
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The started checkout carries the unpaid order's id, its amount 29.90 and typeS "no".
        assertEquals("601", pay.getStringExtra("dataBeanDetectionId"));
        assertEquals("29.90", pay.getStringExtra("money"));
        assertEquals("no", pay.getStringExtra("typeS"));
    }

    @Test
    public void aUserWithoutOrdersIsToldSo() throws Exception {
        LoginActivityTest.logIn("13600136002");
        // Built directly, without going through the home screen, since only the empty list is
        // checked.
        DetectionActivity orders = Robolectric.buildActivity(DetectionActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(orders).contains("暂无检测订单")));
        assertFalse(Screens.texts(orders).contains("去支付"));
    }
}
