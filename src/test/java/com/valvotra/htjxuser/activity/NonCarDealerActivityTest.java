/*
 * Exercises the dealer application form reached from the Mine tab. The first test submits with
 * four uploaded pictures and a picked region. The second checks the order of the refusal toasts,
 * and the third sends a rejected application again. openForm logs the user in and waits until the
 * Mine tab has stored the user's dealer id from the server before tapping the entry. Pictures are
 * handed in as small files through the picker's result and read back from the file host. This
 * checks that the application kept each picture under its own path. Picture tiles are found by
 * their content descriptions.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.w.other.AppConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The dealer application (车商入驻, a server button of the Mine tab naming NonCarDealerActivity in seed-web.json). */
@RunWith(RobolectricTestRunner.class)
public class NonCarDealerActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** A user who is no dealer yet (made at the first login, named 用户 and the phone's last four digits) opens the form. */
    private static NonCarDealerActivity openForm(String phone) throws Exception {
        // substring(7) of an 11-digit phone is its last four digits: 13615000021 gives 用户0021.
        return openForm(phone, "用户" + phone.substring(7), "");
    }

    /** The user opens the form once the Mine tab holds the user's dealer id from the server (dealer; null: any). */
    private static NonCarDealerActivity openForm(String phone, String name, String dealer) throws Exception {
        HomeActivity home = openMine(phone, name);
        // With dealer null, the wait ends once any non-empty dealerId is stored. Otherwise the
        // stored id must equal dealer exactly.
        assertTrue(Screens.waitFor(() -> dealer == null ? !Utils.getSharedPreferences(home, "dealerId").isEmpty()
                : dealer.equals(Utils.getSharedPreferences(home, "dealerId"))));
        return MineScreens.tapAndOpen(home, "车商入驻", NonCarDealerActivity.class);
    }

    /** The view described so (a picture tile), or null. */
    private static View described(Activity a, String description) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Only the first match counts, and a match that is not shown also gives null, so a hidden
        // tile counts as absent.
        return found.isEmpty() || !found.get(0).isShown() ? null : found.get(0);
    }

    /** Taps the picture tile, chooses a picture in the picker (as it hands one in) and waits for the upload; answers its bytes. */
    private static byte[] upload(NonCarDealerActivity form, String picture) throws Exception {
        described(form, "上传" + picture).performClick();
        // Idling lets the click start the picker before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = Screens.started(form);
        assertEquals(ImgSelActivity.class.getName(), chooser.getComponent().getClassName());
        File file = File.createTempFile("dealer", ".png");
        // The last two bytes come from the picture name's hash, so the four files differ and a
        // mix-up between their paths fails the byte comparison.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) picture.hashCode(), (byte) (picture.hashCode() >> 8)};
        Files.write(file.toPath(), bytes);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getAbsolutePath());
        // Delivers the picker's result straight to the form, holding the one chosen path under the
        // library's result key.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, chosen));
        // The wait ends when the tile's delete mark shows, which is what the code takes as the
        // picture being uploaded.
        assertTrue(picture, Screens.waitFor(() -> described(form, "删除" + picture) != null));
        return bytes;
    }

    private static byte[] served(String path) throws Exception {
        // The stored path is joined to the file host and read in full; try-with-resources closes
        // the stream.
        try (InputStream in = new URL(AppConfig.fileHost("https://uploads.example/") + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void submitRefused(NonCarDealerActivity form, String message) {
        Screens.tap(form, "提交申请");
        // Only the latest toast is read, so each call must follow right after the change it tests.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApplicationWithItsPicturesAndRegionIsKeptInReview() throws Exception {
        String phone = "13615000021";
        NonCarDealerActivity form = openForm(phone);
        assertTrue(Screens.texts(form).containsAll(List.of("车商管理", "车商形象照", "请输入车行名称", "请选择所在地区", "提交申请")));
        // The order matches the form's picOne to picFour, which are compared by index below.
        String[] pictures = {"车商形象照", "营业执照", "身份证人像面", "身份证国徽面"};
        List<byte[]> uploaded = new ArrayList<>();
        for (String picture : pictures) {
            uploaded.add(upload(form, picture));
        }
        Screens.type(form, "请输入车行名称", "鑫诚二手车");
        Screens.type(form, "请输入现有车辆数", "12");
        Screens.type(form, "请输入联系人", "孙伟");
        Screens.type(form, "请输入联系电话", phone);
        Screens.tap(form, "请选择所在地区");
        Dialog region = ShadowDialog.getLatestDialog();
        assertTrue(region instanceof AddressDialog);
        // The region dialog reuses one list. After the province is picked it shows a single city,
        // the same name picked again, and then the district.
        CarServiceScreens.pickInList(region, R.id.listView, "北京市");
        assertTrue(Screens.waitFor(() -> ((android.widget.ListView) region.findViewById(R.id.listView)).getCount() == 1));
        CarServiceScreens.pickInList(region, R.id.listView, "北京市");
        CarServiceScreens.pickInList(region, R.id.listView, "朝阳区");
        // Province, city and district are joined with no separator.
        waitForText(form, "北京市北京市朝阳区");
        Screens.type(form, "请输入详细地址", "建国路99号");
        Screens.type(form, "请输入备注信息", "主营中高端二手车");
        MineScreens.picture(form, "dealer_application");
        Screens.tap(form, "提交申请");
        // A successful submit finishes the form.
        assertTrue(Screens.waitFor(form::isFinishing));
        assertEquals("信息提交成功，正在审核，请耐心等待！", ShadowToast.getTextOfLatestToast());

        // The next open: the Mine tab now knows the user's dealer, and the form shows the application, locked in review.
        NonCarDealerActivity again = openForm(phone, "用户0021", null);
        waitForText(again, "鑫诚二手车");
        assertTrue(Screens.texts(again).containsAll(List.of("12", "孙伟", phone, "北京市北京市朝阳区", "建国路99号",
                "主营中高端二手车", "审核中")));
        assertFalse(Screens.texts(again).contains("提交申请"));
        // In review, the fields stop taking focus and the submit button is disabled.
        assertFalse(again.findViewById(R.id.et_car_name).isFocusable());
        assertFalse(again.findViewById(R.id.btn_yes).isEnabled());
        // Each picture as it was chosen, kept by the stand-in under the path the application holds.
        String[] kept = {again.picOne, again.picTwo, again.picThree, again.picFour};
        // Each stored path must serve exactly the bytes uploaded for the picture at the same
        // index.
        for (int i = 0; i < kept.length; i++) {
            assertArrayEquals(pictures[i], uploaded.get(i), served(kept[i]));
        }
        MineScreens.picture(again, "dealer_application_in_review");
    }

    @Test
    public void eachPictureAndFieldIsAskedForInTurn() throws Exception {
        NonCarDealerActivity form = openForm("13615000022");
        // Submits are refused one missing item at a time, in form order: the pictures first, then
        // each text field. Filling one item moves the toast on to the next item.
        submitRefused(form, "请上传车商形象照");
        upload(form, "车商形象照");
        submitRefused(form, "请上传营业执照");
        upload(form, "营业执照");
        submitRefused(form, "请上传法人身份证人像面");
        upload(form, "身份证人像面");
        submitRefused(form, "请上传法人身份证国徽面");
        upload(form, "身份证国徽面");
        submitRefused(form, "请输入车行名称");
        Screens.type(form, "请输入车行名称", "永顺车行");
        submitRefused(form, "请输入现有车辆");
        Screens.type(form, "请输入现有车辆数", "3");
        submitRefused(form, "请输入联系人");
        Screens.type(form, "请输入联系人", "钱进");
        submitRefused(form, "请输入联系电话");
        Screens.type(form, "请输入联系电话", "13615000022");
        submitRefused(form, "请输入详细地址");
        Screens.type(form, "请输入详细地址", "人民路1号");
        submitRefused(form, "请输入备注信息");
        Screens.type(form, "请输入备注信息", "新店");
        // A picture taken out is asked for again.
        described(form, "删除营业执照").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After deletion the mark is hidden or gone, so described returns null.
        assertTrue(described(form, "删除营业执照") == null);
        submitRefused(form, "请上传营业执照");
        // A refused submit leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRejectedApplicationShowsWhyAndIsSentAgain() throws Exception {
        // 郑先生's application (dealer 503) came back with the reason; the form is open for changes.
        NonCarDealerActivity form = openForm("13615000005", "郑先生", "503");
        // The rejection reason loads with the form, and the submit button's text carries the
        // rejected state.
        waitForText(form, "联系电话与营业执照登记的不一致");
        assertTrue(Screens.texts(form).containsAll(List.of("顺达车行", "13615000050", "广东省广州市天河区", "申请售车(已驳回)")));
        // Only the phone is changed, to the user's own number, before sending again.
        Screens.type(form, "请输入联系电话", "13615000005");
        Screens.tap(form, "申请售车(已驳回)");
        assertTrue(Screens.waitFor(form::isFinishing));
        assertEquals("信息提交成功，正在审核，请耐心等待！", ShadowToast.getTextOfLatestToast());

        // The same application, changed and in review again, on the next open.
        NonCarDealerActivity again = openForm("13615000005", "郑先生", "503");
        waitForText(again, "审核中");
        assertTrue(Screens.texts(again).containsAll(List.of("顺达车行", "13615000005", "广东省广州市天河区", "中山大道西200号")));
        // The rejection reason no longer shows once the application is back in review.
        assertFalse(Screens.texts(again).contains("联系电话与营业执照登记的不一致"));
    }
}
