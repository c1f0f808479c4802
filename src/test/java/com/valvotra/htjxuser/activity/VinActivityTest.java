/*
 * Walks three car-service screens, VIN lookup, violations and licence points, each opened from its
 * home button and each logged in with its own phone number. takePhoto answers the camera with
 * LICENCE as the text read from the photo, or with null, and the screens fill their fields from
 * that text. Each query is checked on screen through a toast or the state of the screen. It is
 * also checked through stored, which calls the server's list endpoint with the saved token.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.CarServiceScreens.dialogShowing;
import static com.valvotra.htjxuser.activity.CarServiceScreens.next;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pick;
import static com.valvotra.htjxuser.activity.CarServiceScreens.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** VIN lookup, traffic violations and licence points, each from its home button (the server's class name). */
@RunWith(RobolectricTestRunner.class)
public class VinActivityTest {

    /**
     * Three labelled lines give the plate number, the VIN and the engine number; the tests expect
     * the VIN and engine fields to be filled from the matching lines.
     */
    private static final String LICENCE = "号牌号码:粤B12345\n车辆识别代号:LGBH52E05KY000321\n发动机号码:HR16998877";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void camera() {
        // Every test takes a photo, so camera permission is granted before each one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static String field(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** The user's records of a resource as the stand-in keeps them. */
    private static String stored(String resource) throws Exception {
        // For example, stored("carVinQuery") calls the base URL plus /api/carVinQuery/list with
        // the login token as the token header; try-with-resources closes the response after the
        // body is read.
        try (Response list = new OkHttpClient().newCall(new Request.Builder()
                .url(TestServers.shop().getBaseUrl() + "/api/" + resource + "/list")
                .header("token", Utils.getSharedPreferences(RuntimeEnvironment.getApplication(), "token")).build()).execute()) {
            return list.body().string();
        }
    }

    @Test
    public void looksUpTheVinThenAFreeLookupIsGiftedOnce() throws Exception {
        LoginActivityTest.logIn("13600136004");
        HomeActivity home = CarServiceScreens.home("VIN查询");
        pick(home, "VIN查询");
        VinActivity vin = next(home, VinActivity.class);
        // The free count and service total load after the screen opens, so the first is waited for
        // and the second is read directly afterwards.
        assertTrue(Screens.waitFor(() -> Screens.texts(vin).contains("免费次数：1")));
        assertTrue(Screens.texts(vin).contains("累计服务 3 次"));

        Screens.tap(vin, "拍摄行驶证正面");
        takePhoto(vin, LICENCE);
        // The VIN field is filled from the second line of LICENCE.
        assertTrue(Screens.waitFor(() -> "LGBH52E05KY000321".equals(field(vin, R.id.et_vin))));
        // zheng becomes non-empty once the front photo has been taken in.
        assertTrue(Screens.waitFor(() -> !vin.zheng.isEmpty()));
        Screens.tap(vin, "立即查询");
        // started takes the intent the query launched; its url extra points at the report page for
        // the new record's id.
        Intent report = Screens.started(vin);
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.getStringExtra("url"), report.getStringExtra("url").contains("/h5/vin/vinReport?id="));
        // The server's list confirms the query was saved with the VIN.
        assertTrue(stored("carVinQuery").contains("LGBH52E05KY000321"));

        VinActivity again = Robolectric.buildActivity(VinActivity.class).setup().get();
        // A second screen reads the count again and now shows 0, since the free lookup was used.
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("免费次数：0")));
        Screens.tap(again, "拍摄行驶证正面");
        takePhoto(again, LICENCE);
        assertTrue(Screens.waitFor(() -> !again.zheng.isEmpty()));
        Screens.tap(again, "立即查询");
        // With no free lookups left, the query shows a gift dialog, and claiming it brings the
        // count back to 1.
        pick(dialogShowing("立即领取"), "立即领取");
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("免费次数：1")));
    }

    @Test
    public void violationsAreQueriedWithTheLicencePhotos() throws Exception {
        LoginActivityTest.logIn("13600136005");
        HomeActivity home = CarServiceScreens.home("违章查询");
        pick(home, "违章查询");
        PeccancyActivity peccancy = next(home, PeccancyActivity.class);
        assertTrue(Screens.texts(peccancy).contains("违章查询"));
        Screens.tap(peccancy, "请选择车牌号码");
        android.app.Dialog plate = dialogShowing("粤");
        // The keys spell the plate one character at a time in the plate keypad dialog.
        for (String key : new String[]{"粤", "B", "1", "2", "3", "4", "5"}) {
            pick(plate, key);
        }
        plate.dismiss();
        Screens.tap(peccancy, "立即查询");
        // With a plate but no licence photo, the query stops at a toast asking for the licence
        // main page.
        assertEquals("请选择行驶证主页", ShadowToast.getTextOfLatestToast());

        peccancy.findViewById(R.id.iv_zheng).performClick();
        takePhoto(peccancy, LICENCE);
        // The engine and frame number fields are filled from the third and second lines of
        // LICENCE.
        assertTrue(Screens.waitFor(() -> "HR16998877".equals(field(peccancy, R.id.et_engine_num))));
        assertEquals("LGBH52E05KY000321", field(peccancy, R.id.et_cjh_num));
        assertTrue(Screens.waitFor(() -> !peccancy.zheng.isEmpty()));
        peccancy.findViewById(R.id.iv_fan).performClick();
        // The back page is taken with null text.
        takePhoto(peccancy, null);
        assertTrue(Screens.waitFor(() -> !peccancy.fan.isEmpty()));
        Screens.tap(peccancy, "立即查询");
        assertTrue(Screens.waitFor(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast())));
        String kept = stored("carViolInquiry");
        // The saved violation query holds both the plate and the VIN.
        assertTrue(kept, kept.contains("粤B12345") && kept.contains("LGBH52E05KY000321"));
    }

    @Test
    public void licencePointsAreQueriedWithBothPagesAndNumbers() throws Exception {
        LoginActivityTest.logIn("13600136006");
        HomeActivity home = CarServiceScreens.home("驾照查分");
        pick(home, "驾照查分");
        CarCardActivity card = next(home, CarCardActivity.class);
        assertTrue(Screens.texts(card).contains("驾照查分"));
        card.findViewById(R.id.iv_zheng).performClick();
        takePhoto(card, null);
        assertTrue(Screens.waitFor(() -> !card.zheng.isEmpty()));
        card.findViewById(R.id.iv_fan).performClick();
        takePhoto(card, null);
        assertTrue(Screens.waitFor(() -> !card.fan.isEmpty()));
        Screens.tap(card, "立即查询");
        // Even with both photos, the query is refused until the licence number is typed.
        assertEquals("请输入驾驶证号", ShadowToast.getTextOfLatestToast());
        // type finds each field by its hint text.
        Screens.type(card, "请输入驾驶证号", "440301199001011234");
        Screens.type(card, "请输入档案编号", "440300123456");
        Screens.tap(card, "立即查询");
        assertTrue(Screens.waitFor(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast())));
        String kept = stored("carDriverScore");
        // The saved record holds both the licence number and the file number.
        assertTrue(kept, kept.contains("440301199001011234") && kept.contains("440300123456"));
    }
}
