/*
 * Robolectric tests of the settings screen. Its rows open the about page and the user agreement,
 * and logging out after confirmation clears the stored login and starts the home screen with the
 * login screen over it; cancelling keeps everything. openSettings builds SetActivity directly with
 * an intent to itself, and tapAndNext taps a labelled row and takes the next intent from the
 * shadow's record of started activities. Each test logs in with LoginActivityTest.PHONE first, so
 * there is a login to clear or keep.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.PHONE;
import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.HomeFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Opens the settings as the Mine tab's tv_set does. */
    private static SetActivity openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so its rows are laid out and
        // tappable.
        return Robolectric.buildActivity(SetActivity.class, new Intent(app, SetActivity.class)).setup().get();
    }

    /** Taps the row showing this label; the screen it opens. */
    private static Intent tapAndNext(SetActivity set, String label) {
        Screens.tap(set, label);
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // recorded start.
        return shadowOf(set).getNextStartedActivity();
    }

    @Test
    public void aboutAgreementAndLogOut() throws Exception {
        logIn(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // A position type is stored first so the test can check that logging out clears it as
        // well.
        MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
        SetActivity set = openSettings();
        assertEquals(Arrays.asList("系统设置", "个人资料", ">", "关于我们", ">", "用户协议", ">", "隐私政策", ">", "注销账号", ">",
                "当前版本", "1.0", "退出登录"), Screens.texts(set));

        Intent about = tapAndNext(set, "关于我们");
        // The about row passes only type "1"; the page the web view loads and its title are
        // checked below.
        assertEquals("1", about.getStringExtra("type"));
        JSWebViewActivity page = Robolectric.buildActivity(JSWebViewActivity.class, about).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // await polls until the web view has loaded a URL.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/resourceUser/resourceUser"));
        assertEquals("关于我们", page.getTitle().toString());

        Intent agreement = tapAndNext(set, "用户协议");
        // The agreement row passes its url and title directly as extras.
        assertTrue(agreement.getStringExtra("url").endsWith("/h5/userAgreementUser/userAgreementUser"));
        assertEquals("用户协议", agreement.getStringExtra("title"));

        Screens.tap(set, "退出登录");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms, and idling runs the work the confirmation posted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Utils.getSharedPreferencesBoolean(app, "is_login"));
        // Each key must read back as an empty string; the key is the assertion message, so a
        // failure names it.
        for (String key : new String[]{"token", "userId", "name", "avatar"}) {
            assertEquals(key, "", Utils.getSharedPreferences(app, key));
        }
        assertEquals("", MMKVUtils.getStringText(LocalConstant.PositionType));
        // Home first, then login over it (the shadow answers the latest start first).
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with Login_Activity_Type2 as its type extra.
        assertEquals(LoginActivity.Login_Activity_Type2, login.getStringExtra(LoginActivity.Login_Activity_Type));
        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home intent selects HomeFragment through its fragmentClass extra.
        assertEquals(HomeFragment.class, home.getSerializableExtra("fragmentClass"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void cancellingTheLogOutKeepsTheLogin() throws Exception {
        logIn(PHONE);
        SetActivity set = openSettings();
        Screens.tap(set, "退出登录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Utils.getSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), "is_login"));
        // The token is still stored, and the screen stays open.
        assertFalse(Utils.getSharedPreferences(RuntimeEnvironment.getApplication(), "token").isEmpty());
        assertFalse(set.isFinishing());
    }
}
