/*
 * Covers payouts and bank cards for one seeded distributor logged in by PHONE. The tests pay out
 * to a chosen card, reject amounts outside the limits, and add and delete a card. Payouts start
 * from the distribution screen, whose balance, frozen amount and record list are read again after
 * a payout. Card choice and the confirm step appear as PopupWindows, read through the shadow
 * application's latest popup. Comparing it with the popup held before an action tells whether the
 * action opened a new one.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.tapInPopup;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payouts from 我的分销 and the bank cards from the Mine tab's 我的银行卡 (周婷, a distributor with ¥500.00 to pay out). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /**
     * Every test logs in with this phone number, so all of them act on the same seeded
     * distributor.
     */
    private static final String PHONE = "13614000003";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    private static WithdrawActivity openWithdraw(MyDistributionActivity mine) throws Exception {
        WithdrawActivity withdraw = tapAndOpen(mine, "申请提现", WithdrawActivity.class);
        // The screen shows this card once its data has loaded; waiting for it lets callers tap
        // straight away.
        waitForText(withdraw, "招商银行(7766)");
        return withdraw;
    }

    private static PopupWindow latestPopup() {
        // Robolectric keeps the most recently shown popup here; it may already be dismissed, so
        // callers also check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void paysOutToTheChosenCardAndKeepsTheRecord() throws Exception {
        HomeActivity home = openMine(PHONE, "周婷");
        waitForText(home, "我的分销");
        MyDistributionActivity mine = tapAndOpen(home, "我的分销", MyDistributionActivity.class);
        waitForText(mine, "500.00");
        WithdrawActivity withdraw = openWithdraw(mine);
        waitForText(withdraw, "可提现金额 ¥500.00");

        // Tapping the current card opens the card list popup, and settle lets it lay out before
        // the other card is tapped inside it.
        Screens.tap(withdraw, "招商银行(7766)");
        Screens.settle();
        tapInPopup("中国工商银行(8877)");
        assertEquals("中国工商银行(8877)", ((TextView) withdraw.findViewById(R.id.tv_bank_name)).getText().toString());
        // The amount is typed on the on-screen keypad one digit at a time, so 1, 2 and 0 give
        // "120".
        Screens.tap(withdraw, "1");
        Screens.tap(withdraw, "2");
        Screens.tap(withdraw, "0");
        assertEquals("120", ((TextView) withdraw.findViewById(R.id.rg_edit_price)).getText().toString());

        PopupWindow before = latestPopup();
        Screens.tap(withdraw, "确认提现");
        // A new popup that is showing means the confirm step has opened; comparing with before
        // rules out the card popup still being held as latest.
        assertTrue(Screens.waitFor(() -> latestPopup() != before && latestPopup().isShowing()));
        Screens.settle();
        // For a payout of 120 the popup shows 119.00, which is ¥1.00 less than asked.
        assertEquals("119.00", ((TextView) latestPopup().getContentView().findViewById(R.id.tv_money)).getText().toString());
        tapInPopup("确认");
        // Confirming starts the detail screen and finishes the payout screen.
        Intent detail = Screens.started(withdraw);
        WithdrawDetailActivity shown = Screens.open(WithdrawDetailActivity.class, detail);
        waitForText(shown, "提现详情");
        // 到账金额 is what arrives, as the popup said.
        waitForText(shown, "119.00");
        waitForText(shown, "中国工商银行(8877) 周婷");
        assertTrue(withdraw.isFinishing());

        // The balance moved to the frozen one, and the record lists it under review beside the earlier one.
        waitForText(mine, "380.00");
        assertEquals("120.00", ((TextView) mine.findViewById(R.id.tv_freeze_price)).getText().toString());
        WithdrawRecordActivity record = tapAndOpen(mine, "提现记录", WithdrawRecordActivity.class);
        waitForText(record, "提现-到中国工商银行(8877)");
        waitForText(record, "提现中");
        // The earlier payout to the first card is seeded as completed, so its detail shows its
        // record number, the bank arrival state and its time.
        Screens.tap(record, "提现-到招商银行(7766)");
        WithdrawDetailActivity earlier = Screens.open(WithdrawDetailActivity.class, Screens.started(record));
        waitForText(earlier, "TX1717000000001");
        waitForText(earlier, "银行到账");
        waitForText(earlier, "2024-05-31 09:00:00");
    }

    @Test
    public void anAmountOutsideTheLimitsIsNotSent() throws Exception {
        HomeActivity home = openMine(PHONE, "周婷");
        waitForText(home, "我的分销");
        MyDistributionActivity mine = tapAndOpen(home, "我的分销", MyDistributionActivity.class);
        // As a user does, wait for the details: until they load, 申请提现 only asks to reopen the page.
        waitForText(mine, "D1403");
        WithdrawActivity withdraw = openWithdraw(mine);
        PopupWindow before = latestPopup();
        TextView amount = withdraw.findViewById(R.id.rg_edit_price);
        // Below the least payout (¥10) and above the most (¥5000) the button stays dim and sends nothing.
        Screens.tap(withdraw, "5");
        Screens.tap(withdraw, "确认提现");
        Screens.tap(withdraw, "0");
        Screens.tap(withdraw, "0");
        Screens.tap(withdraw, "1");
        assertEquals("5001", amount.getText().toString());
        Screens.tap(withdraw, "确认提现");
        // The keypad takes no third decimal.
        Screens.tap(withdraw, "全部提现");
        String all = amount.getText().toString();
        assertTrue(all, all.matches("\\d+\\.\\d\\d"));
        Screens.tap(withdraw, "9");
        assertEquals(all, amount.getText().toString());
        Screens.settle();
        // No new popup showing and the screen still open together show that neither confirm went
        // through.
        assertTrue(latestPopup() == before || !latestPopup().isShowing());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void addsAndDeletesABankCard() throws Exception {
        HomeActivity home = openMine(PHONE, "周婷");
        waitForText(home, "我的银行卡");
        BankListActivity banks = tapAndOpen(home, "我的银行卡", BankListActivity.class);
        waitForText(banks, "6225 8800 9988 7766");
        Screens.tap(banks, "+ 添加银行卡");
        Intent toAdd = Screens.started(banks);
        AddBankActivity add = Screens.open(AddBankActivity.class, toAdd);
        waitForText(add, "添加银行卡");
        // Missing fields are refused in order: the bank first, then the holder name once the card
        // number has been typed.
        Screens.tap(add, "确认添加");
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());
        Screens.tap(add, "请选择开户行");
        // Choosing the bank opens a popup list of banks.
        assertTrue(Screens.waitFor(() -> latestPopup() != null && latestPopup().isShowing()));
        Screens.settle();
        tapInPopup("中国建设银行");
        Screens.type(add, "请输入银行卡号", "6217000033334444");
        Screens.tap(add, "确认添加");
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        Screens.type(add, "请输入持卡人姓名", "周婷");
        Screens.tap(add, "确认添加");
        assertTrue(Screens.waitFor(add::isFinishing));
        // receiveResult hands the add screen's result back to the list, and the list then shows
        // the new card in groups of four digits.
        shadowOf(banks).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForText(banks, "6217 0000 3333 4444");

        // A long press on the card asks, and deleting it takes it off the list for good.
        TextView card = Screens.find(banks, "6217 0000 3333 4444");
        android.view.View row = card;
        // Climbs from the text to the first long-clickable ancestor, which is the row holding the
        // long-press listener; it stops at the top if there is none.
        while (!row.isLongClickable() && row.getParent() instanceof android.view.View) {
            row = (android.view.View) row.getParent();
        }
        row.performLongClick();
        // idle runs the posted work so the confirmation dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // A new list screen opened from home shows the seeded card but not the deleted one, so the
        // server no longer has it.
        BankListActivity again = tapAndOpen(home, "我的银行卡", BankListActivity.class);
        waitForText(again, "6225 8800 9988 7766");
        assertFalse(Screens.texts(again).contains("6217 0000 3333 4444"));
    }
}
