/*
 * Robolectric tests of the sell-car form that the home tab's "我要卖车" button opens for a logged-in
 * user. One test fills every field through its pickers and checks the record the server keeps; the
 * other taps submit with fields missing and checks which field each toast names. pickRegion waits
 * for the region dialog's list to load a level before tapping a row, and wheels collects the
 * visible NumberPickers of the date dialog. storedSellCars posts to the sell-car list endpoint
 * with the user's token. Both tests count the records first, so the checks on how many were added
 * hold whatever earlier tests stored.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.fragment.CarScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.CarScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class SellCarActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The sell-car screen as the home tab's button "我要卖车" opens it for a logged-in user. */
    private static SellCarActivity sellCarScreen() throws Exception {
        // Logging in first leaves the token in the shared preferences that storedSellCars sends.
        LoginActivityTest.logIn(LoginActivityTest.PHONE);
        HomeActivity home = CarScreens.home();
        Screens.tap(home, "我要卖车");
        // Screens.started gives the intent the tap launched, and Screens.open builds the activity
        // from it.
        return Screens.open(SellCarActivity.class, Screens.started(home));
    }

    private static ListView list(Dialog dialog) {
        return dialog.findViewById(R.id.listView);
    }

    private static void pickRegion(Dialog dialog, String name, int rowsExpected) throws InterruptedException {
        // One list shows each level in turn, so after a tap the test waits until the row count
        // matches the level about to be picked from and row 0 no longer shows "请选择".
        assertTrue(Screens.waitFor(() -> list(dialog).getAdapter().getCount() == rowsExpected
                && CarScreens.find(list(dialog).getAdapter().getView(0, null, list(dialog)), "请选择") == null));
        CarScreens.tapRow(list(dialog), name);
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        // Depth-first walk of the view tree that keeps only visible pickers, in layout order; the
        // test relies on that order being year, month, day.
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE)
            out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The user's sell-car records as the stand-in keeps them. */
    private static JsonArray storedSellCars() throws Exception {
        // The path is appended directly to the htjx.host property, so the host must end with a
        // slash.
        Request request = new Request.Builder().url(System.getProperty("htjx.host") + "api/sellCar/list")
                .header("token", Utils.getSharedPreferences(RuntimeEnvironment.getApplication(), "token"))
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The records sit in the envelope's "data" member; if that member is absent the result
            // is null and the callers' size() throws.
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return envelope.getAsJsonArray("data");
        }
    }

    @Test
    public void aFilledFormIsStoredAndConfirmed() throws Exception {
        SellCarActivity sell = sellCarScreen();
        int before = storedSellCars().size();

        // city: province, city, district from the server's regions
        Screens.tap(sell, "请选择卖车城市");
        Dialog regions = ShadowDialog.getLatestDialog();
        // rowsExpected is the row count of the level being picked from: 2 provinces here, then 1
        // city under 北京市, then 3 districts.
        pickRegion(regions, "北京市", 2);
        pickRegion(regions, "北京市", 1);
        pickRegion(regions, "海淀区", 3);
        // Picking the district closes the dialog and fills the city field with the three names
        // joined without a separator.
        assertFalse(regions.isShowing());
        assertEquals("北京市北京市海淀区", ((TextView) sell.findViewById(R.id.tv_car_city)).getText().toString());

        // plate through the plate keyboard
        Screens.tap(sell, "请输入车辆牌照");
        Dialog keyboard = ShadowDialog.getLatestDialog();
        // "Del" takes off the last digit, so the eight character keys "京A123456" leave "京A12345".
        for (String key : new String[]{"京", "A", "1", "2", "3", "4", "5", "6", "Del"})
            Screens.press(keyboard, key);
        keyboard.dismiss();
        assertEquals("京A12345", ((TextView) sell.findViewById(R.id.et_car_num)).getText().toString());

        // brand → series → model
        Screens.tap(sell, "请选择品牌车系");
        // Brand, series and model each open from the intent the previous picker started.
        SelectBrandActivity brands = Screens.open(SelectBrandActivity.class, Screens.started(sell));
        ListView brandList = brands.findViewById(R.id.choose_brandLV);
        assertTrue(Screens.waitFor(() -> brandList.getAdapter().getCount() > 4));
        CarScreens.tapRow(brandList, "大众");
        SelectSeriesActivity series = Screens.open(SelectSeriesActivity.class, Screens.started(brands));
        assertTrue(Screens.waitFor(() -> ((ListView) series.findViewById(R.id.select_modelLV)).getAdapter() != null));
        CarScreens.tapRow(series.findViewById(R.id.select_modelLV), "朗逸");
        SelectModelActivity models = Screens.open(SelectModelActivity.class, Screens.started(series));
        ListView modelList = models.findViewById(R.id.select_seriesLV);
        assertTrue(Screens.waitFor(() -> modelList.getAdapter().getCount() == 2));
        CarScreens.tapRow(modelList, "2021款 1.5L 自动舒适版");
        // Picking the model finishes all three pickers and hands the model name back to the form.
        assertTrue(models.isFinishing() && series.isFinishing() && brands.isFinishing());
        assertEquals("2021款 1.5L 自动舒适版", ((TextView) sell.findViewById(R.id.tv_car_brand)).getText().toString());

        // the first registration through the date picker
        Screens.tap(sell, "请选择上牌时间");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The pickers sit inside the dialog's window, so the search starts from its decor view.
        List<NumberPicker> date = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        date.get(0).setValue(2021);
        // The month wheel value 5 is shown as "05", so the wheels take calendar numbers, not
        // zero-based months.
        date.get(1).setValue(5);
        date.get(2).setValue(1);
        Screens.press(picker, "确定");
        assertEquals("2021-05-01", ((TextView) sell.findViewById(R.id.tv_car_time)).getText().toString());

        Screens.type(sell, "请输入行驶里程", "3.5");
        Screens.tap(sell, "立即卖车");

        // Success is shown in a popup, not a toast, so the test waits for the latest popup to show
        // "提交成功".
        assertTrue(Screens.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing()
                    && CarScreens.find(popup.getContentView(), "提交成功") != null;
        }));
        JsonArray stored = storedSellCars();
        // Exactly one record was added, and it is the last one in the list.
        assertEquals(before + 1, stored.size());
        JsonObject record = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("京A12345", record.get("carNumber").getAsString());
        // The stored ids are those of the model, series and district chosen above; 110108 is the
        // district's code.
        assertEquals("112", record.get("modelId").getAsString());
        assertEquals("11", record.get("seriesId").getAsString());
        assertEquals("110108", record.get("areaCode").getAsString());
        assertEquals("海淀区", record.get("areaName").getAsString());
        assertEquals("3.5", record.get("mileage").getAsString());
        // firstTime holds milliseconds since the epoch for 2021-05-01 at midnight, parsed here in
        // the JVM's default time zone.
        assertEquals(String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2021-05-01").getTime()),
                record.get("firstTime").getAsString());
    }

    @Test
    public void theFormRefusesAMissingFieldInOrder() throws Exception {
        SellCarActivity sell = sellCarScreen();
        int before = storedSellCars().size();
        // Fields are checked in form order and only the first missing one is named, so with
        // nothing filled the city comes first.
        Screens.tap(sell, "立即卖车");
        assertEquals("请选择卖车城市", ShadowToast.getTextOfLatestToast());

        Screens.tap(sell, "请选择卖车城市");
        Dialog regions = ShadowDialog.getLatestDialog();
        pickRegion(regions, "上海市", 2);
        pickRegion(regions, "上海市", 1);
        // Shanghai's district level holds 2 rows.
        pickRegion(regions, "浦东新区", 2);
        Screens.tap(sell, "立即卖车");
        assertEquals("请输入车辆牌照", ShadowToast.getTextOfLatestToast());

        Screens.tap(sell, "请输入车辆牌照");
        Dialog keyboard = ShadowDialog.getLatestDialog();
        // Seven keys with no "Del" leave the full plate "沪B88888".
        for (String key : new String[]{"沪", "B", "8", "8", "8", "8", "8"})
            Screens.press(keyboard, key);
        keyboard.dismiss();
        Screens.tap(sell, "立即卖车");
        // With city and plate filled, the brand is the next missing field.
        assertEquals("请选择品牌车系", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions stored a record.
        assertEquals(before, storedSellCars().size());
    }
}
