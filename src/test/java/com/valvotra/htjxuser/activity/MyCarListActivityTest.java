/*
 * Walks one user's car list through a full cycle against the shop server. The test sets the second
 * car as default and deletes the first. It then adds a third car through the brand, series and
 * model pickers and the add form, and edits it. The list activity stays under one
 * ActivityController, so pausing and resuming it reloads the rows after each step. The same
 * activity object is read throughout. defaultButtonOf finds a row's default button by scanning the
 * screen texts after the car's title, so the checks rely on each title being listed before its own
 * button.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.CarServiceScreens.dialogShowing;
import static com.valvotra.htjxuser.activity.CarServiceScreens.next;
import static com.valvotra.htjxuser.activity.CarServiceScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My cars from the home button 我的爱车: the list, set as default, delete, add through the pickers, edit. */
@RunWith(RobolectricTestRunner.class)
public class MyCarListActivityTest {

    /** The seeded car owner with two cars (丰田 the default, 本田). */
    private static final String PHONE = "13600136100";
    /**
     * Each car is matched by its full title as the list shows it, by exact string equality.
     */
    private static final String TOYOTA = "丰田 卡罗拉 2020款 1.2T S-CVT 精英版";
    private static final String HONDA = "本田 雅阁 2019款 260TURBO 豪华版";
    private static final String VW = "大众 朗逸 2021款 1.5L 自动风尚版";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The list comes back to the front (onResume reloads it) once it shows the text. */
    private static MyCarListActivity back(ActivityController<MyCarListActivity> list, String shown) throws Exception {
        // Pausing then resuming runs onResume again, which reloads the list. Waiting for a known
        // row makes sure the reload is drawn before the caller reads texts.
        list.pause().resume();
        assertTrue(Screens.waitFor(() -> Screens.texts(list.get()).contains(shown)));
        return list.get();
    }

    /** The text of the default button in the row of this car. */
    private static String defaultButtonOf(MyCarListActivity cars, String car) {
        List<String> texts = Screens.texts(cars);
        // The scan starts at the car's title and takes the first later text ending in 设为默认. That
        // matches both 设为默认 and 已设为默认, so it finds the row's button in either state. The car must
        // be on screen, since the scan starts at its index.
        for (int i = texts.indexOf(car); i < texts.size(); i++) {
            if (texts.get(i).endsWith("设为默认")) {
                return texts.get(i);
            }
        }
        // When no button text follows the car, an empty string is returned, which no expected
        // button text equals.
        return "";
    }

    @Test
    public void setsDefaultDeletesAddsAndEdits() throws Exception {
        LoginActivityTest.logIn(PHONE);
        HomeActivity home = CarServiceScreens.home("我的爱车");
        pick(home, "我的爱车");
        // The list is built from the intent the home screen started, under a controller kept for
        // the later pause and resume reloads.
        ActivityController<MyCarListActivity> controller = Robolectric.buildActivity(MyCarListActivity.class,
                Screens.started(home)).setup();
        MyCarListActivity cars = controller.get();
        // Both seeded cars must show before the default checks run; TOYOTA starts as the default.
        assertTrue(Screens.waitFor(() -> Screens.texts(cars).contains(HONDA)));
        assertTrue(Screens.texts(cars).containsAll(List.of("我的车辆", TOYOTA, "添加爱车")));
        assertEquals("已设为默认", defaultButtonOf(cars, TOYOTA));

        // After this tap the default moves from TOYOTA to HONDA, and both rows' buttons are
        // checked.
        pick(cars, "设为默认");
        assertTrue(Screens.waitFor(() -> "已设为默认".equals(defaultButtonOf(cars, HONDA))));
        assertEquals("设为默认", defaultButtonOf(cars, TOYOTA));

        // Deleting needs 确定 in the confirmation dialog. TOYOTA's row disappears, and it stays gone
        // after back() reloads the list from the server.
        pick(cars, "删除");
        pick(dialogShowing("确定要删除车辆？"), "确定");
        assertTrue(Screens.waitFor(() -> !Screens.texts(cars).contains(TOYOTA)));
        back(controller, HONDA);
        assertFalse(Screens.texts(cars).contains(TOYOTA));

        Screens.tap(cars, "添加爱车");
        WangSelectBrandActivity brands = next(cars, WangSelectBrandActivity.class);
        CarServiceScreens.pickRow(brands, "大众", R.id.choose_brandLV);
        WangSelectSeriesActivity series = next(brands, WangSelectSeriesActivity.class);
        pick(series, "朗逸");
        WangSelectModelActivity models = next(series, WangSelectModelActivity.class);
        pick(models, "2021款 1.5L 自动风尚版");
        AddCarActivity add = next(models, AddCarActivity.class);
        assertTrue(Screens.texts(add).contains("添加爱车"));
        Screens.tap(add, "请选择车牌号码");
        // The plate keyboard dialog is found by its 京 key. The seven keys spell 京B88668, the plate
        // the edit screen must show later.
        Dialog plate = dialogShowing("京");
        for (String key : new String[]{"京", "B", "8", "8", "6", "6", "8"}) {
            pick(plate, key);
        }
        plate.dismiss();
        Screens.type(add, "请输入车辆识别代码", "LSVNV2182M2000888");
        Screens.type(add, "请输入行驶里程", "1.8");
        Screens.tap(add, "请选择首次上牌时间");
        // Accepts the date picker's current value as the first registration time.
        pick(dialogShowing("确定"), "确定");
        Screens.tap(add, "保存");
        // A successful save finishes the form, and the latest toast names the outcome.
        assertTrue(Screens.waitFor(add::isFinishing));
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        back(controller, VW);
        // A newly added car comes in as not default.
        assertEquals("设为默认", defaultButtonOf(cars, VW));

        // Several rows carry an 编辑 button, so the index passed to pickNth is the count of 编辑 texts
        // before VW's own. If one row's 编辑 precedes VW's, 1 is passed.
        List<String> texts = Screens.texts(cars);
        int row = texts.indexOf(VW);
        int edit = row + texts.subList(row, texts.size()).indexOf("编辑");
        CarServiceScreens.pickNth(cars, "编辑", (int) texts.subList(0, edit).stream().filter("编辑"::equals).count());
        Intent editing = Screens.started(cars);
        // The edit intent opens AddCarActivity again, which must load the saved plate and
        // identification code.
        AddCarActivity again = Screens.open(AddCarActivity.class, editing);
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("京B88668")));
        assertTrue(Screens.texts(again).contains("LSVNV2182M2000888"));
        // The edit changes only sw_more. The checks after the save expect VW to have become the
        // default and HONDA not.
        again.findViewById(R.id.sw_more).performClick();
        Screens.tap(again, "保存");
        assertTrue(Screens.waitFor(again::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(controller, VW);
        assertTrue(Screens.waitFor(() -> "已设为默认".equals(defaultButtonOf(cars, VW))));
        assertEquals("设为默认", defaultButtonOf(cars, HONDA));
    }
}
