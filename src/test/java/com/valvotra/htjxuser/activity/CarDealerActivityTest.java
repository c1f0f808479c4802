/*
 * Robolectric tests that drive the dealer back-office against the one shop server the JVM shares.
 * Each test logs a seeded dealer in, opens the back-office from the Mine tab, and then works
 * through its tabs, confirm dialogs and child screens. It checks the texts shown, the counter
 * views and the adapters' row data. Lists and counters fill in only after the server answers, so
 * every read is preceded by Screens.waitFor or waitForText. Server-side changes outlast each test,
 * so one test reads a count before changing it and checks against that value instead of a seeded
 * number.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.adapter.CollectorAdapter;
import com.valvotra.htjxuser.adapter.DealerPersonalAdapter;
import com.valvotra.htjxuser.bean.CollectorBean;
import com.valvotra.htjxuser.bean.DealerPersonalBean;
import com.valvotra.htjxuser.fragment.CarScreens;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The dealer back-office, opened by the Mine tab's server button 车商管理 (seed-web.json): the dealer's cars by state. */
@RunWith(RobolectricTestRunner.class)
public class CarDealerActivityTest {

    /** The seeded dealer (周记二手车行, dealer 501): two cars on sale, one in review, one sold. */
    static final String DEALER = "13615000001";

    /**
     * Starts the shop server, or reuses it, and sets the host system properties before any screen
     * reads them.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Logs the dealer in, opens the Mine tab and taps 车商管理; answers the back-office once its title shows. */
    static CarDealerActivity openDealer() throws Exception {
        HomeActivity home = openMine(DEALER, "车商老周");
        // Waits until the stored dealerId is the seeded dealer's, so the Mine tab's back-office
        // button and screen belong to that dealer.
        assertTrue(Screens.waitFor(() -> "501".equals(Utils.getSharedPreferences(home, "dealerId"))));
        waitForText(home, "车商管理");
        CarDealerActivity dealer = MineScreens.tapAndOpen(home, "车商管理", CarDealerActivity.class);
        waitForText(dealer, "周记二手车行");
        return dealer;
    }

    /**
     * Returns the counter's text, not a number, so callers compare strings; the text can be empty
     * before the counts load.
     */
    private static String count(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses the confirm button of whichever dialog was shown last, so call it right after the
     * tap that opens the dialog.
     */
    private static void confirm() {
        Screens.press((Dialog) ShadowDialog.getLatestDialog(), "确认");
    }

    @Test
    public void theDealersCarsByStateWithCountsAndASaleAndADeleteKept() throws Exception {
        CarDealerActivity dealer = openDealer();
        // On sale: the dealer's two cars, not another dealer's nor those of other states.
        waitForText(dealer, "帕萨特 2019款 330TSI 豪华版");
        waitForText(dealer, "汉兰达 2018款 2.0T 四驱豪华版");
        // The counters load with the list. tv_num_one is on sale and tv_num_three is sold; they
        // start at 2 and 1. tv_num_one is read without a wait only after tv_num_three has updated.
        assertTrue(Screens.waitFor(() -> count(dealer, R.id.tv_num_three).equals("1")));
        assertEquals("2", count(dealer, R.id.tv_num_one));
        // Another dealer's car and the car in review must stay out of the on-sale tab.
        assertFalse(Screens.texts(dealer).contains("君威 2019款 20T 精英型"));
        assertFalse(Screens.texts(dealer).contains("雅阁 2020款 260TURBO 精英版"));
        assertTrue(Screens.texts(dealer).contains("13.80万"));
        MineScreens.picture(dealer, "car_dealer");

        // The first car is marked sold: it leaves the list on sale and the sold tab shows it, with the counts.
        Screens.tap(dealer, "标记已售");
        confirm();
        // The list reloads only after the server accepts the sale, so the car's disappearance is
        // awaited.
        assertTrue(Screens.waitFor(() -> !Screens.texts(dealer).contains("帕萨特 2019款 330TSI 豪华版")));
        assertTrue(Screens.texts(dealer).contains("汉兰达 2018款 2.0T 四驱豪华版"));
        Screens.tap(dealer, "已售");
        waitForText(dealer, "帕萨特 2019款 330TSI 豪华版");
        waitForText(dealer, "阿特兹 2017款 2.5L 蓝天尊崇版");
        // Marking one car sold moves one from on sale to sold: on sale drops from 2 to 1 and sold
        // rises from 1 to 2.
        assertTrue(Screens.waitFor(() -> count(dealer, R.id.tv_num_three).equals("2")));
        assertEquals("1", count(dealer, R.id.tv_num_one));

        // The review tab lists the car in review; then the first sold car is deleted.
        Screens.tap(dealer, "审核中");
        waitForText(dealer, "雅阁 2020款 260TURBO 精英版");
        Screens.tap(dealer, "已售");
        waitForText(dealer, "阿特兹 2017款 2.5L 蓝天尊崇版");
        // The first delete button belongs to the first sold row, the car just marked sold; the
        // older sold car stays.
        Screens.tap(dealer, "删除");
        confirm();
        assertTrue(Screens.waitFor(() -> !Screens.texts(dealer).contains("帕萨特 2019款 330TSI 豪华版")));

        // The next load keeps both changes.
        CarDealerActivity again = openDealerAgain(dealer);
        waitForText(again, "汉兰达 2018款 2.0T 四驱豪华版");
        // After the delete, a fresh load shows sold back at 1 (2 minus the deleted car) and on
        // sale still at 1.
        assertTrue(Screens.waitFor(() -> count(again, R.id.tv_num_three).equals("1")));
        assertEquals("1", count(again, R.id.tv_num_one));
        assertFalse(Screens.texts(again).contains("帕萨特 2019款 330TSI 豪华版"));
    }

    @Test
    public void aNewCarWithItsLabelAndCoverGoesIntoReview() throws Exception {
        CarDealerActivity dealer = openDealer();
        // Waits for a non-empty review counter because Integer.parseInt would throw on the empty
        // text shown before loading.
        assertTrue(Screens.waitFor(() -> !count(dealer, R.id.tv_num_two).isEmpty()));
        int inReview = Integer.parseInt(count(dealer, R.id.tv_num_two));
        Screens.tap(dealer, "新增车辆");
        AddDealerCarActivity add = Screens.open(AddDealerCarActivity.class, Screens.started(dealer));
        waitForText(add, "准新车");
        assertTrue(Screens.texts(add).contains("周记二手车行"));
        // Submitting the empty form is refused, and the vehicle is the first field checked.
        Screens.tap(add, "提交上架审核");
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        // brand → series → model
        Screens.tap(add, "请选择车辆型号");
        SelectBrandActivity brands = Screens.open(SelectBrandActivity.class, Screens.started(add));
        ListView brandList = brands.findViewById(R.id.choose_brandLV);
        // Waits until the brand adapter is set and holds more than four rows before a brand is
        // tapped.
        assertTrue(Screens.waitFor(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 4));
        CarScreens.tapRow(brandList, "大众");
        SelectSeriesActivity series = Screens.open(SelectSeriesActivity.class, Screens.started(brands));
        // The series screen's list is select_modelLV and the model screen's list is
        // select_seriesLV; keep these ids as they are.
        assertTrue(Screens.waitFor(() -> ((ListView) series.findViewById(R.id.select_modelLV)).getAdapter() != null));
        CarScreens.tapRow(series.findViewById(R.id.select_modelLV), "朗逸");
        SelectModelActivity models = Screens.open(SelectModelActivity.class, Screens.started(series));
        ListView modelList = models.findViewById(R.id.select_seriesLV);
        assertTrue(Screens.waitFor(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() == 2));
        CarScreens.tapRow(modelList, "2021款 1.5L 自动舒适版");
        // Choosing the model closes the picker chain and writes the model onto the add screen, so
        // the model's text is awaited there.
        waitForText(add, "2021款 1.5L 自动舒适版");

        // sale type from the wheel (its first choice), prices, a label
        Screens.tap(add, "请选择");
        // Confirming the wheel without scrolling keeps its first choice, which tv_xslx then shows
        // as 新车.
        Screens.press((Dialog) ShadowDialog.getLatestDialog(), "确定");
        assertEquals("新车", ((TextView) add.findViewById(R.id.tv_xslx)).getText().toString());
        Screens.type(add, "请输入指导价(万)", "12.99");
        Screens.type(add, "请输入销售价(万)", "11.60");
        Screens.tap(add, "准新车");
        Screens.tap(add, "提交上架审核");
        // Once the vehicle, type, prices and label are set, the cover picture is the next field
        // the submit checks.
        assertEquals("请选择封面图片", ShadowToast.getTextOfLatestToast());

        // the cover from the picture chooser goes to the bucket
        add.findViewById(R.id.iv_upload_one).performClick();
        // Idling the main looper lets the click's activity start be recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), chooser.getComponent().getClassName());
        File picture = File.createTempFile("cover", ".png");
        // Writes a few header bytes to a temp file with a .png suffix; the chooser's result
        // carries only this file's path.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, chosen));
        // The delete icon on the first upload slot becoming visible shows that the screen accepted
        // the chosen cover.
        assertTrue(Screens.waitFor(() -> add.findViewById(R.id.iv_delete_one).getVisibility() == View.VISIBLE));
        MineScreens.picture(add, "add_dealer_car");

        Screens.tap(add, "提交上架审核");
        assertTrue(Screens.waitFor(add::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The list turns to the cars in review: the new one is there, named from the chosen model, with its price.
        waitForText(dealer, "朗逸 2021款 1.5L 自动舒适版");
        assertTrue(Screens.texts(dealer).contains("11.60万"));
        assertTrue(Screens.texts(dealer).contains("雅阁 2020款 260TURBO 精英版"));
        // The review count must be one more than the value read before the add.
        assertTrue(Screens.waitFor(() -> count(dealer, R.id.tv_num_two).equals(String.valueOf(inReview + 1))));

        // Opened from the list, the kept car shows what was entered, read-only.
        CarScreens.tapRow(dealer.findViewById(R.id.list_view), "朗逸 2021款 1.5L 自动舒适版");
        AddDealerCarActivity view = Screens.open(AddDealerCarActivity.class, Screens.started(dealer));
        assertTrue(Screens.waitFor(() -> ((TextView) view.findViewById(R.id.et_sale_price)).getText().toString().equals("11.60")));
        assertEquals("12.99", ((TextView) view.findViewById(R.id.et_money)).getText().toString());
        // When the saved car is opened from the list, the submit button btn_yes is hidden, which
        // makes the screen read-only.
        assertEquals(View.GONE, view.findViewById(R.id.btn_yes).getVisibility());
    }

    @Test
    public void theStaffAddedAndTheMaintainerChosen() throws Exception {
        CarDealerActivity dealer = openDealer();
        Screens.tap(dealer, "店铺设置");
        waitForText(dealer, "车辆维护员");
        Screens.tap(dealer, "车辆维护员");
        // The maintainer screen is kept as a controller so the test can pause and resume it after
        // the add screen closes; the added person is awaited only after that.
        ActivityController<CarKeepActivity> keeping = Robolectric.buildActivity(CarKeepActivity.class, Screens.started(dealer)).setup();
        CarKeepActivity keep = keeping.get();
        waitForText(keep, "刘小慧");
        assertTrue(Screens.texts(keep).contains("13615000002"));
        // People from another dealer must not be listed.
        assertFalse(Screens.texts(keep).contains("陈立"));

        Screens.tap(keep, "添加");
        AddCarKeepActivity add = Screens.open(AddCarKeepActivity.class, Screens.started(keep));
        Screens.tap(add, "确定添加");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        Screens.type(add, "请输入姓名", "王师傅");
        // A ten-digit number gets past the empty-name check but is refused as a phone number; the
        // eleven-digit one then passes.
        Screens.type(add, "请输入手机号", "1361500003");
        Screens.tap(add, "确定添加");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Screens.type(add, "请输入手机号", "13615000003");
        Screens.tap(add, "确定添加");
        assertTrue(Screens.waitFor(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        keeping.pause().resume();
        waitForText(keep, "王师傅");

        // Ticking 刘小慧 makes her the maintainer in place of 周建国.
        ListView list = keep.findViewById(R.id.list_view);
        DealerPersonalAdapter people = (DealerPersonalAdapter) list.getAdapter();
        int row = 0;
        // Finds the row by name in the adapter's data; if the name is missing, the loop runs off
        // the end and throws.
        while (!people.getData().get(row).getName().equals("刘小慧")) {
            row++;
        }
        // Builds a fresh row view and clicks its check icon, which reaches the adapter's listener
        // without scrolling the list.
        people.getView(row, null, list).findViewById(R.id.iv_check).performClick();
        // The screen reloads and sets a new adapter, so a different adapter instance signals the
        // reload.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != people));
        // isCustomer is "1" only for the chosen maintainer; the former maintainer and the new
        // person read "0".
        assertEquals("1", maintainer(keep, "刘小慧"));
        assertEquals("0", maintainer(keep, "周建国"));
        assertEquals("0", maintainer(keep, "王师傅"));
    }

    @Test
    public void theShopDetailsOfAnApprovedDealer() throws Exception {
        CarDealerActivity dealer = openDealer();
        Screens.tap(dealer, "店铺设置");
        waitForText(dealer, "店铺资料");
        Screens.tap(dealer, "店铺资料");
        NonCarDealerActivity shop = Screens.open(NonCarDealerActivity.class, Screens.started(dealer));
        waitForText(shop, "周记二手车行");
        // The details screen shows the dealer's name, contact, phone, region, street and the
        // figure 4 as plain texts.
        assertTrue(Screens.texts(shop).containsAll(java.util.List.of("车商管理", "周建国", "13615000001",
                "广东省深圳市南山区", "科技园南路88号", "4")));
        // approved (status 3): nothing to submit
        assertFalse(Screens.texts(shop).contains("审核中"));
        assertFalse(Screens.texts(shop).contains("提交申请"));
        MineScreens.picture(shop, "dealer_shop");
    }

    @Test
    public void theCollectionPointsOfTheDealerAndTheDefaultChosen() throws Exception {
        // A second seeded dealer, 502, whose settings give the collection-point entry instead of
        // the maintainer one.
        HomeActivity home = openMine("13615000004", "车商小吴");
        assertTrue(Screens.waitFor(() -> "502".equals(Utils.getSharedPreferences(home, "dealerId"))));
        waitForText(home, "车商管理");
        CarDealerActivity dealer = MineScreens.tapAndOpen(home, "车商管理", CarDealerActivity.class);
        waitForText(dealer, "吴氏车行");
        Screens.tap(dealer, "店铺设置");
        waitForText(dealer, "采集店设置");
        assertFalse(Screens.texts(dealer).contains("车辆维护员"));
        Screens.tap(dealer, "采集店设置");
        CollectorActivity points = Screens.open(CollectorActivity.class, Screens.started(dealer));
        waitForText(points, "福田采集点");
        assertTrue(Screens.texts(points).containsAll(java.util.List.of("南山采集点", "深圳市福田区车公庙")));
        assertFalse(Screens.texts(points).contains("宝安采集点"));

        ListView list = points.findViewById(R.id.list_view);
        CollectorAdapter shown = (CollectorAdapter) list.getAdapter();
        // Assumes the first two rows hold the two listed points, and takes whichever of them is
        // the one to make default.
        int row = shown.getData().get(0).getName().equals("福田采集点") ? 0 : 1;
        shown.getView(row, null, list).findViewById(R.id.iv_check).performClick();
        assertTrue(Screens.waitFor(() -> list.getAdapter() != shown));
        for (CollectorBean.RowsBean point : ((CollectorAdapter) list.getAdapter()).getData()) {
            // After the reload, isDefault is "1" only for the ticked point and "0" for every
            // other; each point's name serves as the failure message.
            assertEquals(point.getName(), point.getName().equals("福田采集点") ? "1" : "0", point.getIsDefault());
        }
    }

    /**
     * Returns the isCustomer value of the first person with that name, or null when none matches,
     * which makes the caller's assertEquals fail.
     */
    private static String maintainer(CarKeepActivity keep, String name) {
        for (DealerPersonalBean.RowsBean person : ((DealerPersonalAdapter) ((ListView) keep.findViewById(R.id.list_view)).getAdapter()).getData()) {
            if (person.getName().equals(name)) {
                return person.getIsCustomer();
            }
        }
        return null;
    }

    private static CarDealerActivity openDealerAgain(CarDealerActivity old) throws Exception {
        // Finishes the old screen and builds a fresh one with no extras, so the dealer's data is
        // loaded again from the server.
        old.finish();
        CarDealerActivity again = org.robolectric.Robolectric.buildActivity(CarDealerActivity.class).setup().get();
        waitForText(again, "周记二手车行");
        return again;
    }
}
