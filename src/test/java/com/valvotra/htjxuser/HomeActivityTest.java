/*
 * Robolectric tests run HomeActivity against the shop server, which is started once for the class,
 * with services bound by TestScreens before each test. They check the texts each tab loads from
 * the server and that HomeActivity.start opens the chosen fragment's tab. start is called on the
 * application, and the intent it leaves behind is read with getNextStartedActivity and used to
 * build the activity.
 */
package com.valvotra.htjxuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.fragment.MineBFragment;
import com.valvotra.htjxuser.fragment.ShopMallFragment;

import com.braravex.y.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab host: each tab is filled from the server, and start() opens the named tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void services() {
        TestScreens.bindServices();
    }

    @Test
    public void tabsShowTheServersCarsAndGoods() throws Exception {
        // setup drives the activity through its lifecycle to a visible state, and the first tab's
        // server texts must then appear.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("我要卖车")));

        // Tabs are chosen by clicking their layouts, and each click must bring that tab's server
        // data.
        home.findViewById(R.id.tab2_ll).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("大众 朗逸 2021款 1.5L 自动风尚版")));

        home.findViewById(R.id.tab4_ll).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("美孚一号 全合成机油 0W-40 4L")));
    }

    @Test
    public void mineTabShowsTheLoggedInUser() throws Exception {
        // Logging in before start lets the Mine tab show the server's record for that phone,
        // including the user's name and the address entry.
        LoginActivityTest.logIn("13700137000");
        HomeActivity.start(RuntimeEnvironment.getApplication(), MineBFragment.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("用户7000")));
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("收货地址")));
    }

    @Test
    public void startOpensTheNamedTab() throws Exception {
        HomeActivity.start(RuntimeEnvironment.getApplication(), ShopMallFragment.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("美孚一号 全合成机油 0W-40 4L")));
        // The tab layout for the shop fragment must be marked selected, not merely have its
        // content shown.
        assertTrue(home.findViewById(R.id.tab4_ll).isSelected());
    }
}
