/*
 * Tests the 我的 tab for a logged-in user, opened through MineScreens. It checks the invite code,
 * the default car's name and plate, the car count, and the mini-program version stored in shared
 * preferences. It then taps the fixed buttons and a server-provided button and compares each
 * against the class of the next started activity. A tap that starts nothing yields null, so the
 * assertion reports a mismatch instead of throwing.
 */
package com.valvotra.htjxuser.fragment;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.AddressActivity;
import com.valvotra.htjxuser.activity.CreditsExchangeActivity;
import com.valvotra.htjxuser.activity.MyByStagesActivity;
import com.valvotra.htjxuser.activity.MyCollectActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.activity.ShopOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 我的 tab after login: the profile, the counters, the fixed buttons and the server's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MineBFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    private static String startedBy(HomeActivity home, String text) throws InterruptedException {
        Screens.tap(home, text);
        Intent next = Screens.started(home);
        // Returns null instead of calling getComponent on a missing intent, which would throw.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndOpensEachButton() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        waitForText(home, "我的邀请码：HT140001");
        // The counters: the user's two cars, the default one on the card.
        waitForText(home, "丰田 卡罗拉 2020款 1.2T S-CVT 精英版");
        assertEquals("京B54321", ((TextView) home.findViewById(R.id.tv_car_code)).getText().toString());
        // The account has two cars, and the card shows the default car's name and plate.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_car_num)).getText().toString());
        // The mini-program package's version is kept for its buttons.
        assertEquals("1", Utils.getSharedPreferences(RuntimeEnvironment.getApplication(), "uni_code"));
        MineScreens.picture(home, "mine");

        assertEquals(MyCollectActivity.class.getName(), startedBy(home, "我的收藏"));
        assertEquals(CreditsExchangeActivity.class.getName(), startedBy(home, "我的积分"));
        assertEquals(ShopCarActivity.class.getName(), startedBy(home, "购物车"));
        assertEquals(ShopOrderActivity.class.getName(), startedBy(home, "商城订单"));
        assertEquals(MyByStagesActivity.class.getName(), startedBy(home, "我的分期"));
        // A server button (FunctionButtonUserListApi) opens the screen it names.
        waitForText(home, "收货地址");
        assertEquals(AddressActivity.class.getName(), startedBy(home, "收货地址"));
    }
}
