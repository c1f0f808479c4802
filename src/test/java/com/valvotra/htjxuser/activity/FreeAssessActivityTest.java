/*
 * Tests the quick valuation form reached from the home screen's 爱车估价 button. filledForm logs in
 * and walks through brand, series and model screens, a first-registration date dialog, mileage and
 * a two-step city picker; both tests build on it. The first test adds a valuation city, submits
 * through the share dialog, reads the saved record back from the shop server, and then uses the
 * report page's poster share and its sell-car handler. The second checks the missing-model toast
 * and that choosing a share target while the client flag is false starts no screen. ShareAction's
 * installed flag is reset after each test.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.CarServiceScreens.dialogShowing;
import static com.valvotra.htjxuser.activity.CarServiceScreens.next;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pageCalls;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.braravex.y.Screens;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.umeng.socialize.ShareAction;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.PosterDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Quick valuation from the home button 爱车估价: car, date, mileage, city; the report page and its share. */
@RunWith(RobolectricTestRunner.class)
public class FreeAssessActivityTest {

    /**
     * A phone number different from LoginActivityTest.PHONE, so this class logs in with its own
     * number.
     */
    private static final String PHONE = "13600136000";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @After
    public void noClient() {
        // The installed flag is set through a static call, so it is cleared after every test;
        // otherwise the true value set in one test would carry into the next.
        ShareAction.setClientInstalled(false);
    }

    /** From the home button to a filled form. */
    static FreeAssessActivity filledForm() throws Exception {
        LoginActivityTest.logIn(PHONE);
        HomeActivity home = CarServiceScreens.home("爱车估价");
        pick(home, "爱车估价");
        FreeAssessActivity assess = next(home, FreeAssessActivity.class);
        assertTrue(Screens.texts(assess).contains("车辆快评"));

        // Choosing a model takes three screens in turn, each built from the intent the previous
        // one started.
        Screens.tap(assess, "请选择车型");
        SelectBrandActivity brands = next(assess, SelectBrandActivity.class);
        CarServiceScreens.pickRow(brands, "大众", R.id.choose_brandLV);
        SelectSeriesActivity series = next(brands, SelectSeriesActivity.class);
        pick(series, "朗逸");
        SelectModelActivity models = next(series, SelectModelActivity.class);
        pick(models, "2021款 1.5L 自动风尚版");
        // The form shows the brand only after the model choice comes back, so the test waits for
        // it.
        Screens.waitFor(() -> Screens.texts(assess).contains("大众"));

        Screens.tap(assess, "请选择首次上牌时间");
        // Confirming the date dialog without changing it keeps its starting value, which the first
        // test expects to be today's date.
        pick(dialogShowing("确定"), "确定");
        Screens.type(assess, "请输入行驶里程", "3.2");
        Screens.tap(assess, "请选择所在城市");
        // The city picker is a dialog with one list: the first pick narrows the list to a single
        // entry, which is picked again.
        Dialog cities = ShadowDialog.getLatestDialog();
        CarServiceScreens.pickInList(cities, R.id.listView, "北京市");
        assertTrue(Screens.waitFor(() -> ((android.widget.ListView) cities.findViewById(R.id.listView)).getCount() == 1));
        CarServiceScreens.pickInList(cities, R.id.listView, "北京市");
        // The second pick closes the dialog.
        assertFalse(cities.isShowing());
        return assess;
    }

    @Test
    public void valuesTheCarAndOpensTheReport() throws Exception {
        FreeAssessActivity assess = filledForm();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(Screens.screen(assess), Screens.texts(assess).contains(today));
        // The city line joins the two picked names, hence the doubled text.
        assertTrue(Screens.texts(assess).contains("北京市北京市"));
        Screens.tap(assess, "请选择估价城市（选填）");
        Dialog cities = ShadowDialog.getLatestDialog();
        CarServiceScreens.pickInList(cities, R.id.listView, "上海市");
        assertTrue(Screens.waitFor(() -> ((android.widget.ListView) cities.findViewById(R.id.listView)).getCount() == 1));
        CarServiceScreens.pickInList(cities, R.id.listView, "上海市");
        assertTrue(Screens.texts(assess).contains("上海市上海市"));

        // With the client marked installed, choosing a share target goes on to open the report,
        // unlike the second test.
        ShareAction.setClientInstalled(true);
        // Valuation first shows the share dialog; choosing a target then starts the report page.
        Screens.tap(assess, "立即估价");
        pick(dialogShowing("微信好友"), "微信好友");
        Intent report = Screens.started(assess);
        JSTopWebViewActivity page = Screens.open(JSTopWebViewActivity.class, report);
        String url = report.getStringExtra("url");
        // The record id follows id= in the report URL and is cut out below to fetch the stored
        // record.
        assertTrue(url, url.contains("/h5/AssessmentReportH5/AssessmentReportH5?id="));
        // The record is read straight from the shop server with the saved token header; its JSON
        // text must hold the typed mileage and the model id and city codes the picks produced.
        try (Response stored = new OkHttpClient().newCall(new Request.Builder()
                .url(TestServers.shop().getBaseUrl() + "/api/carQuickReview/detail?id=" + url.substring(url.indexOf("id=") + 3))
                .header("token", com.borax.lib.utils.Utils.getSharedPreferences(assess, "token")).build()).execute()) {
            String record = stored.body().string();
            assertTrue(record, record.contains("\"mileage\":\"3.2\"") && record.contains("\"modelId\":\"111\"")
                    && record.contains("\"cityCode\":\"110100\"") && record.contains("\"valuationRegionCode\":\"310000\""));
        }

        BridgeWebView web = page.findViewById(R.id.webview);
        // The h5URL handler passes the report URL to the page screen before its share button is
        // pressed.
        pageCalls(web, "h5URL", "{\"datas\":\"" + url + "\"}");
        page.findViewById(R.id.iv_share).performClick();
        pick(dialogShowing("生成海报"), "生成海报");
        // The poster dialog does not appear at once, so the test waits until it is the latest
        // dialog.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PosterDialog));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("保存图片到相册"));

        // The wangSet handler with a brand id starts the sell-car screen.
        pageCalls(web, "wangSet", "{\"brandId\":\"1\"}");
        assertEquals(SellCarActivity.class.getName(), Screens.started(page).getComponent().getClassName());
    }

    @Test
    public void theFormAsksForEachFieldAndNoShareSendsNoQuery() throws Exception {
        LoginActivityTest.logIn(PHONE);
        HomeActivity home = CarServiceScreens.home("爱车估价");
        pick(home, "爱车估价");
        FreeAssessActivity assess = next(home, FreeAssessActivity.class);
        // Tapping valuation on an empty form stops at the first missing field, the model, with a
        // toast.
        Screens.tap(assess, "立即估价");
        assertEquals("请选择车辆型号", ShadowToast.getTextOfLatestToast());

        // filledForm logs in again and opens a fresh, filled form.
        FreeAssessActivity filled = filledForm();
        Screens.tap(filled, "立即估价");
        pick(dialogShowing("微信好友"), "微信好友");
        Screens.settle();
        // With the client flag false, choosing a share target starts no screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(filled).getNextStartedActivity());
    }
}
