/*
 * Drives the launcher path against the test IM servers. On a first run, it goes through help and
 * login into the portal and checks the unread badges. For a returning user, it launches with a
 * saved login that either goes straight to MainActivity or, with a wrong saved password, falls
 * back to the login screen with the password error. The IM SDK is released after each test.
 */
package com.braravex.y.logic.main;

import static com.braravex.y.Screens.badge;
import static com.braravex.y.Screens.launch;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.returningUser;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.braravex.y.ImPeer;
import com.braravex.y.logic.main.loginimpl.LoginInfoToSave;
import com.braravex.y.logic.more.HelpActivity;
import com.braravex.y.utils.PreferencesToolkits;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start of the messaging part: launcher, help on the first run, login, the portal with its tabs and badges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SplashActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void firstStartLeadsThroughHelpAndLoginToThePortal() throws Exception {
        // Two peer accounts leave an offline chat message and a friend request for 400070. The
        // try-with-resources block closes both peers before the app logs in as that account.
        try (ImPeer wang = ImPeer.login("400072", "123456"); ImPeer zhao = ImPeer.login("400073", "123456")) {
            wang.sendText("400070", "晚上一起吃饭吗？");
            // Waiting for the acknowledgment means the server has taken the message before the
            // peer closes.
            wang.awaitAck();
            zhao.requestFriend("400070", "我是赵六");
            zhao.awaitAck();
        }
        HelpActivity help = open(HelpActivity.class, launch());
        tap(help, "开始使用");
        LoginActivity login = open(LoginActivity.class, started(help));
        type(login, "UID或邮箱", "400070");
        type(login, "密码", "123456");
        tap(login, "登录");
        Intent portal = started(login);
        // Services are bound before the portal is created, in the same order that
        // MeScreens.logInOn keeps.
        TestScreens.bindServices();
        MainActivity main = open(MainActivity.class, portal);

        // the conversations tab: the offline chat message and the friend request, each unread
        waitFor(() -> "2".equals(badge(main, "消息")) && "1".equals(badge(main, "通讯录")));
        List<String> screen = texts(main);
        assertTrue(screen.toString(), screen.containsAll(List.of("消息", "通讯录", "群聊", "我", "王五", "晚上一起吃饭吗？", "好友请求")));
        assertEquals("2", badge(main, "消息"));
        assertEquals("1", badge(main, "通讯录"));
    }

    @Test
    public void aSavedLoginLogsInByItself() throws Exception {
        returningUser();
        // With a uid and password saved, launch() tries to log in on its own instead of stopping
        // at a login screen.
        PreferencesToolkits.saveDefaultLoginName(RuntimeEnvironment.getApplication(), new LoginInfoToSave("400071", "123456"));
        Intent next = launch();
        // The component of the intent returned by launch() names the screen the splash moves to
        // next.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The IM client now holds the saved uid as its logged-in user.
        assertEquals("400071", MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid());
    }

    @Test
    public void aSavedLoginThatFailsOpensTheLoginScreen() throws Exception {
        returningUser();
        // The same uid is saved with a wrong password, so the automatic login is refused.
        PreferencesToolkits.saveDefaultLoginName(RuntimeEnvironment.getApplication(), new LoginInfoToSave("400071", "654321"));
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The refusal dialog is shown with the password-error tip, and launch() returns the
        // LoginActivity intent.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(texts(refused).contains(RuntimeEnvironment.getApplication().getString(R.string.login_form_error_psw_tip)));
    }
}
