package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Early repayment of a used-car plan (赵磊's ES2024030005): the form, the region, the document, the request kept. */
@RunWith(RobolectricTestRunner.class)
public class PayOffActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Picks the named entry of the region dialog's list once it holds the name and not the other (the list before). */
    private static void pick(Dialog dialog, String name, String gone) throws InterruptedException {
        ListView list = dialog.findViewById(R.id.listView);
        int[] at = {-1};
        assertTrue("no " + name, Screens.waitFor(() -> {
            java.util.List<String> names = new ArrayList<>();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
            }
            at[0] = names.indexOf(name);
            return at[0] >= 0 && !names.contains(gone);
        }));
        list.performItemClick(null, at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTheFormWithTheDocumentAndThePlanShowsItUnderWay() throws Exception {
        HomeActivity home = openMine("13614000002", "赵磊");
        MyByStagesActivity stages = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(stages, "分期编号ES2024030005");
        PayOffActivity payOff = tapAndOpen(stages, "提前还款", PayOffActivity.class);
        waitForText(payOff, "结清申请书");
        waitForText(payOff, "还款凭证");

        Screens.tap(payOff, "提交信息");
        assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());
        Screens.type(payOff, "请输入收件人", "赵磊");
        Screens.type(payOff, "请输入联系电话", "13614000002");
        Screens.tap(payOff, "提交信息");
        assertEquals("请选择邮寄地址", ShadowToast.getTextOfLatestToast());

        Screens.tap(payOff, "请选择省市区");
        Dialog region = ShadowDialog.getLatestDialog();
        assertTrue(region instanceof AddressDialog);
        pick(region, "北京市", "朝阳区");
        pick(region, "北京市", "上海市");
        pick(region, "朝阳区", "上海市");
        waitForText(payOff, "北京市北京市朝阳区");
        Screens.type(payOff, "请输入详细地址", "建国路88号");
        Screens.tap(payOff, "提交信息");
        assertEquals("请先上传结清申请书", ShadowToast.getTextOfLatestToast());

        // The document's tile asks where from; the picture chosen in the album is uploaded and shown in the tile.
        android.view.View tile = ((androidx.recyclerview.widget.RecyclerView) ((androidx.recyclerview.widget.RecyclerView) payOff.findViewById(R.id.recycler_view))
                .getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(0);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog from = ShadowDialog.getLatestDialog();
        Screens.press(from, "从相册选择");
        Intent picker = Screens.started(payOff);
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        File picture = File.createTempFile("settle", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(payOff).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        assertTrue(Screens.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) ((androidx.recyclerview.widget.RecyclerView) payOff.findViewById(R.id.recycler_view))
                .getChildAt(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2));

        Screens.tap(payOff, "提交信息");
        assertTrue(Screens.waitFor(payOff::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        MyByStagesActivity again = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(again, "分期编号ES2024030005");
        waitForText(again, "提前还款办理中");
        assertFalse(Screens.texts(again).contains("提前还款"));
    }
}
