/*
 * Runs the car condition check end to end under Robolectric against the shop test servers. The
 * first test logs in a seeded owner and reaches CarTestingActivity from the home tile through the
 * web page's openCarGoodBad call. CarTestingActivity starts CheckMaintenanceActivity, where OCR
 * fills the licence fields and the one free query is spent. With no uses left the test buys a
 * package, leaves that order unpaid, pays it again from 检测订单, and then uses a bought package back
 * on the testing screen. The second test sends a photo with no recognised text and checks that a
 * short VIN is refused. Each screen is read as the activity its predecessor started (next), and
 * waitFor polls until the asynchronous loads show.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.CarServiceScreens.dialogShowing;
import static com.valvotra.htjxuser.activity.CarServiceScreens.next;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pageCalls;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pick;
import static com.valvotra.htjxuser.activity.CarServiceScreens.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.bean.CarPackageBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The condition check opened by the H5 page's openCarGoodBad: licence OCR, free queries, packages, bought packages. */
@RunWith(RobolectricTestRunner.class)
public class CarTestingActivityTest {

    /** The seeded car owner: one free query, and a bought, unused 出险记录查询 package. */
    private static final String PHONE = "13600136100";
    /**
     * The recognised text that takePhoto hands back; each value after a colon is expected in
     * et_plate_code, et_vin and et_engine_code in that order.
     */
    private static final String LICENCE = "号牌号码:沪A88888\n车辆识别代号:LSVNV2182M2000123\n发动机号码:EA211778899";

    /**
     * Starts the shop servers once, before any test of this class runs.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /**
     * Reads the current text of an EditText by view id; the cast fails if the id belongs to
     * another view type.
     */
    private static String field(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void queriesWithTheFreeUseThenBuysThenUsesTheBoughtPackage() throws Exception {
        LoginActivityTest.logIn(PHONE);
        HomeActivity home = CarServiceScreens.home("车辆检测");
        pick(home, "车辆检测");
        JSWebViewActivity page = next(home, JSWebViewActivity.class);
        // Acts as the H5 page calling the bridge method openCarGoodBad with an empty argument; the
        // activity it starts is the one next picks up.
        pageCalls(page.findViewById(R.id.webview), "openCarGoodBad", "");
        CarTestingActivity testing = next(page, CarTestingActivity.class);
        // CarTestingActivity starts the check screen itself, so the check is taken from what
        // testing started rather than opened directly.
        CheckMaintenanceActivity check = next(testing, CheckMaintenanceActivity.class);
        // The remaining count arrives through its own request, so it is polled; 1 is the seeded
        // free query.
        assertTrue(Screens.waitFor(() -> Screens.texts(check).contains("剩余次数:1")));
        assertTrue(Screens.texts(check).contains("累计服务 3 次"));

        Screens.tap(check, "点击拍摄行驶证");
        // Answers the camera request opened by the tap above with the licence text as the OCR
        // result.
        takePhoto(check, LICENCE);
        assertTrue(Screens.waitFor(() -> "沪A88888".equals(field(check, R.id.et_plate_code))));
        assertEquals("LSVNV2182M2000123", field(check, R.id.et_vin));
        assertEquals("EA211778899", field(check, R.id.et_engine_code));
        assertFalse(Screens.texts(check).contains("未能识别行驶证，请手动填写以下信息"));
        // The query needs the photo held in zheng; waiting here keeps 立即查询 from running before it
        // is set.
        assertTrue(Screens.waitFor(() -> !check.zheng.isEmpty()));

        Screens.tap(check, "立即查询");
        // The query starts two activities in an order the test does not fix: one carries the
        // report url, the other the type extra "9", so each is told apart by hasExtra("url").
        Intent first = Screens.started(check);
        Intent next = Screens.started(check);
        Intent report = first.hasExtra("url") ? first : next;
        assertEquals("9", (report == first ? next : first).getStringExtra("type"));
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.getStringExtra("url"), report.getStringExtra("url").contains("/h5/carCondReport/carCondReport?id="));

        // A fresh check screen reloads the count, which the free query just brought down to 0.
        CheckMaintenanceActivity again = Robolectric.buildActivity(CheckMaintenanceActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("剩余次数:0")));
        Screens.tap(again, "立即查询");
        // With no uses left, the confirmation dialog's 是 leads on to the package purchase screen.
        pick(dialogShowing("当前还没有查询次数,是否去购买？"), "是");
        SetMealBuyActivity meals = next(again, SetMealBuyActivity.class);
        pick(meals, "¥79.90");
        Screens.tap(meals, "立即购买");
        Intent pay = Screens.started(meals);
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("79.90", pay.getStringExtra("money"));
        // The chosen package travels to checkout as a serialized CarPackageBean.DataBean under
        // "dataBean".
        assertEquals("MAINT_3", ((CarPackageBean.DataBean) pay.getSerializableExtra("dataBean")).getPackageCode());
        // 收银台: 立即支付 by Alipay makes the order; Alipay pays nothing here, so 检测订单 lists it unpaid
        PayMoneyActivity checkout = Screens.open(PayMoneyActivity.class, pay);
        Screens.tap(checkout, "支付宝支付");
        Screens.tap(checkout, "立即支付");
        // Lets the order request finish; since nothing is paid, checkout stays open rather than
        // finishing.
        Screens.settle();
        assertFalse(checkout.isFinishing());
        home.findViewById(R.id.tab5_ll).performClick();
        pick(home, "检测订单");
        DetectionActivity orders = next(home, DetectionActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Three rows: the owner's two seeded orders plus the one just made. Scrolling to position
        // 2 binds the new last row so its text can be read.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(2);
        assertTrue(Screens.waitFor(() -> Screens.texts(orders).contains("维保记录查询3次79.90元")));
        pick(orders, "去支付");
        Intent toPay = Screens.started(orders);
        assertEquals("79.90", toPay.getStringExtra("money"));
        PayMoneyActivity wechat = Screens.open(PayMoneyActivity.class, toPay);
        // No payment method is tapped on this checkout, so 立即支付 takes the preselected one; the
        // test waits for msgApi to be set and then checks the request's prepayId.
        Screens.tap(wechat, "立即支付");
        assertTrue(Screens.waitFor(() -> wechat.msgApi != null));
        assertTrue(wechat.req.prepayId.startsWith("wx"));

        // Back on the testing screen, the default tab shows a package price with 立即购买 until
        // another tab is chosen.
        assertTrue(Screens.waitFor(() -> Screens.texts(testing).contains("¥29.90")));
        assertTrue(Screens.texts(testing).contains("立即购买"));
        // On 出险记录 the owner's bought, unused package shows as one use left, and the button turns
        // to 立即查询.
        Screens.tap(testing, "出险记录");
        assertTrue(Screens.waitFor(() -> Screens.texts(testing).contains("已购剩1次")));
        assertTrue(Screens.texts(testing).contains("立即查询"));
        // iv_zheng opens the camera on this screen, as the tap on 点击拍摄行驶证 does on the check
        // screen.
        testing.findViewById(R.id.iv_zheng).performClick();
        takePhoto(testing, LICENCE);
        assertTrue(Screens.waitFor(() -> "LSVNV2182M2000123".equals(field(testing, R.id.et_vin))));
        assertTrue(Screens.waitFor(() -> !testing.zheng.isEmpty()));
        Screens.tap(testing, "立即查询");
        // Only the report activity is expected here, so the first started intent is read as the
        // report.
        Intent second = Screens.started(testing);
        assertTrue(second.getStringExtra("url"), second.getStringExtra("url").contains("/h5/carCondReport/carCondReport?id="));
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoWithNothingRecognisedLeavesTheFormEmptyAndSaysSo() throws Exception {
        // A different seeded account, so the first test's spent free query does not affect this
        // one.
        LoginActivityTest.logIn("13600136003");
        CheckMaintenanceActivity check = Robolectric.buildActivity(CheckMaintenanceActivity.class).setup().get();
        Screens.tap(check, "点击拍摄行驶证");
        // A null result stands for a photo in which nothing was recognised: the fields stay empty,
        // yet zheng is still set.
        takePhoto(check, null);
        assertTrue(Screens.waitFor(() -> !check.zheng.isEmpty()));
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(check, R.id.et_vin));
        assertEquals("", field(check, R.id.et_plate_code));
        assertEquals("", field(check, R.id.et_engine_code));

        // Thirteen characters where the hint asks for 17, so the query must be refused.
        Screens.type(check, "请输入17位车辆识别代码", "LSVNV2182M200");
        // the uses left (a request of their own) show before the user queries
        assertTrue(Screens.waitFor(() -> Screens.texts(check).contains("剩余次数:1")));
        Screens.tap(check, "立即查询");
        assertEquals("请输入正确车辆识别代码", ShadowToast.getTextOfLatestToast());
        // Refused locally: the toast appears and no activity is started.
        assertEquals(null, shadowOf(check).getNextStartedActivity());
    }
}
