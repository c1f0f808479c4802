/*
 * Exercises version checking against the test servers, which read the im.update.version and
 * im.update.must properties. With no newer version set, the check reports the latest. With version
 * 2 set, it downloads update_2.apk and starts an install intent. With a minimum of 2, this client
 * is stopped at login. release clears both properties after each test.
 */
package com.braravex.y.logic.more;

import static com.braravex.y.Screens.launch;
import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.returningUser;
import static com.braravex.y.Screens.settle;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.MainActivity;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The version line, the version check and the update download; a client older than the server allows may not log in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MyFragmentVersionTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void release() {
        // System properties last for the whole JVM, so without clearing them a later test would
        // see these server versions.
        System.clearProperty("im.update.version");
        System.clearProperty("im.update.must");
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /**
     * Only a dialog that is still showing counts, so an earlier dismissed dialog with the same
     * text does not satisfy the wait.
     */
    private static boolean shown(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d).contains(text);
    }

    @Test
    public void theVersionCheckSaysLatestOrDownloadsTheNewerOne() throws Exception {
        MainActivity portal = logIn("400071", "123456");
        tab(portal, "我");
        assertTrue(texts(portal).toString(), texts(portal).contains("1.0(1)"));

        tap(portal, "检查新版本");
        assertTrue(waitFor(() -> shown("当前已是最新版本")));
        press(ShadowDialog.getLatestDialog(), "确定");

        // From the next check on, the server offers version 2.
        System.setProperty("im.update.version", "2");
        tap(portal, "检查新版本");
        assertTrue(waitFor(() -> shown("发现新版本")));
        press(ShadowDialog.getLatestDialog(), "立即更新");
        // After the download, the app starts an intent to view the package with the APK MIME type,
        // which asks for installation.
        Intent install = com.braravex.y.Screens.started(portal);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after the offered version: version 2 gives apk/update_2.apk under the
        // external cache.
        File apk = new File(portal.getExternalCacheDir(), "apk/update_2.apk");
        assertEquals("stand-in package of client version 2\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aClientOlderThanTheServerAllowsMayNotLogIn() throws Exception {
        // The server offers version 3 and requires at least version 2.
        System.setProperty("im.update.version", "3");
        System.setProperty("im.update.must", "2");
        returningUser();
        LoginActivity login = open(LoginActivity.class, launch());
        type(login, "UID或邮箱", "400071");
        type(login, "密码", "123456");
        tap(login, "登录");
        assertTrue(waitFor(() -> shown("发现新版本")));
        // Declining the update does not let the login continue; a mandatory-update dialog follows
        // instead.
        press(ShadowDialog.getLatestDialog(), "以后再说");
        assertTrue(shown("您必须更新此版本"));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("此版本已停止使用，请更新到新版本。"));
        // Pending work runs first, so a late move to the portal would be caught by the two checks
        // below.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MyApplication.getInstance2().getIMClientManager().getLocalUserInfo());
    }
}
