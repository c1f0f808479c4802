/*
 * Tests the address list reached through the fifth tab's 收货地址 button. It covers adding an address
 * through the form's validation and a three-level region picker, editing it to default, deleting
 * it by long press, and filling the form from a map search. The back helper replays a finished
 * form's result to the list and idles the looper, since results are not delivered between
 * activities on their own. The pick helper waits for a row in the latest dialog's ListView, clicks
 * it, and, if the dialog stays open, waits for the rows to change to the next region level.
 * Mall.setUp runs before each test.
 */
package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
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

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.AddAddressActivity;
import com.valvotra.htjxuser.activity.AddressActivity;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.w.activity.JdPositionAddressActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 收货地址 from the Mine tab: the list, a new address with the region picker, edit to default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    /**
     * Builds a new HomeActivity on each call, opens the fifth tab, waits for its address button,
     * and opens the AddressActivity it starts. The test calls this again later to check what the
     * server has stored.
     */
    static AddressActivity addresses() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Mall.click(home, R.id.tab5_ll);
        await(home, () -> Screens.find(home, "收货地址") != null);
        Screens.tap(home, "收货地址");
        return Screens.open(AddressActivity.class, Screens.started(home));
    }

    /** Picks the row showing the text in the region list of the latest dialog, as a tap on it does. */
    public static void pick(String text) throws Exception {
        // Single-element arrays let the waiting lambda pass out the found list and row index,
        // since a lambda cannot assign locals.
        int[] at = {-1};
        ListView[] list = {null};
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            list[0] = dialog == null ? null : listIn(dialog.getWindow().getDecorView());
            at[0] = list[0] == null ? -1 : rowShowing(list[0], text);
            return at[0] >= 0;
        });
        List<String> before = rows(list[0]);
        View row = list[0].getAdapter().getView(at[0], null, list[0]);
        // Passes the row index as the item id as well.
        list[0].performItemClick(row, at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog that is still showing means a deeper region level follows. Waiting for the rows
        // to change keeps the next pick from matching a row of the old level, as happens when a
        // province and its city share one name.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            // the next level of regions replaces these
            await(() -> !rows(list[0]).equals(before));
        }
    }

    /**
     * Flattens the texts of every row into one list; it is used only to tell one region level from
     * the next.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(Mall.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static int rowShowing(ListView list, String text) {
        // A null adapter counts as no match, since the dialog's list may not be filled yet.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (Mall.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the finished form's result back to the list, as the system does. */
    public static void back(AddressActivity list, Intent opened, Activity form) {
        shadowOf(list).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addEditToDefaultAndDeleteAnAddress() throws Exception {
        LoginActivityTest.logIn("13900139007");
        AddressActivity list = addresses();
        await(list, () -> Screens.texts(list).contains("还没有收货地址，去新建一个吧"));
        assertTrue(Screens.texts(list).containsAll(List.of("收货地址", "新建收货地址")));

        Screens.tap(list, "新建收货地址");
        Intent opened = Screens.started(list);
        AddAddressActivity form = Screens.open(AddAddressActivity.class, opened);
        assertTrue(Screens.texts(form).containsAll(List.of("新增收货地址", "收货人", "手机号", "所在地区", "详细地址", "设为默认地址", "保存")));
        Screens.tap(form, "保存");
        // Each save with a field missing shows a toast for the first missing field, in this order:
        // receiver, phone, region, detail.
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        Screens.type(form, "请输入收货人姓名", "刘备");
        Screens.tap(form, "保存");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Screens.type(form, "请输入收货人手机号", "13900139007");
        Screens.tap(form, "保存");
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        Screens.tap(form, "请选择省市区");
        // Three picks, province then city then district; the first two levels share one name, and
        // the form then shows all three joined.
        pick("上海市");
        pick("上海市");
        pick("浦东新区");
        await(form, () -> Screens.texts(form).contains("上海市上海市浦东新区"));
        Screens.tap(form, "保存");
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        Screens.type(form, "请输入街道、门牌号等", "世纪大道100号");
        Screens.tap(form, "保存");
        // The form finishes only after a successful save. Its result is then replayed to the list.
        await(form, form::isFinishing);
        back(list, opened, form);
        await(list, () -> Screens.texts(list).contains("上海市上海市浦东新区世纪大道100号"));
        assertTrue(Screens.texts(list).containsAll(List.of("刘备", "13900139007")));
        // An address saved without the switch is not marked default.
        assertFalse(Screens.texts(list).contains("默认"));

        Screens.tap(list, "编辑");
        opened = Screens.started(list);
        AddAddressActivity edit = Screens.open(AddAddressActivity.class, opened);
        await(edit, () -> Screens.texts(edit).contains("世纪大道100号"));
        assertTrue(Screens.texts(edit).containsAll(List.of("修改收货地址", "刘备", "上海市上海市浦东新区")));
        // Turns on the default switch before saving the edit.
        Mall.click(edit, R.id.sw_open);
        Screens.tap(edit, "保存");
        await(edit, edit::isFinishing);
        back(list, opened, edit);
        await(list, () -> Screens.texts(list).contains("默认"));

        // A new list screen shows that the server stored the default flag, not just the screen
        // that was edited.
        AddressActivity again = addresses();
        await(again, () -> Screens.texts(again).contains("默认"));
        // A long press on the row opens a confirmation dialog, and its positive button deletes the
        // address.
        Mall.row(again, "刘备").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(again, () -> Screens.texts(again).contains("还没有收货地址，去新建一个吧"));
        // Reopening the list shows that the deletion was stored.
        AddressActivity afterDelete = addresses();
        await(afterDelete, () -> Screens.texts(afterDelete).contains("还没有收货地址，去新建一个吧"));
    }

    @Test
    public void theMapScreenPicksASearchedPlaceForTheForm() throws Exception {
        LoginActivityTest.logIn("13900139008");
        AddressActivity list = addresses();
        await(list, () -> Screens.find(list, "新建收货地址") != null);
        Screens.tap(list, "新建收货地址");
        Intent toForm = Screens.started(list);
        AddAddressActivity form = Screens.open(AddAddressActivity.class, toForm);
        // Fine location is granted before the locate tap, which starts the map screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.tap(form, "定位");
        Intent opened = Screens.started(form);
        JdPositionAddressActivity map = Screens.open(JdPositionAddressActivity.class, opened);
        // the places around the device's position (the location setting: 中关村)
        await(map, () -> Screens.texts(map).containsAll(List.of("中关村广场", "中关村图书大厦")));
        // The searched place is not among the nearby places until the query is typed.
        assertFalse(Screens.texts(map).contains("国贸商城"));
        Screens.tap(map, "搜索小区、写字楼、学校等");
        Screens.type(map, "搜索小区、写字楼、学校等", "国贸");
        await(map, () -> Screens.texts(map).contains("国贸商城"));
        Screens.tap(map, "国贸商城");
        // Tapping a search result finishes the map with that place. Its result is replayed to the
        // form, which fills in the region and the detail line.
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(opened, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(form).containsAll(List.of("北京市北京市朝阳区", "国贸商城建国门外大街1号")));
        // Saved, the list names its province and city (the form sends the place's area code alone).
        Screens.type(form, "请输入收货人姓名", "关羽");
        Screens.type(form, "请输入收货人手机号", "13900139008");
        Screens.tap(form, "保存");
        await(form, form::isFinishing);
        back(list, toForm, form);
        await(list, () -> Screens.texts(list).contains("北京市北京市朝阳区国贸商城建国门外大街1号"));
    }
}
