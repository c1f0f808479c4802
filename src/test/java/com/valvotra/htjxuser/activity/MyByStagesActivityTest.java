/*
 * Drives the instalment screen under Robolectric. A user opens it from the Mine tab, and the test
 * waits for the rows of both plans to load from the shop server. It then taps each action and
 * checks which activity the screen asks to start, reading each started intent before the next tap.
 * The shop server is started once for the class, before the test logs in.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的分期: the new-car and used-car plans, a used-car plan's early repayment and claim. */
@RunWith(RobolectricTestRunner.class)
public class MyByStagesActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before the class's only test, so the server the login and the plan list call
        // is up before the Mine tab opens.
        TestServers.shop();
    }

    @Test
    public void listsThePlansAndOpensRepaymentAndClaim() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        MyByStagesActivity stages = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        // The waits cover both plans as seeded: the new-car plan's number, card and due day, then
        // the used-car plan's number, amount and pending early repayment.
        waitForText(stages, "我的还款计划");
        waitForText(stages, "新车计划");
        waitForText(stages, "XC2024060001");
        waitForText(stages, "中国工商银行 6222****3445");
        waitForText(stages, "15号");
        waitForText(stages, "分期编号ES2023110003");
        waitForText(stages, "32500.00");
        waitForText(stages, "提前还款办理中");

        Screens.tap(stages, "查看还款计划 ›");
        assertEquals(JSWebViewActivity.class.getName(), Screens.started(stages).getComponent().getClassName());

        // Switching to the used-car tab comes first, because the early repayment and claim buttons
        // checked below belong to that plan.
        Screens.tap(stages, "二手车计划");
        Screens.tap(stages, "提前还款");
        Intent payOff = Screens.started(stages);
        assertEquals(PayOffActivity.class.getName(), payOff.getComponent().getClassName());
        // The plan's credit id travels as a string extra, so it is compared as the string "1403".
        assertEquals("1403", payOff.getStringExtra("creditId"));
        // A plan whose early repayment is under way takes no second request.
        Screens.tap(stages, "提前还款办理中");
        assertNull(org.robolectric.Shadows.shadowOf(stages).getNextStartedActivity());

        // The claim button of the same plan still starts the claim screen, even though its early
        // repayment is under way.
        Screens.tap(stages, "申请理赔");
        Intent claim = Screens.started(stages);
        assertEquals(SettleActivity.class.getName(), claim.getComponent().getClassName());
    }
}
