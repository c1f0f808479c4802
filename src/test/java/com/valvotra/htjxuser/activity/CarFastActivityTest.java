/*
 * Robolectric test of the quick valuation's free-use counter against the shared shop server. Each
 * round opens the screen the way a user does, from the home button through the H5 page's bridge
 * call, and fills every field. The first buying-price check uses the one free use and starts the
 * report page, after which the counter shows 0. The selling price with no uses offers a gift, and
 * claiming it brings the count back to 1 so the next tap starts the page. On a third round, the
 * buying price with no uses offers only sharing and starts no screen.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.CarServiceScreens.dialogShowing;
import static com.valvotra.htjxuser.activity.CarServiceScreens.next;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pageCalls;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older quick valuation, opened by the H5 page's openCarQuickTest: free uses shown, counted, refused, gifted. */
@RunWith(RobolectricTestRunner.class)
public class CarFastActivityTest {

    private static final String PHONE = "13600136001";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Home button 车辆检测 → the H5 page → its bridge call openCarQuickTest. */
    private static CarFastActivity open() throws Exception {
        HomeActivity home = CarServiceScreens.home("车辆检测");
        pick(home, "车辆检测");
        JSWebViewActivity page = next(home, JSWebViewActivity.class);
        // Calls the page's openCarQuickTest handler with empty data, the way the page's script
        // would, and the valuation screen then starts from the page.
        pageCalls(page.findViewById(R.id.webview), "openCarQuickTest", "");
        return next(page, CarFastActivity.class);
    }

    private static void fill(CarFastActivity fast) throws Exception {
        Screens.tap(fast, "请选择车型");
        SelectBrand2Activity brands = next(fast, SelectBrand2Activity.class);
        CarServiceScreens.pickRow(brands, "丰田", R.id.choose_brandLV);
        SelectSeries2Activity series = next(brands, SelectSeries2Activity.class);
        pick(series, "卡罗拉");
        SelectModel2Activity models = next(series, SelectModel2Activity.class);
        pick(models, "2020款 1.2T S-CVT 精英版");
        assertTrue(Screens.waitFor(() -> Screens.texts(fast).contains("丰田")));
        Screens.tap(fast, "请选择首次上牌时间");
        // The first-registration date dialog is confirmed with its preset value.
        pick(dialogShowing("确定"), "确定");
        Screens.type(fast, "请输入行驶里程", "4.5");
        Screens.tap(fast, "请选择所在城市");
        Dialog cities = ShadowDialog.getLatestDialog();
        // The first pick narrows the city dialog to a single row with the same name, and the
        // second pick of that row chooses it and closes the dialog.
        CarServiceScreens.pickInList(cities, R.id.listView, "上海市");
        assertTrue(Screens.waitFor(() -> ((android.widget.ListView) cities.findViewById(R.id.listView)).getCount() == 1));
        CarServiceScreens.pickInList(cities, R.id.listView, "上海市");
        assertFalse(cities.isShowing());
    }

    @Test
    public void aFreeUseIsCountedThenRefusedThenGiftedOnce() throws Exception {
        LoginActivityTest.logIn(PHONE);
        CarFastActivity fast = open();
        assertTrue(Screens.waitFor(() -> Screens.texts(fast).contains("免费次数:1")));
        assertTrue(Screens.texts(fast).contains("累计服务 3 次"));
        fill(fast);

        Screens.tap(fast, "查买车价");
        Intent report = Screens.started(fast);
        assertEquals(JSWebViewActivity.class.getName(), report.getComponent().getClassName());
        // The report page gets a URL to the assessment report with an id; the URL itself is the
        // failure message.
        assertTrue(report.getStringExtra("url"), report.getStringExtra("url").contains("/h5/AssessmentReportH5/AssessmentReportH5?id="));
        assertEquals("快评记录", report.getStringExtra("title"));

        CarFastActivity again = open();
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("免费次数:0")));
        fill(again);
        Screens.tap(again, "查卖车价");
        pick(dialogShowing("立即领取"), "立即领取");
        // Claiming the gift restores one free use, which the next selling-price tap then spends to
        // start the report page.
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("免费次数:1")));

        Screens.tap(again, "查卖车价");
        assertEquals(JSWebViewActivity.class.getName(), Screens.started(again).getComponent().getClassName());

        CarFastActivity third = open();
        assertTrue(Screens.waitFor(() -> Screens.texts(third).contains("免费次数:0")));
        fill(third);
        Screens.tap(third, "查买车价");
        pick(dialogShowing("分享得次数"), "分享得次数");
        assertTrue(Screens.texts(dialogShowing("微信好友")).contains("朋友圈"));
        // Offering to share starts nothing, so no started activity is queued.
        assertEquals(null, shadowOf(third).getNextStartedActivity());
    }
}
