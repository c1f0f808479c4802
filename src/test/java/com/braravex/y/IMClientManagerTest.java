/*
 * Robolectric tests of the logged-in session: Screens drives the app's own login, tabs and
 * dialogs, while ImPeer logs a second client in over a raw socket to play the friend or the other
 * device. The servers start once before any test, and the app's IM link is released after each
 * one. Most checks poll with waitFor, because roster changes, kickouts and notices reach the app
 * asynchronously from the server.
 */
package com.braravex.y;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.utils.PreferencesToolkits;
import com.google.gson.JsonObject;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The live session after login: roster and groups, friends coming and going, a login elsewhere, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class IMClientManagerTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        // Without this, the next test's logIn could find the previous test's IM session still
        // connected.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void theRosterAndGroupsShowAndAFriendComesAndGoes() throws Exception {
        MainActivity main = logIn("400070", "123456");
        tab(main, "通讯录");
        // waitFor polls up to 200 rounds of about 100 ms each (50 ms idle plus 50 ms sleep), about
        // 20 seconds, before giving up. Before any peer logs in, both friends should show as
        // offline.
        assertTrue(waitFor(() -> texts(main).containsAll(List.of("李四", "[离线] 忙碌中", "王五", "[离线]"))));

        // Logging the friend in on a second socket should flip its status line to online, and its
        // logout should flip it back.
        ImPeer li = ImPeer.login("400071", "123456");
        assertTrue(waitFor(() -> texts(main).contains("[在线] 忙碌中")));
        li.logout();
        assertTrue(waitFor(() -> texts(main).contains("[离线] 忙碌中")));

        tab(main, "群聊");
        // No waitFor is needed here, since tab already settles for about a second. The failure
        // message is the screen's texts.
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("周末聚会群", "(3人)")));
        tab(main, "我");
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("张三", "Chat ID: 400070")));
    }

    @Test
    public void aLoginElsewhereSendsThisSessionBackToTheLoginScreen() throws Exception {
        MainActivity main = logIn("400070", "123456");
        String title = main.getString(R.string.kickout_prompt_title);
        // Logging the same uid in elsewhere should make the server kick this session.
        // Try-with-resources closes the peer's socket even when an assertion fails.
        try (ImPeer elsewhere = ImPeer.login("400070", "123456")) {
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(title)));
            Dialog kicked = ShadowDialog.getLatestDialog();
            assertTrue(texts(kicked).contains(main.getString(R.string.kickout_prompt_comtent_duplicate_login)));
            // Pressing the dialog's button should start the login screen, drop the IM connection
            // and turn off auto login.
            press(kicked, main.getString(R.string.general_got_it));
            assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
            assertFalse(ClientCoreSDK.getInstance().isConnectedToServer());
            assertFalse(PreferencesToolkits.getDefaultLoginName(main).isAutoLogin());
        }
    }

    @Test
    public void loggingOutEndsTheSessionAndReturnsToLogin() throws Exception {
        // The friend logs in first, so it is online to receive the offline notice.
        try (ImPeer li = ImPeer.login("400071", "123456")) {
            MainActivity main = logIn("400070", "123456");
            tab(main, "我");
            tap(main, "退出登录");
            press(ShadowDialog.getLatestDialog(), main.getString(R.string.general_ok));
            assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
            assertFalse(PreferencesToolkits.getDefaultLoginName(main).isAutoLogin());
            // the friend is told that 400070 went offline
            JsonObject p;
            // Skips packets until a DATA packet (type 5) with typeu 2 arrives. A null result,
            // meaning nothing came within 5 seconds, ends the loop.
            do {
                p = li.next(5);
            } while (p != null && !(p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == 2));
            assertEquals("400070", p.get("data").getAsString());
        }
    }
}
