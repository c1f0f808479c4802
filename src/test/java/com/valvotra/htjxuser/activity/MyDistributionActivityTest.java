/*
 * Covers the two places the distribution entry of the Mine tab leads to. The seeded distributor
 * sees the balance, frozen and accumulated amounts and the downline count. That user then opens
 * the commission list with a search, the downline list, and the goods list with the poster share.
 * A new user instead lands on the application form, whose validation toasts are checked one
 * missing field at a time. Once sent, the entry reopens the same form filled with what was sent.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.PosterDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的分销 from the Mine tab: the check sends a new user to apply, an applicant to the application, a distributor home. */
@RunWith(RobolectricTestRunner.class)
public class MyDistributionActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Test
    public void aDistributorSeesBalanceCommissionsGoodsAndDownline() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        waitForText(home, "我的分销");
        MyDistributionActivity mine = tapAndOpen(home, "我的分销", MyDistributionActivity.class);
        // The balance is waited for first, because the other header values are read straight from
        // their TextViews afterwards with no wait of their own.
        waitForText(mine, "268.50");
        assertEquals("D1401", ((TextView) mine.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("88.30", ((TextView) mine.findViewById(R.id.tv_freeze_price)).getText().toString());
        assertEquals("356.80", ((TextView) mine.findViewById(R.id.tv_accumulative_price)).getText().toString());
        assertEquals("3", ((TextView) mine.findViewById(R.id.tv_people_num)).getText().toString());

        BrokerageDetailActivity brokerage = tapAndOpen(mine, "累计佣金(元)", BrokerageDetailActivity.class);
        waitForText(brokerage, "总订单量：3");
        waitForText(brokerage, "总佣金(元)：82.40");
        waitForText(brokerage, "王强");
        waitForText(brokerage, "+¥31.20");
        // The search runs on the keyboard's search action rather than a button, so onEditorAction
        // with IME_ACTION_SEARCH follows the typing. The query must drop one buyer's order and
        // keep another's.
        Screens.type(brokerage, "搜索商品或用户", "座套");
        ((TextView) brokerage.findViewById(R.id.et_search_brokerage)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> !Screens.texts(brokerage).contains("王强")));
        assertTrue(Screens.texts(brokerage).contains("刘洋"));

        // Each sub-screen is opened from the distribution home itself, not from the previous
        // sub-screen.
        DownLineDetailActivity downline = tapAndOpen(mine, "下线人数", DownLineDetailActivity.class);
        waitForText(downline, "共2人");
        waitForText(downline, "王强 ID:D1411");
        waitForText(downline, "2024-05");

        DistributionCommodityActivity goods = tapAndOpen(mine, "分销商品", DistributionCommodityActivity.class);
        waitForText(goods, "分销 汽车座套四季通用");
        waitForText(goods, "售价 ¥256.00");
        waitForText(goods, "¥25.60");
        // A product that is not offered for distribution stays out of this list.
        assertFalse(Screens.texts(goods).contains("美孚一号 全合成机油 0W-40 4L"));
        Screens.tap(goods, "分享");
        // Right after the tap, the share dialog is the latest dialog. Its ly_hb view opens a
        // PosterDialog, which then becomes the latest.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ly_hb).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PosterDialog));
    }

    @Test
    public void aNewUserAppliesAndThenSeesTheApplication() throws Exception {
        // A phone number not seen before logs in as a new user named 用户 plus its last four digits,
        // so the entry sends it to the application form.
        HomeActivity home = openMine("13614000009", "用户0009");
        waitForText(home, "我的分销");
        DistributionApplyForActivity apply = tapAndOpen(home, "我的分销", DistributionApplyForActivity.class);
        waitForText(apply, "申请分销");

        // An empty submit shows the first missing field's toast. Once every text field is filled,
        // the bank choice is still missing.
        Screens.tap(apply, "提交申请");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        Screens.type(apply, "请输入真实姓名", "孙悦");
        Screens.type(apply, "请输入身份证号", "110101199503034567");
        Screens.type(apply, "请输入手机号", "13614000009");
        Screens.type(apply, "请输入银行卡号", "6225880011223344");
        Screens.tap(apply, "提交申请");
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());

        Screens.tap(apply, "请选择开户行");
        // The bank list is a popup window, not a dialog, so it is found through the application
        // shadow's latest popup before a bank is tapped in it.
        assertTrue(Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        Screens.settle();
        MineScreens.tapInPopup("招商银行");
        assertEquals("招商银行", ((TextView) apply.findViewById(R.id.tv_bank_name)).getText().toString());
        Screens.tap(apply, "提交申请");
        // A successful submit finishes the form and toasts 提交成功.
        assertTrue(Screens.waitFor(apply::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Under review: the check opens the application as it was sent.
        DistributionApplyForActivity again = tapAndOpen(home, "我的分销", DistributionApplyForActivity.class);
        // The name, bank and card number are read back from the reopened form.
        assertEquals("孙悦", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("招商银行", ((TextView) again.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals("6225880011223344", ((EditText) again.findViewById(R.id.et_bank_code)).getText().toString());
    }
}
